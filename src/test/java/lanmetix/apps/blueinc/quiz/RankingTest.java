package lanmetix.apps.blueinc.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lanmetix.apps.blueinc.quiz.data.DataManager;
import lanmetix.apps.blueinc.quiz.data.MyProfile;
import lanmetix.apps.blueinc.quiz.data.RankingDataManager;
import lanmetix.apps.blueinc.quiz.settings.MySettings;
import lanmetix.apps.blueinc.quiz.tasks.SubmitScoreTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import rankingserver.RankingServer;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    private final PausedExecutorService executor = new PausedExecutorService();
    private RankingServer server;

    @Before
    public void startServer() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(executor);
        server = new RankingServer(0);
        MySettings.rankingServerUrl = server.getUrl();
        RankingDataManager.top10RankingTable.clear();
        RankingDataManager.personalRankingTable.clear();
    }

    @After
    public void stopServer() {
        server.stop();
        executor.shutdown();
    }

    /** runs the app's background tasks and what they post back until none is left */
    private void runTasks() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.runAll() > 0);
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runTasks();
        return activity;
    }

    private MainActivity notStarted() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        DataManager.initializeDataManager(activity);
        return activity;
    }

    private String addPlayer(String name, int score, boolean fullVersionBought) throws IOException {
        URL url = new URL(server.getUrl() + "?request=setRanking&username=" + name + "&score=" + score
                + "&userId=0&fullVersionBought=" + fullVersionBought);
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int rankImage(View row) {
        return shadowOf(row.findViewById(R.id.rankingImage).getBackground()).getCreatedFromResId();
    }

    @Test
    public void startRegistersNewPlayerThenShowsTheRanking() {
        MainActivity activity = start();

        assertEquals(3, DataManager.mainList.size());
        assertEquals("1", DataManager.sharedPreference.getString("userId", null));
        LinearLayout ranking = activity.findViewById(R.id.ranking);
        assertEquals(1, ranking.getChildCount());
        assertEquals("Anonym", text(ranking.getChildAt(0), R.id.userName));
        assertEquals(View.GONE, activity.findViewById(R.id.myrankingloading).getVisibility());
    }

    @Test
    public void setScoreRegistersPlayerWithoutIdAndSubmitsTheScore() {
        MainActivity activity = notStarted();
        MyProfile.setUserName("Florian Maier");
        MyProfile.setScore(1500, activity);
        runTasks();

        MyProfile.initializeMyProfile();
        assertEquals("1", MyProfile.myUserId);
        assertEquals(1500, MyProfile.myScore);
        assertEquals("Florian Maier", MyProfile.myUserName);
        assertEquals(Long.valueOf(1500), server.getScore(1));
        assertNull(server.getScore(2));
    }

    @Test
    public void failedSubmissionIsTriedAgainAndKeepsTheIdItGets() {
        MainActivity activity = notStarted();
        new SubmitScoreTask(activity).execute(server.getUrl() + "?request=unknown", "0", "false");
        runTasks();

        assertEquals("1", DataManager.sharedPreference.getString("userId", null));
    }

    @Test
    public void rankingFetchKeepsTopTenAndOwnPartForWhenTheServerFails() throws IOException {
        for (int i = 1; i <= 12; i++) {
            addPlayer("Spieler" + i, 2000 + i, false);
        }
        String ownId = addPlayer("Anonym", 100, false);
        long before = System.currentTimeMillis();
        notStarted();
        MyProfile.setUserId(ownId);
        start();

        assertEquals(10, RankingDataManager.top10RankingTable.size());
        assertEquals("Spieler12", RankingDataManager.top10RankingTable.get(0).getUserName());
        assertEquals(3, RankingDataManager.personalRankingTable.size());
        assertEquals(ownId, RankingDataManager.personalRankingTable.get(2).getUserId());
        long stamp = Long.parseLong(MyProfile.getStoredRankingTimeStamp());
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis());

        server.stop();
        RankingDataManager.top10RankingTable.clear();
        RankingDataManager.personalRankingTable.clear();
        MainActivity offline = start();
        assertEquals(10, ((LinearLayout) offline.findViewById(R.id.ranking)).getChildCount());
        LinearLayout personal = offline.findViewById(R.id.personalranking);
        assertEquals(View.VISIBLE, personal.getVisibility());
        assertEquals("13.", text(personal.getChildAt(2), R.id.rankingPosition));
    }

    @Test
    public void rankingScreenShowsRowsAndMarksBuyerAndOwnRow() throws IOException {
        addPlayer("Brandmeister", 25001, true);
        String ownId = addPlayer("Anonym", 1001, false);
        notStarted();
        MyProfile.setUserId(ownId);
        MainActivity activity = start();

        LinearLayout ranking = activity.findViewById(R.id.ranking);
        assertEquals(2, ranking.getChildCount());
        View buyer = ranking.getChildAt(0);
        View own = ranking.getChildAt(1);
        assertEquals("1.", text(buyer, R.id.rankingPosition));
        assertEquals("Brandmeister", text(buyer, R.id.userName));
        assertEquals("25001", text(buyer, R.id.userScore));
        assertEquals(R.drawable.rang6, rankImage(buyer));
        assertEquals(Color.parseColor("#FFD700"), ((TextView) buyer.findViewById(R.id.userName)).getCurrentTextColor());
        assertNull(buyer.getBackground());

        assertEquals("2.", text(own, R.id.rankingPosition));
        assertEquals(R.drawable.rang1, rankImage(own));
        assertNotEquals(Color.parseColor("#FFD700"), ((TextView) own.findViewById(R.id.userName)).getCurrentTextColor());
        assertEquals(Color.parseColor("#efefef"), ((ColorDrawable) own.getBackground()).getColor());

        assertEquals(View.GONE, activity.findViewById(R.id.personalrankingheader).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.personalranking).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.myrankingloading).getVisibility());
    }
}
