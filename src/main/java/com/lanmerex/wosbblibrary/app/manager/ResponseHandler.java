package com.lanmerex.wosbblibrary.app.manager;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.util.TypeUtils;
import com.lanmerex.wosbblibrary.app.beans.MobileMsg;
import com.lanmerex.wosbblibrary.app.constant.ResultCodes;

import java.util.*;
import java.util.function.Consumer;

import retrofit2.*;

public class ResponseHandler<T> {
	public interface ResultCallback<T> {
		void onSuccess(T data);
		void onFailure(int code, String msg);
	}
	public interface ListCallback<T> {
		void onSuccess(List<T> datas);
		void onFailure(int code, String msg);
	}

	public void handle(Response<MobileMsg> response, Context context, Class<T> cls, ResultCallback<T> callback) {
		MobileMsg msg = response.body();
		if (msg == null) {
			callback.onFailure(response.code(), response.message());
		} else if (msg.getCode() != ResultCodes.SUCCESS) {
			callback.onFailure(msg.getCode(), msg.getMsg());
		} else {
			callback.onSuccess(TypeUtils.castToJavaBean(msg.getData(), cls));
		}
	}
	public void enqueue(Call<MobileMsg> call, Context context, Class<T> cls, ResultCallback<T> callback) {
		call.enqueue(new Callback<MobileMsg>() {
			@Override
			public void onResponse(Call<MobileMsg> call, Response<MobileMsg> response) {
				handle(response, context, cls, callback);
			}
			@Override
			public void onFailure(Call<MobileMsg> call, Throwable t) {
				callback.onFailure(ResultCodes.IO_ERROR, t.getMessage());
			}
		});
	}
	public void enqueue(Call<MobileMsg> call, Context context, Class<T> cls, Consumer<T> success) {
		enqueue(call, context, cls, new ResultCallback<T>() {
			@Override
			public void onSuccess(T data) {
				success.accept(data);
			}
			@Override
			public void onFailure(int code, String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	// a list answer with no data is an empty list
	public void enqueueList(Call<MobileMsg> call, Context context, Class<T> cls, ListCallback<T> callback) {
		new ResponseHandler<JSONArray>().enqueue(call, context, JSONArray.class, new ResultCallback<JSONArray>() {
			@Override
			public void onSuccess(JSONArray datas) {
				callback.onSuccess(datas == null ? new ArrayList<>() : datas.toJavaList(cls));
			}
			@Override
			public void onFailure(int code, String msg) {
				callback.onFailure(code, msg);
			}
		});
	}
}
