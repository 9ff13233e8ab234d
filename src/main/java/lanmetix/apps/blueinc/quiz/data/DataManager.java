/*
 * Holds the app-wide shared preferences, one reused editor and the list of themes shown on the
 * main screen, all as static fields. initializeDataManager must run first, since it stores the
 * context that initializeMainList reads its JSON file with and opens the preferences that
 * MyProfile loads from and writes through.
 */
package lanmetix.apps.blueinc.quiz.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import lanmetix.apps.blueinc.billing.BillingDataManager;
import lanmetix.apps.blueinc.quiz.helper.JsonHelper;
import lanmetix.apps.blueinc.quiz.helper.StringHelper;
import lanmetix.apps.blueinc.quiz.objects.MainListElement;
import lanmetix.apps.blueinc.quiz.settings.MySettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataManager {

	public static Context context;

	public static SharedPreferences sharedPreference;
	public static SharedPreferences.Editor editor;

	public static List<MainListElement> mainList;


	public static void initializeDataManager(Context myContext) {
		context = myContext;

		sharedPreference = PreferenceManager.getDefaultSharedPreferences(myContext);
		editor = sharedPreference.edit();

		// Needs context set above; a failure while reading or parsing leaves mainList holding only
		// the themes added before it.
		initializeMainList();

		MyProfile.initializeMyProfile();
	}



	public static void initializeMainList(){
		try {

			mainList = new ArrayList<MainListElement>();

			String questionsDataJson = JsonHelper.getFileAsString(MySettings.jsonFileName, context);
			JSONObject questionsDataJsonObject = new JSONObject(questionsDataJson);
			JSONArray themeNames = questionsDataJsonObject.getJSONArray("Reihenfolge");


			// Purchase state is read at call time, so calling this again after a purchase rebuilds
			// the list with every theme.
			for (int numberOfTheme = 0; numberOfTheme < themeNames.length(); numberOfTheme++) {

				//4th theme element and higher are only shown to Pro version Users
				if (numberOfTheme < 3 || BillingDataManager.purchasedItemsSet.contains(MySettings.proVersionName)) {
					String title = themeNames.getString(numberOfTheme);
					// The image name is the title lowercased with everything outside a to z
					// dropped, e.g. "Übung 2" gives "bung".
					String image = StringHelper.getLowerCaseStringWithoutSpecialCharactersAndNumbers(title);

					MainListElement mainListElement = new MainListElement(title, image);
					mainList.add(mainListElement);
				}
			}
		} catch (Exception e) {
		}
	}


}
