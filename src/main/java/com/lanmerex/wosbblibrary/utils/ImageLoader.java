/*
 * Loads a head image URL into an ImageView with Picasso, leaving the view untouched when the URL
 * is null or empty.
 */
package com.lanmerex.wosbblibrary.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageLoader {
	public static void loadHead(Context context, String url, ImageView imageView) {
		if (!TextUtils.isEmpty(url)) {
			Picasso.with(context).load(url).into(imageView);
		}
	}
}
