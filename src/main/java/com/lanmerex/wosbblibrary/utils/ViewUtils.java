/*
 * Sets a TextView's text, showing null as an empty string.
 */
package com.lanmerex.wosbblibrary.utils;

import android.widget.TextView;

public class ViewUtils {
	public static void setText(TextView textView, String text) {
		textView.setText(text == null ? "" : text);
	}
}
