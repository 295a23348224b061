package com.lanmerex.wosbblibrary.utils;

import android.content.Context;
import android.net.Uri;

import java.io.*;

public class FileUtils {
	private static File folder;

	public static void init(Context context) {
		folder = new File(context.getFilesDir(), "pictures");
		folder.mkdirs();
	}
	public static String getFileName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}
	// copies a picked picture into the app's folder
	public static File copy(Context context, Uri uri) throws IOException {
		init(context);
		File file = new File(folder, uri.getLastPathSegment());
		try (InputStream in = context.getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		}
		return file;
	}
}
