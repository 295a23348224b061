/*
 * Holds per-user settings in the "settings" preferences: the selected item index keyed by user id,
 * and server parameters stored as JSON under "params" plus the org id, e.g. "paramsorg1".
 */
package com.lanmerex.wosbblibrary.app.data;

import android.content.*;

import com.alibaba.fastjson.JSON;
import com.lanmerex.wosbblibrary.app.beans.*;

public class UserSettings {
	private static UserSettings instance;
	private SharedPreferences prefs;

	public static UserSettings getInstance(Context context) {
		if (instance == null) {
			instance = new UserSettings();
		}
		// The preferences are rebound on each call, so the singleton reads through the latest
		// context given.
		instance.prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		return instance;
	}
	public int getSelectedIndex(User user) {
		// Returns 0 when no index was saved for this id.
		return prefs.getInt(UserBase.getUserId(user), 0);
	}
	public void saveSelectedIndex(User user, int index) {
		prefs.edit().putInt(UserBase.getUserId(user), index).commit();
	}
	public ServerParamas getServerParams(String orgId) {
		return JSON.parseObject(prefs.getString("params" + orgId, null), ServerParamas.class);
	}
	public void saveServerParams(String orgId, ServerParamas params) {
		prefs.edit().putString("params" + orgId, JSON.toJSONString(params)).commit();
	}
}
