/*
 * Draws the top-10 and personal ranking lists into the calling activity's layouts from two static
 * lists. initializeRankingDataManager stores the activity, creates a TextView used only as a
 * trigger and starts a GetRankingTask. Any later change to that view's text redraws both lists and
 * hides MainActivity's spinner, so code that fills the lists can request a redraw just by setting
 * its text. The activity must contain every view id looked up here.
 */
package lanmetix.apps.blueinc.quiz.data;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import lanmetix.apps.blueinc.quiz.MainActivity;
import lanmetix.apps.blueinc.quiz.R;
import lanmetix.apps.blueinc.quiz.helper.LongHelper;
import lanmetix.apps.blueinc.quiz.helper.ResourceIdHelper;
import lanmetix.apps.blueinc.quiz.helper.StringHelper;
import lanmetix.apps.blueinc.quiz.objects.RankingListElement;
import lanmetix.apps.blueinc.quiz.settings.MySettings;
import lanmetix.apps.blueinc.quiz.tasks.GetRankingTask;

import java.util.ArrayList;
import java.util.List;

public class RankingDataManager {

	public static Activity activity;
	public static List<RankingListElement> top10RankingTable = new ArrayList();
	public static List<RankingListElement> personalRankingTable = new ArrayList();
	public static TextView updateRankingTextView;
	
	
	public static void initializeRankingDataManager(Activity callingActivity) {
		activity = callingActivity;



		
		updateRankingTextView = new TextView(activity);
		// The starting text is set before the listener is attached, so it does not cause a redraw.
		updateRankingTextView.setText("0");
		
		//every text change of this view redraws the ranking lists
		updateRankingTextView.addTextChangedListener(new TextWatcher() {

		    @Override
		    public void afterTextChanged(Editable s) {
		     }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count,
		      int after) {
		    }

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before,
		      int count) {
		    	
		    	updateRankingList();
		    	MainActivity.rankingSpinner.setVisibility(View.GONE);
		    	
		    }
		   });


		// Started last, once both the activity and the trigger view are in place.
		new GetRankingTask(activity).execute(MySettings.rankingServerUrl + "?request=getRanking");

	}




	public static void updateRankingList(){

		//update top 10 ranking
		updateSingleRankingList(top10RankingTable, R.id.ranking, R.id.rankingheader, false);

		//update personal ranking
		updateSingleRankingList(personalRankingTable, R.id.personalranking, R.id.personalrankingheader, true);


	}




	/**
	 * Rebuilds one list from scratch: the layout is emptied, then one freshly inflated
	 * ranking_entry row is added per element in list order. With hideIfEmpty false, as for the top
	 * 10, the header and list stay visible even when the list is empty.
	 */
	public static void updateSingleRankingList(List<RankingListElement> rankingList, int rankingListId, int rankingListHeaderId, Boolean hideIfEmpty){


		LinearLayout rankingListLayout = (LinearLayout)activity.findViewById(rankingListId);

		//clear Layout
		rankingListLayout.removeAllViews();


		TextView rankingListHeaderLayout = (TextView)activity.findViewById(rankingListHeaderId);

		//hide personal ranking header if there is nothing to show 
		if(hideIfEmpty && (rankingList == null || rankingList.size() < 1)){
			rankingListHeaderLayout.setVisibility(View.GONE);
			rankingListLayout.setVisibility(View.GONE);
		}
		else{
			rankingListHeaderLayout.setVisibility(View.VISIBLE);
			rankingListLayout.setVisibility(View.VISIBLE);
		}


		for (RankingListElement singleRankingListElement : rankingList) {

			String image = singleRankingListElement.getImage(); //wird noch nicht benutzt

			
			LayoutInflater inflater = LayoutInflater.from(activity);
			LinearLayout rankingEntry = (LinearLayout) inflater.inflate(R.layout.ranking_entry, null, false);

			ImageView rankingImage = (ImageView) rankingEntry.findViewById(R.id.rankingImage);

			Boolean purchased = singleRankingListElement.isPurchased();

			String userId = singleRankingListElement.getUserId();

			String userName = singleRankingListElement.getUserName();
			TextView userNameTextView = (TextView)rankingEntry.findViewById(R.id.userName);
			userNameTextView.setText(userName);

			String userScore = singleRankingListElement.getUserScore();
			TextView userScoreTextView = (TextView)rankingEntry.findViewById(R.id.userScore);
			userScoreTextView.setText(userScore);

			if(purchased){
				
				//if User bought full version color name in gold
				userNameTextView.setTextColor(Color.parseColor("#FFD700"));
				
			}
			
			
			// The score text is parsed to an int, 0 when unreadable, and mapped to a name whose
			// resource id becomes the row image; e.g. "8000" gives rang3.
			String userRank = MyProfile.getRangName(StringHelper.getIntegerFromString(userScore));
			System.out.println("userRank: " + userRank);

			int resId = ResourceIdHelper.getResId(userRank, activity);
			rankingImage.setBackgroundResource(resId);
			
			TextView rankingPositionTextView = (TextView)rankingEntry.findViewById(R.id.rankingPosition);
			String rankingPosition = singleRankingListElement.getRankingPosition();
			rankingPositionTextView.setText(rankingPosition + ".");


			
			
			//set ranking entry in grey if this entry is yourself
			if(LongHelper.getLongOfString(MyProfile.myUserId, null) != null){
				if(userId.equals(MyProfile.myUserId)){
					
					rankingEntry.setBackgroundColor(Color.parseColor("#efefef"));
				
				}
			}
	
			

			
			rankingListLayout.addView(rankingEntry);


			// The loading spinner is hidden once per added row, so an empty list leaves it as it
			// is.
			ProgressBar rankingSpinner = (ProgressBar)activity.findViewById(R.id.myrankingloading);
			rankingSpinner.setVisibility(View.GONE);

		}



	}





}
