/*
 * Declares the server's REST endpoints for Retrofit, and every call returns a MobileMsg envelope
 * that ResponseHandler unpacks. Login posts a form body and lookups pass query parameters. The
 * upload calls record a remote path and its owner as query parameters, while uploadFile carries
 * the bytes themselves.
 */
package com.lanmerex.wosbblibrary.app.api;

import com.lanmerex.wosbblibrary.app.beans.MobileMsg;

import okhttp3.RequestBody;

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

	@POST("head")
	Call<MobileMsg> uploadHead(@Query("targetId") String targetId, @Query("orgId") String orgId,
			@Query("type") int type, @Query("remotePath") String remotePath, @Query("role") String role);

	@POST("classLogo")
	Call<MobileMsg> uploadClassLogo(@Query("classId") String classId, @Query("orgId") String orgId,
			@Query("remotePath") String remotePath, @Query("role") String role);

	@POST("logo")
	Call<MobileMsg> uploadLogo(@Query("personId") String personId, @Query("remotePath") String remotePath,
			@Query("fileType") String fileType, @Query("areaType") String areaType,
			@Query("orgId") String orgId, @Query("role") String role);

	/**
	 * Places the file at files/{path}/{name}; BaseMainActivity sends path "head" and the picked
	 * file's name, so me.png goes to files/head/me.png.
	 */
	@PUT("files/{path}/{name}")
	Call<MobileMsg> uploadFile(@Path("path") String path, @Path("name") String name, @Body RequestBody file);
}
