package com.lanmerex.wosbblibrary.app.manager;

import android.content.Context;

import com.lanmerex.wosbblibrary.app.api.ApiServiceFactory;
import com.lanmerex.wosbblibrary.app.beans.ConnectType;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class ConnectTypeHelper {
	private Context context;

	public void queryConnectTypes(String studentId, ResponseHandler.ListCallback<ConnectType> callback) {
		new ResponseHandler<ConnectType>().enqueueList(ApiServiceFactory.getService(context).getConnectTypes(studentId),
				context, ConnectType.class, callback);
	}
}
