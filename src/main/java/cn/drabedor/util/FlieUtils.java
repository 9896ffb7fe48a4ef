package cn.drabedor.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures under the app's folder, where the gallery finds them.
 */
public class FlieUtils {

	/**
	 * Writes the bitmap as PNG to CommUtil.getRootFilePath() + path + name and has the media
	 * scanner add it to the gallery; throws IOException when it can't be written.
	 */
	public static void saveFile(Bitmap bitmap, String name, String path, Context context) throws IOException {
		File dir = new File(CommUtil.getRootFilePath() + path);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("cannot write " + file);
			}
		} finally {
			out.close();
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}
}
