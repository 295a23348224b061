package com.lanmerex.wosbblibrary.app.manager;

import com.alibaba.fastjson.JSON;
import com.lanmerex.wosbblibrary.app.beans.*;

import org.junit.Test;

import java.util.*;

import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;

public class ResponseHandlerTest {
	@Test
	public void handle() {
		List<Object> got = new ArrayList<>();
		ResponseHandler.ResultCallback<User> callback = new ResponseHandler.ResultCallback<User>() {
			@Override
			public void onSuccess(User user) {
				got.add(user.getGuardian().getName());
			}
			@Override
			public void onFailure(int code, String msg) {
				got.add(code + " " + msg);
			}
		};
		ResponseHandler<User> handler = new ResponseHandler<>();
		handler.handle(Response.error(502, ResponseBody.create(null, "")), null, User.class, callback);
		MobileMsg msg = new MobileMsg();
		msg.setCode(1001);
		msg.setMsg("refused");
		handler.handle(Response.success(msg), null, User.class, callback);
		msg.setCode(0);
		msg.setData(JSON.parse("{'guardian':{'name':'Lily'}}"));
		handler.handle(Response.success(msg), null, User.class, callback);
		assertEquals(Arrays.asList("502 Response.error()", "1001 refused", "Lily"), got);
	}
}
