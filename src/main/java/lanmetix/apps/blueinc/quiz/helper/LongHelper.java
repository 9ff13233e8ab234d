/*
 * Parses a decimal long and returns longBackup, which may be null, for null or unparsable text;
 * RankingDataManager passes null to test whether a user id is numeric.
 */
package lanmetix.apps.blueinc.quiz.helper;

import android.util.Log;

public class LongHelper {


	public static  Long getLongOfString(String string, Long longBackup){
		Long gottonLong;
		try {
			gottonLong = Long.valueOf(string);
			Log.v("LongHelper", "we got long "+ gottonLong +" for String "+ string);
		} catch (Exception e) {
			Log.v("LongHelper", "failed to get long of string '"+string+"' so we get back standart value 0");
			return longBackup;
		}
		return gottonLong;
	}


}
