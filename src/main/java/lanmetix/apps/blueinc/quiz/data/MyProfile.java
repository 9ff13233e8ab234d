/*
 * Keeps the player's score, user id and name in static fields mirrored to the shared preferences,
 * maps scores to rank levels, caches the downloaded ranking and reports new scores to the ranking
 * server. DataManager.initializeDataManager must have run first, because every method here goes
 * through its sharedPreference or editor.
 */
package lanmetix.apps.blueinc.quiz.data;

import android.app.Activity;

import lanmetix.apps.blueinc.billing.BillingDataManager;
import lanmetix.apps.blueinc.quiz.helper.StringHelper;
import lanmetix.apps.blueinc.quiz.settings.MySettings;
import lanmetix.apps.blueinc.quiz.tasks.SubmitScoreTask;

import java.util.LinkedHashMap;
import java.util.Map;

public class MyProfile {


	public static int myScore = 0;
	public static String myUserId;
	public static String myUserName = "";


	public static void setScore(int newScore, Activity activity) {

		myScore = newScore;

		DataManager.editor.putInt("score", myScore);
		// commit writes synchronously, so the score is saved before the server request starts.
		DataManager.editor.commit();


		boolean fullVersionBought = BillingDataManager.purchasedItemsSet.contains(MySettings.proVersionName);


		// The user name is URL-encoded so spaces and umlauts survive the query; a never-set
		// myUserId is written as the text null.
		String url = MySettings.rankingServerUrl + "?" +
				"request=setRanking&" +
				"username=" + StringHelper.encodeWithUtf8(myUserName) + "&" +
				"score=" + myScore + "&" +
				"userId=" + myUserId + "&" +
				"fullVersionBought=" + fullVersionBought;

		new SubmitScoreTask(activity).execute(url, "0", "false");


	}


	public static void setUserId(String userId) {
		myUserId = userId;

		DataManager.editor.putString("userId", myUserId);
		DataManager.editor.commit();
	}


	public static void setUserName(String userName) {
		myUserName = userName;

		DataManager.editor.putString("userName", myUserName);
		DataManager.editor.commit();
	}


	/**
	 * Builds a name such as rang2 from getRangByScore; RankingDataManager uses it to pick each
	 * row's rank image.
	 */
	public static String getRangName(int score){
		int myRang = getRangByScore(score);
		return "rang" + myRang;
	}





	public static void initializeMyProfile(){

		// Defaults apply on first start: score 0, no user id and the name Anonym.
		myScore = DataManager.sharedPreference.getInt("score", 0);
		myUserId = DataManager.sharedPreference.getString("userId", null);
		myUserName = DataManager.sharedPreference.getString("userName","Anonym");

	}


	public static int getRangByScore(int score) {

		System.out.println("getting rank for score " + score);

		int rank = 0;
		//check for the very first rank
		if(score == 0){
			rank = 0;
		}
		else{

			// Thresholds are checked in insertion order and must be exceeded strictly, so the last
			// exceeded one wins: 5000 gives rank 2, exactly 1000 gives 0, 30000 gives 6, and
			// negative scores stay at 0.
			LinkedHashMap<Integer, Long> rangMap = new LinkedHashMap<Integer, Long>();
			rangMap.put(1, 1000L);
			rangMap.put(2, 3000L);
			rangMap.put(3, 7000L);
			rangMap.put(4, 12000L);
			rangMap.put(5, 18000L);
			rangMap.put(6, 25000L);

			for (Map.Entry<Integer, Long> scoreForRang : rangMap.entrySet()) {
			    if(score > scoreForRang.getValue()){
			    	rank = scoreForRang.getKey();
			    }
			}

			System.out.println("we got rank "+ rank);
		}

		
		
		return rank;
	}
	
	

	public static void storeRanking(String rankingJson){
		DataManager.editor.putString("rankingJson", rankingJson);
		DataManager.editor.commit();
	}
	
	
	public static String getStoredRanking(){

		String rankingJson = null;
		try{
			// Returns an empty string when no ranking has been stored yet.
			rankingJson = DataManager.sharedPreference.getString("rankingJson", "");
		}catch(Exception e){
			
		}
		return rankingJson;
	}
	
	
	public static void storeRankingTimeStamp(String rankingTimeStamp){
		DataManager.editor.putString("rankingTimeStamp", rankingTimeStamp);
		DataManager.editor.commit();
	}

	
	public static String getStoredRankingTimeStamp(){
		String rankingTimeStamp = null;
		try{
			rankingTimeStamp = DataManager.sharedPreference.getString("rankingTimeStamp", "");
		}catch(Exception e){
			
		}
		return rankingTimeStamp;
	}


}
