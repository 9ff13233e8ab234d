/*
 * Sends a score to the ranking server with a GET request and treats the response body as the user
 * id the server assigned. doInBackground takes the URL, the try number and a flag saying whether
 * to fetch the ranking once a new id is set. When the profile has no id, onPostExecute stores a
 * returned id, resubmits the score and may start a GetRankingTask. When no valid id comes back, it
 * resubmits with the next try number until maxNumberOfTries is reached.
 */
package lanmetix.apps.blueinc.quiz.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import lanmetix.apps.blueinc.billing.BillingDataManager;
import lanmetix.apps.blueinc.quiz.data.MyProfile;
import lanmetix.apps.blueinc.quiz.helper.BooleanHelper;
import lanmetix.apps.blueinc.quiz.helper.IntegerHelper;
import lanmetix.apps.blueinc.quiz.helper.LongHelper;
import lanmetix.apps.blueinc.quiz.helper.StringHelper;
import lanmetix.apps.blueinc.quiz.settings.MySettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SubmitScoreTask extends AsyncTask<String, String, String> {

    private final Activity activity;
    /**
     * Retries stop once numberOfTry reaches this; starting at try 1, a failing submit is sent at
     * most twice.
     */
    Integer maxNumberOfTries = 2;
    /**
     * Taken from uri[1] and passed on, plus one, to each follow-up task.
     */
    Integer numberOfTry = 0;
    /**
     * Taken from uri[2] and passed on unchanged to every follow-up task.
     */
    private boolean getRankingIfUserIdSetNew;

    public SubmitScoreTask (Activity myActivity){

        activity = myActivity;
    }



    /**
     * Any failure, including a non-200 status, leaves responseString null. onPostExecute treats
     * that as no valid id, or as a failed submit for a user who already has one.
     */
    @Override
    public String doInBackground(String... uri) {

        numberOfTry = IntegerHelper.getIntegerOfString(uri[1]);

        getRankingIfUserIdSetNew = BooleanHelper.getBooleanFromString(uri[2], false);

        HttpClient httpclient = new DefaultHttpClient();

        HttpResponse response;

        String responseString = null;

        try {

            Log.v("SubmitScoreTask", "We execute get request for url " + uri[0]);

            response = httpclient.execute(new HttpGet(uri[0]));

            StatusLine statusLine = response.getStatusLine();

            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                out.close();
                responseString = out.toString();
            } else {
                //Closes the connection.
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (Exception e) {
        }
        httpclient.getConnectionManager().shutdown();
        return responseString;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // A response counts as a valid id when its body parses as a long; a null result is
        // invalid.
        boolean gottonUserIdIsValid = LongHelper.getLongOfString(result, null) != null;

        // Only an id above zero counts as valid; everything else takes the branch that requests an
        // id.
        boolean userHasValidId = LongHelper.getLongOfString(MyProfile.myUserId, 0L) > 0;

        if(!userHasValidId){



            Log.v("SubmitScoreTask", "user has invalid id " + MyProfile.myUserId);

            // The reset means retry URLs built below send userId "0" until a valid id is set.
            MyProfile.myUserId = "0";


            if(gottonUserIdIsValid){

                Log.v("SubmitScoreTask", "we set userId " + result + " while current is not valid");

                Log.v("SubmitScoreTask", "getRankingIfUserIdSetNew is set to " + getRankingIfUserIdSetNew);

                MyProfile.setUserId(result);

                // The flag is true when GetRankingTask started this chain without an id, so the
                // ranking is fetched once the id exists.
                if(getRankingIfUserIdSetNew){
                    Log.v("SubmitScoreTask", "getting rank list after setting user id  ");
                    new GetRankingTask(activity).
                            execute(MySettings.rankingServerUrl + "?request=getRanking");
                }

                try{


                    // Sends the score again, with the profile's id as it now stands and the next
                    // try number.
                    new SubmitScoreTask(activity).
                            execute(MySettings.rankingServerUrl + "?request=setRanking&username="
                                            + StringHelper.encodeWithUtf8(MyProfile.myUserName)
                                            + "&score="
                                            + MyProfile.myScore
                                            + "&userId=" + StringHelper.encodeWithUtf8(MyProfile.myUserId)
                                            + "&fullVersionBought=" + BillingDataManager.purchasedItemsSet.contains(MySettings.proVersionName),
                                    ""+(numberOfTry+1),""+getRankingIfUserIdSetNew);

                } catch(Exception e) {

                }
            }
            else if(!gottonUserIdIsValid && numberOfTry < maxNumberOfTries){
                // Example: a chain started with try 1 retries with try 2 after a failed reply; if
                // that reply also fails, 2 >= maxNumberOfTries and the chain stops.
                Log.v("SubmitScoreTask", "we got invalidUserId " + result);
                Log.v("SubmitScoreTask", "we try to get userId for " + (numberOfTry+1) + ". time");

                // resubmitting score and try to get user id by the way
                new SubmitScoreTask(activity).
                        execute(MySettings.rankingServerUrl + "?request=setRanking&username="
                                        + StringHelper.encodeWithUtf8(MyProfile.myUserName)
                                        + "&score="
                                        + MyProfile.myScore
                                        + "&userId="
                                        + StringHelper.encodeWithUtf8(MyProfile.myUserId)
                                        + "&fullVersionBought="
                                        + BillingDataManager.purchasedItemsSet.contains(MySettings.proVersionName),
                                ""+(numberOfTry+1),""+getRankingIfUserIdSetNew);
            }
            else if(!gottonUserIdIsValid && numberOfTry >= maxNumberOfTries){
                Log.v("SubmitScoreTask", "stopped trying to get userId after " + (numberOfTry+1) + " tries");
            }

        }
        else if(result != null) {
            // Reached only by users who already had a valid id; any non-null body counts as a
            // successful submit, whatever it contains.
            Log.v("SubmitScoreTask", "score was submitted successfully for user with id " + MyProfile.myUserId);
        }
        else {
            Log.v("SubmitScoreTask", "failed to submit score for user with id " + MyProfile.myUserId);
        }


    }
}
