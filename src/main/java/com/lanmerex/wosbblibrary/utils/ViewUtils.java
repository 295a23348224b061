package com.lanmerex.wosbblibrary.utils;

import android.widget.TextView;

public class ViewUtils {
	/** A null text shows as empty. */
	public static void setText(TextView textView, String text) {
		textView.setText(text == null ? "" : text);
	}
}
