package lanmetix.apps.blueinc.quiz.helper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonHelper {
	public static String getFileAsString(String fileName, Context context) throws IOException {
		InputStream inputStream = context.getAssets().open(fileName);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			for (int read; (read = inputStream.read(buffer)) != -1; ) {
				out.write(buffer, 0, read);
			}
		} finally {
			inputStream.close();
		}
		return out.toString("UTF-8");
	}
}
