package lanmetix.apps.blueinc.quiz.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import lanmetix.apps.blueinc.billing.BillingDataManager;
import lanmetix.apps.blueinc.quiz.data.DataManager;
import lanmetix.apps.blueinc.quiz.data.MyProfile;
import lanmetix.apps.blueinc.quiz.helper.DayHelper;
import lanmetix.apps.blueinc.quiz.settings.MySettings;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuizDataTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startDataManager() {
        DataManager.initializeDataManager(context);
    }

    @After
    public void unpaid() {
        BillingDataManager.purchasedItemsSet.clear();
    }

    @Test
    public void themeListShowsThreeFreeThemesAndAllWithProVersion() {
        assertEquals(3, DataManager.mainList.size());
        assertEquals("Brandklassen", DataManager.mainList.get(0).title);
        assertEquals("lschmittel", DataManager.mainList.get(1).image);

        BillingDataManager.purchasedItemsSet.add(MySettings.proVersionName);
        DataManager.initializeMainList();
        assertEquals(4, DataManager.mainList.size());
        assertEquals("Fahrzeugkunde", DataManager.mainList.get(3).title);
    }

    @Test
    public void examPicksDifferentQuestionsOfTheTheme() {
        Pruefung pruefung = new Pruefung("Brandklassen", context);
        Set<String> questionTexts = new HashSet<String>();
        for (Question question : pruefung.getListOfQuestions()) {
            questionTexts.add(question.questionText);
            assertTrue(question.answers.contains(question.rightAnswer));
            if (question.questionText.endsWith("brennende Metalle?")) {
                assertEquals("D", question.rightAnswer);
            }
        }
        assertEquals(5, questionTexts.size());

        assertTrue(new Pruefung("Unbekannt", context).getListOfQuestions().isEmpty());
    }

    @Test
    public void profileIsKeptInPreferences() {
        assertEquals(0, MyProfile.myScore);
        assertNull(MyProfile.myUserId);
        assertEquals("Anonym", MyProfile.myUserName);

        MyProfile.setUserName("Florian");
        MyProfile.setUserId("42");
        DataManager.initializeDataManager(context);
        assertEquals("Florian", MyProfile.myUserName);
        assertEquals("42", MyProfile.myUserId);
    }

    @Test
    public void rankFollowsScoreThresholds() {
        assertEquals("rang0", MyProfile.getRangName(0));
        assertEquals(0, MyProfile.getRangByScore(1000));
        assertEquals(1, MyProfile.getRangByScore(1001));
        assertEquals(5, MyProfile.getRangByScore(25000));
        assertEquals("rang6", MyProfile.getRangName(25001));
    }

    @Test
    public void dayDifferenceCountsCalendarDaysInBerlin() {
        // 2026-12-15 22:30 UTC is 23:30 in Berlin, 23:30 UTC is already the 16th there
        long lateEvening = 1797373800000L;
        assertEquals(1, DayHelper.getDayDifferenceBetweenTimestamps(lateEvening, lateEvening + 3600000L));
        assertEquals(0, DayHelper.getDayDifferenceBetweenTimestamps(lateEvening - 3600000L * 20, lateEvening));
    }
}
