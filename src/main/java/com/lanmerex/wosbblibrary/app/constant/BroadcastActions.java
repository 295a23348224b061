/*
 * Broadcast actions BaseMainActivity listens for: a server-params refetch and a head upload
 * result.
 */
package com.lanmerex.wosbblibrary.app.constant;

public interface BroadcastActions {
	String ACTION_UPLOAD_HEAD = "com.lanmerex.UPLOAD_HEAD";
	String ACTION_SERVER_PARAMS_EMPTY = "com.lanmerex.SERVER_PARAMS_EMPTY";
}
