/*
 * Prepares a pictures folder in internal storage and takes file names out of paths.
 */
package com.lanmerex.wosbblibrary.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {
	private static File folder;

	public static void init(Context context) {
		folder = new File(context.getFilesDir(), "pictures");
		folder.mkdirs();
	}
	public static String getFileName(String path) {
		// Returns the text after the last slash, e.g. "/x/me.png" gives "me.png"; with no slash it
		// returns the whole string.
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
