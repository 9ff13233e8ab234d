/*
 * Counts whole calendar days between two millisecond timestamps in the Europe/Berlin zone.
 */
package lanmetix.apps.blueinc.quiz.helper;

import android.util.Log;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;

public class DayHelper {
	public static int getDayDifferenceBetweenTimestamps(long earlierTimestamp, long laterTimeStamp){
		
		
		DateTimeZone germanyTimezone = DateTimeZone.forID("Europe/Berlin");
		DateTime last =new DateTime(earlierTimestamp,germanyTimezone);
		DateTime now =new DateTime(laterTimeStamp,germanyTimezone);



		//set Hours/Minutes to 00:00:00.000
		int dayDifference = Days.daysBetween(last.withTimeAtStartOfDay(), now.withTimeAtStartOfDay()).getDays();

		Log.v("got day difference to last successfull ranking update :", dayDifference + " days ");
		
		return dayDifference;
	}
}
