package com.lanmerex.wosbblibrary.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanmerex.wosbblibrary.R;
import com.squareup.picasso.Picasso;

public class ImageLoader {
	// an address without a scheme is a path on the server's file store
	public static void loadHead(Context context, String url, ImageView imageView) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (!url.contains("://")) {
			url = context.getString(R.string.base_url) + "files/" + url;
		}
		Picasso.with(context).load(url).into(imageView);
	}
}
