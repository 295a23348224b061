/*
 * Fetches a student's guardian link list and hands it to the caller's callback.
 */
package com.lanmerex.wosbblibrary.app.manager;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.lanmerex.wosbblibrary.app.api.ApiServiceFactory;
import com.lanmerex.wosbblibrary.app.beans.ConnectType;

import java.util.List;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class ConnectTypeHelper {
	private Context context;

	public void queryConnectTypes(String studentId, ResponseHandler.ListCallback<ConnectType> callback) {
		// The anonymous TypeReference captures List<ConnectType>, so fastjson casts each element
		// to ConnectType rather than leaving raw JSON objects.
		new ResponseHandler<List<ConnectType>>().enqueue(ApiServiceFactory.getService(context).getConnectTypes(studentId),
				context, new TypeReference<List<ConnectType>>() {}.getType(), callback);
	}
}
