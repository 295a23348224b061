package com.lanmerex.wosbblibrary.app.api;

import com.lanmerex.wosbblibrary.app.beans.MobileMsg;

import retrofit2.Call;
import retrofit2.http.*;

public interface ApiService {
	@FormUrlEncoded
	@POST("login")
	Call<MobileMsg> login(@Field("account") String account, @Field("password") String password);

	@GET("serverParams")
	Call<MobileMsg> getServerParams(@Query("orgId") String orgId);

	@GET("connectTypes")
	Call<MobileMsg> getConnectTypes(@Query("studentId") String studentId);

	@GET("version")
	Call<MobileMsg> getLatestVersion();

	@FormUrlEncoded
	@POST("head")
	Call<MobileMsg> uploadHead(@Field("targetId") String targetId, @Field("orgId") String orgId,
			@Field("type") int type, @Field("remotePath") String remotePath, @Field("role") String role);

	@FormUrlEncoded
	@POST("classLogo")
	Call<MobileMsg> uploadClassLogo(@Field("classId") String classId, @Field("orgId") String orgId,
			@Field("remotePath") String remotePath, @Field("role") String role);

	@FormUrlEncoded
	@POST("logo")
	Call<MobileMsg> uploadLogo(@Field("personId") String personId, @Field("remotePath") String remotePath,
			@Field("fileType") String fileType, @Field("areaType") String areaType,
			@Field("orgId") String orgId, @Field("role") String role);
}
