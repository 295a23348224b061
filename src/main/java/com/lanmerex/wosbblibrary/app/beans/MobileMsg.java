/*
 * Response envelope of every endpoint: code 0 means success, and data holds the untyped payload.
 */
package com.lanmerex.wosbblibrary.app.beans;

import lombok.Data;

@Data
public class MobileMsg {
	private int code;
	private String msg;
	private Object data;
}
