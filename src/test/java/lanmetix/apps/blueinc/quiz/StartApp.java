/*
 * The app's start command (see README): starts the ranking server stand-in on a free port
 * of this machine, points the app at it, launches MainActivity under Robolectric and prints
 * what the main screen shows once the ranking has come.
 */
package lanmetix.apps.blueinc.quiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lanmetix.apps.blueinc.quiz.data.MyProfile;
import lanmetix.apps.blueinc.quiz.settings.MySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rankingserver.RankingServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        RankingServer server = new RankingServer(0);
        MySettings.rankingServerUrl = server.getUrl();

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout ranking = activity.findViewById(R.id.ranking);
        for (int i = 0; i < 200 && ranking.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("\n== " + activity.getString(R.string.app_name) + ": main screen ==");
        System.out.println("player: " + MyProfile.myUserName + ", id " + MyProfile.myUserId + ", score " + MyProfile.myScore);
        if (activity.findViewById(R.id.myrankingloading).getVisibility() == View.VISIBLE) {
            System.out.println("(ranking is loading)");
        }
        print(activity, R.id.rankingheader, R.id.ranking);
        print(activity, R.id.personalrankingheader, R.id.personalranking);
        server.stop();
    }

    private static void print(Activity activity, int headerId, int listId) {
        TextView header = activity.findViewById(headerId);
        if (header.getVisibility() != View.VISIBLE) {
            return;
        }
        System.out.println(header.getText());
        LinearLayout list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int image = shadowOf(row.findViewById(R.id.rankingImage).getBackground()).getCreatedFromResId();
            System.out.println("  " + text(row, R.id.rankingPosition) + " [" + activity.getResources().getResourceEntryName(image)
                    + "] " + text(row, R.id.userName) + "  " + text(row, R.id.userScore));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
