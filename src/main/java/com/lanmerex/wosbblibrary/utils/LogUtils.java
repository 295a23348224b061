/*
 * Logs at debug and info level under the fixed tag "wosbb".
 */
package com.lanmerex.wosbblibrary.utils;

import android.util.Log;

public class LogUtils {
	public static void debug(String msg) {
		Log.d("wosbb", msg);
	}
	public static void info(String msg) {
		Log.i("wosbb", msg);
	}
}
