/*
 * String conversions for image names, URL query values and scores; each catches its own exceptions
 * and returns a fallback instead of throwing.
 */
package lanmetix.apps.blueinc.quiz.helper;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;

public class StringHelper {
	public static String getLowerCaseStringWithoutSpecialCharactersAndNumbers(String string){
		try{
			string = string.toLowerCase(Locale.GERMANY);
			// Lowercasing uses German rules before every char outside a to z is removed, e.g.
			// "Teil 2!" gives "teil"; a null input comes back as null.
			string = string.replaceAll("[^a-z]","");
			
		}catch(Exception e){}
		return string;
	}
	
	
	public static String decodeWithUtf8(String string){
		String decodedString;
		try {
			decodedString = URLDecoder.decode(string, "UTF-8");
		} catch (Exception e) {
			System.out.println("failed to decode string");
			decodedString = "";
		}
		return decodedString;
	}
	
	public static String encodeWithUtf8(String string){
		String encodedString;
		try {
			// Uses form encoding, so a space becomes +; on failure, including null input, an empty
			// string is returned.
			encodedString = URLEncoder.encode(string, "UTF-8");
		} catch (Exception e) {
			System.out.println("failed to decode string");
			encodedString = "";
		}
		return encodedString;
	}
	
	
	public static  int getIntegerFromString(String userScore){
		int score;
		try {
			// An empty, null or non-numeric score becomes 0.
			score = Integer.valueOf(userScore);

		} catch (Exception e) {
			System.out.println("failed to get int from string:" + userScore);
			score =0;
		}
		
		return score;
	}
	
	
	 
}
