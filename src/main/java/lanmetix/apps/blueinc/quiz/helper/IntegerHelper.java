/*
 * Parses a decimal integer, returning 0 instead of throwing for null, empty or non-numeric text
 * such as "12a", and logs either outcome.
 */
package lanmetix.apps.blueinc.quiz.helper;

import android.util.Log;

public class IntegerHelper {
	public static  Integer getIntegerOfString(String string){
		Integer gottonInt;
		try {
			gottonInt = Integer.valueOf(string);
			Log.v("IntegerHelper", "we got int "+ gottonInt+" for String "+ string);
		} catch (Exception e) {
			Log.v("IntegerHelper", "failed to get integer of string '"+string+"' so we get back standart value 0");
			e.printStackTrace();
			gottonInt = 0;
		}
		return gottonInt;
	}
	
}
