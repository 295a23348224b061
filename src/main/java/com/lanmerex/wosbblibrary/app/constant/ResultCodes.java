package com.lanmerex.wosbblibrary.app.constant;

public interface ResultCodes {
	int SUCCESS = 0;
	// the app's own codes, below zero: never a server or HTTP code
	int IO_ERROR = -1;
	int UPLOAD_FAILED = -2;
}
