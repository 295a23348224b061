package com.lanmerex.wosbblibrary.app.constant;

public class ResultCodes {
	public static final int SUCCESS = 0;
	// the app's own codes, below zero: never a server or HTTP code
	public static final int IO_ERROR = -1;
	public static final int UPLOAD_FAILED = -2;
}
