package com.lanmerex.wosbblibrary.app.constant;

public class BroadcastActions {
	public static final String ACTION_UPLOAD_HEAD = "com.lanmerex.UPLOAD_HEAD";
	public static final String ACTION_SERVER_PARAMS_EMPTY = "com.lanmerex.SERVER_PARAMS_EMPTY";
}
