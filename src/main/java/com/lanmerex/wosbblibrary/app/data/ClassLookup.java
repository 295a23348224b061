/*
 * Picks the user's selected class by the saved index, resets that index to 0 when it is out of
 * range, and returns null when there are no classes.
 */
package com.lanmerex.wosbblibrary.app.data;

import android.content.Context;

import com.lanmerex.wosbblibrary.app.beans.Class;
import com.lanmerex.wosbblibrary.app.beans.User;

public class ClassLookup extends UserBase {
	public static Class getCurrentClass(Context context, User user) {
		return getCurrent(context, user, user.getClassList());
	}
}
