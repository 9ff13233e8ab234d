package lanmetix.apps.blueinc.quiz.helper;

import android.app.Activity;

public class ResourceIdHelper {
	public static int getResId(String drawableName, Activity activity){
		return activity.getResources().getIdentifier(drawableName, "drawable", activity.getPackageName());
	}
}
