/*
 * Photo file helpers: a check on external storage state, and toSmall, which compresses a bitmap
 * into a file. toSmall picks the format from the file extension and reports failures only to the
 * log, never to the caller.
 */
package com.lorlaren.common.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtil {

	/**
	 * True when external storage is mounted and writable.
	 */
	public static boolean isSdcardExisting() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Writes the bitmap to path, creating missing folders: PNG for a ".png" name, otherwise JPEG at
	 * quality 80. A null bitmap writes nothing.
	 */
	public static void toSmall(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return;
		}
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 80 only affects JPEG output.
			bitmap.compress(format, 80, out);
			out.flush();
		} catch (IOException e) {
			Log.e("PhotoUtil", "cannot write " + path, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
