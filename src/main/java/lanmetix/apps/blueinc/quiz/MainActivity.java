package lanmetix.apps.blueinc.quiz;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

import lanmetix.apps.blueinc.quiz.data.DataManager;
import lanmetix.apps.blueinc.quiz.data.RankingDataManager;

public class MainActivity extends Activity {

	public static ProgressBar rankingSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		rankingSpinner = (ProgressBar) findViewById(R.id.myrankingloading);

		DataManager.initializeDataManager(this);
		RankingDataManager.initializeRankingDataManager(this);
	}
}
