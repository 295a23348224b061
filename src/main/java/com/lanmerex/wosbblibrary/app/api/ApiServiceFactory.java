/*
 * Builds one shared Retrofit ApiService on first use, with fastjson converting bodies, and returns
 * it to every later caller.
 */
package com.lanmerex.wosbblibrary.app.api;

import android.content.Context;
import android.os.*;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.lanmerex.wosbblibrary.R;

import retrofit2.Retrofit;

public class ApiServiceFactory {
	private static ApiService service;

	// answers of enqueued calls arrive on the main thread
	public static synchronized ApiService getService(Context context) {
		// The base URL comes from the first caller's context only; synchronized keeps two threads
		// from building the service twice.
		if (service == null) {
			service = new Retrofit.Builder().baseUrl(context.getString(R.string.base_url))
					.callbackExecutor(new Handler(Looper.getMainLooper())::post)
					.addConverterFactory(Retrofit2ConverterFactory.create()).build().create(ApiService.class);
		}
		return service;
	}
}
