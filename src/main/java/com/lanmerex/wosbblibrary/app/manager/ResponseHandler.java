/*
 * Turns a Retrofit answer carrying a MobileMsg into either a typed success or a failure code and
 * message. enqueue runs the call and routes network errors to IO_ERROR. The Consumer overload
 * supplies a default failure that toasts the message on the main thread, where the answers are
 * delivered.
 */
package com.lanmerex.wosbblibrary.app.manager;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.lanmerex.wosbblibrary.app.beans.MobileMsg;
import com.lanmerex.wosbblibrary.app.constant.ResultCodes;

import java.lang.reflect.Type;
import java.util.List;
import java.util.function.Consumer;

import retrofit2.*;

public class ResponseHandler<T> {
	public interface ResultCallback<T> {
		void onSuccess(T data);
		void onFailure(int code, String msg);
	}
	public interface ListCallback<T> extends ResultCallback<List<T>> {
	}

	public void handle(Response<MobileMsg> response, Context context, Type type, ResultCallback<T> callback) {
		MobileMsg msg = response.body();
		// Retrofit leaves the body null for a non-2xx answer, so the HTTP status and reason are
		// reported instead.
		if (msg == null) {
			callback.onFailure(response.code(), response.message());
		} else if (msg.getCode() != ResultCodes.SUCCESS) {
			callback.onFailure(msg.getCode(), msg.getMsg());
		} else {
			// data arrives as generic JSON, so it is converted here to the requested type, e.g.
			// ServerParamas.class or a captured List type.
			callback.onSuccess(TypeUtils.cast(msg.getData(), type, ParserConfig.global));
		}
	}
	public void enqueue(Call<MobileMsg> call, Context context, Type type, ResultCallback<T> callback) {
		call.enqueue(new Callback<MobileMsg>() {
			@Override
			public void onResponse(Call<MobileMsg> call, Response<MobileMsg> response) {
				handle(response, context, type, callback);
			}
			@Override
			public void onFailure(Call<MobileMsg> call, Throwable t) {
				// Transport and conversion errors carry no server code, so the app's own -1 is
				// passed.
				callback.onFailure(ResultCodes.IO_ERROR, t.getMessage());
			}
		});
	}
	public void enqueue(Call<MobileMsg> call, Context context, Type type, Consumer<T> success) {
		enqueue(call, context, type, new ResultCallback<T>() {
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
}
