/*
 * Persists the signed-in User as one JSON string in the "user" preferences and reads it back.
 * Subclasses share getCurrent, which picks an item from one of the user's lists by the selection
 * index saved in UserSettings.
 */
package com.lanmerex.wosbblibrary.app.data;

import android.content.*;

import com.alibaba.fastjson.JSON;
import com.lanmerex.wosbblibrary.app.beans.User;

import java.util.List;

public class UserBase {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}
	public static void saveUser(Context context, User user) {
		// commit writes synchronously, so the user is on disk before the caller starts the next
		// screen.
		prefs(context).edit().putString("user", JSON.toJSONString(user)).commit();
	}
	public static User getUser(Context context) {
		return JSON.parseObject(prefs(context).getString("user", null), User.class);
	}
	public static void clear(Context context) {
		prefs(context).edit().clear().commit();
	}
	public static String getUserId(User user) {
		// Type 3 takes the guardian's id and any other type the employee's; the matching bean must
		// be present.
		return user.getUserType() == 3 ? user.getGuardian().getId() : user.getEmployee().getId();
	}
	// as UserLookup.getCurrentStudent
	protected static <T> T getCurrent(Context context, User user, List<T> list) {
		if (list == null || list.isEmpty()) {
			return null;
		}
		int pos = UserSettings.getInstance(context).getSelectedIndex(user);
		// Example: with two items and a saved index of 5, the index resets to 0, that value is
		// saved, and the first item is returned.
		if (list.size() <= pos || pos < 0) {
			pos = 0;
			UserSettings.getInstance(context).saveSelectedIndex(user, pos);
		}
		return list.get(pos);
	}
}
