/*
 * Fetches the ranking JSON for the current user in the background and fills RankingDataManager's
 * top-ten and personal tables. doInBackground queries the server only when MyProfile.myUserId
 * parses as a long. Otherwise it starts a SubmitScoreTask to obtain an id, and that task can start
 * a new GetRankingTask. onPostExecute parses the response on the UI thread. If the response yields
 * no top-ten entries, it falls back to the ranking stored from the last successful fetch. Fresh
 * responses are stored together with a timestamp.
 */
package lanmetix.apps.blueinc.quiz.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import lanmetix.apps.blueinc.billing.BillingDataManager;
import lanmetix.apps.blueinc.quiz.data.MyProfile;
import lanmetix.apps.blueinc.quiz.data.RankingDataManager;
import lanmetix.apps.blueinc.quiz.helper.LongHelper;
import lanmetix.apps.blueinc.quiz.helper.StringHelper;
import lanmetix.apps.blueinc.quiz.objects.RankingListElement;
import lanmetix.apps.blueinc.quiz.settings.MySettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRankingTask extends AsyncTask<String, String, String> {

    private final Activity activity;
    /**
     * Reset at the start of doInBackground and set in onPostExecute when the stored ranking is
     * used; when true, the result is not stored again.
     */
    private boolean usedStoredRanking;

    public GetRankingTask (Activity myActivity){

        activity=myActivity;
    }



    /**
     * uri[0] must already contain a query string, because the user id is appended with '&'.
     * Returns the response body, or null when no id is known, the status is not 200 or the request
     * fails.
     */
    @Override
    public String doInBackground(String... uri) {

        usedStoredRanking = false;

        String storedRankingTimeStamp = MyProfile.getStoredRankingTimeStamp();

        LongHelper.getLongOfString(storedRankingTimeStamp, 0l);

        HttpClient httpclient = new DefaultHttpClient();

        HttpResponse response;

        String responseString = null;

        // A null id means no usable user id, which decides between querying the ranking and
        // requesting an id.
        Long userId = LongHelper.getLongOfString(MyProfile.myUserId, null);

        if(userId!=null) {
            try {


                try {





                    // With uri[0] ending in "?request=getRanking" and user id 42, the request goes
                    // to "...?request=getRanking&forUserId=42".
                    String url = uri[0] + "&forUserId=" + LongHelper.getLongOfString(MyProfile.myUserId, null);
                    Log.v("GetRankingTask", "we execute get request for url:" + url);

                    response = httpclient.execute(new HttpGet(url));
                    StatusLine statusLine = response.getStatusLine();
                    // Only a 200 response body is read; any other status closes the content and
                    // throws into the catch below.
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
                    Log.v("GetRankingTask", "try to set update ranking textview");
                    // doInBackground runs off the UI thread, so the text view is touched only
                    // through runOnUiThread.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            RankingDataManager.updateRankingTextView.setText(RankingDataManager.updateRankingTextView.getText().toString());
                        }
                    });
                    Log.v("GetRankingTask", "set update ranking textview");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            Log.v("GetRankingTask", "skipped getting ranked cause userId = " + userId
                    + " so we try to get user id first");

            try{
                // Sends the score with userId 0, try number "1" and "true", so SubmitScoreTask
                // starts a new GetRankingTask once the server returns a valid id; responseString
                // stays null in this case.
                new SubmitScoreTask(activity).
                        execute(MySettings.rankingServerUrl + "?request=setRanking&username="
                                + StringHelper.encodeWithUtf8(MyProfile.myUserName) + "&score="
                                + MyProfile.myScore
                                + "&userId=" + 0
                                + "&fullVersionBought=" + BillingDataManager.purchasedItemsSet.contains(MySettings.proVersionName),
                                "1", "true");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // A new client is created on every run, so its connections are shut down before returning.
        httpclient.getConnectionManager().shutdown();

        return responseString;
    }

    /**
     * Runs on the UI thread, so the shared tables and the text view are updated directly.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        Log.v("GetRankingTask", "JsonResponse;" +  result);

        List<RankingListElement> newTop10RankingTable = new ArrayList<RankingListElement>();
        List<RankingListElement> newPersonalRankingTable = new ArrayList<RankingListElement>();

        try {

            // A null or unparsable result throws here and leaves both tables empty, which triggers
            // the stored-ranking fallback below.
            try{
                // convert string to json and get main json array ranking from it
                JSONArray rankingEntries = new JSONObject(result).getJSONArray("ranking");

                newTop10RankingTable.clear();
                // Entries 1 to 10 fill the top ten and entries 12 to 21 fill the personal table;
                // entries 0 and 11 are not read.
                newTop10RankingTable.addAll(getRankingList(rankingEntries, 1, 11));

                newPersonalRankingTable.clear();
                newPersonalRankingTable.addAll(getRankingList(rankingEntries, 12, 22));

                Log.v("GetRankingTask", "got newTop10RankingTable with size" + newTop10RankingTable.size() + " and " +
                       "newPersonalRankingTable with size " + newPersonalRankingTable.size());
            }catch (Exception e) {
                e.printStackTrace();
                Log.v("GetRankingTask", "failed to get ranking from response " + result);
            }


            // Only the top-ten table decides whether to fall back; an empty personal table alone
            // does not.
            if(newTop10RankingTable == null || newTop10RankingTable.size() <= 0){

                // in case that response of current server query (= result) failed
                // and we could not retrieve ranking from it
                // we use result of the last successful response (i. e. stored ranking)
                String storedRanking = null;
                try {

                    usedStoredRanking = true;
                    storedRanking = MyProfile.getStoredRanking();

                    // convert string to json
                    JSONObject jsonObj = new JSONObject(storedRanking);

                    // get main json array ranking from json object
                    JSONArray rankingEntries = jsonObj.getJSONArray("ranking");

                    newTop10RankingTable.clear();
                    newTop10RankingTable.addAll(getRankingList(rankingEntries, 1, 11));

                    newPersonalRankingTable.clear();
                    newPersonalRankingTable.addAll(getRankingList(rankingEntries, 12, 22));

                } catch (Exception e) {
                    Log.v("GetRankingTask", "failed to get ranking from stored ranking " + storedRanking);
                }
            }


            // The shared tables are replaced only when top-ten entries were found, so if both the
            // fetch and the fallback fail, the previous tables stay.
            if(newTop10RankingTable.size() > 0) {

                // set updated ranking tables
                RankingDataManager.top10RankingTable.clear();
                RankingDataManager.top10RankingTable.addAll(newTop10RankingTable);

                RankingDataManager.personalRankingTable.clear();
                RankingDataManager.personalRankingTable.addAll(newPersonalRankingTable);


                // Only fresh responses are stored, so the timestamp marks the last successful
                // server fetch.
                if (!usedStoredRanking) {

                    // we store new result but only if we don't use stored ranking from last time
                    MyProfile.storeRanking(result);

                    // store stamp for later stored ranking
                    MyProfile.storeRankingTimeStamp(System.currentTimeMillis() + "");
                }
            }

            // we update our ranking TextView stating that updating of ranking is done
            RankingDataManager.updateRankingTextView.setText(RankingDataManager.updateRankingTextView.getText().toString());

            Log.v("GetRankingTask", "updated update ranking TextView successfully");


        }catch (Exception e){
            RankingDataManager.updateRankingTextView.setText(RankingDataManager.updateRankingTextView.getText().toString());
            e.printStackTrace();
        }
    }


    /**
     * Reads entries from startIndex up to endIndex - 1. Any error, such as the array ending early
     * or a missing field, stops the loop and returns the entries read so far.
     */
    public List<RankingListElement> getRankingList(JSONArray jsonArray, Integer startIndex, Integer endIndex) throws JSONException {

        List<RankingListElement> rankingList = new ArrayList<RankingListElement>();

        try {

            for (int i = startIndex; i < endIndex; i++) {

                JSONObject singleRankingEntry = jsonArray.getJSONObject(i);

                // Stays false when fullVersionBought is missing or is not a boolean.
                Boolean fullVersionBought = false;
                try{
                    fullVersionBought = singleRankingEntry.getBoolean("fullVersionBought");
                }catch (Exception e){

                }
                // userId must be numeric; it is read as a long and then turned into a string.
                String userId = "" + singleRankingEntry.getLong("userId");
                String userName = singleRankingEntry.getString("username");
                String userScore = singleRankingEntry.getString("score");
                String rankingPosition = singleRankingEntry.getString("rankingPosition");

                RankingListElement singleRankingListElement =
                        new RankingListElement(fullVersionBought, userId, userName, userScore, rankingPosition);

                rankingList.add(singleRankingListElement);
            }
        }catch (Exception e){
            Log.v("GetRankingTask", "failed to get rankingList");
        }

        return rankingList;

    }

}
