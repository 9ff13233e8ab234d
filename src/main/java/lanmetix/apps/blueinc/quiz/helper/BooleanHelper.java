/*
 * Reads "true" or "1" as true and "false" or "0" as false, ignoring case; null or any other text
 * gives defaultValue.
 */
package lanmetix.apps.blueinc.quiz.helper;

public class BooleanHelper {
		public static boolean getBooleanFromString(String string, boolean defaultValue){
			if(string != null){
				if(string.equalsIgnoreCase("true") || string.equalsIgnoreCase("1")){
					return true;
				}
				if(string.equalsIgnoreCase("false") || string.equalsIgnoreCase("0")){
					return false;
				}
			}
		return defaultValue;
	}
}
