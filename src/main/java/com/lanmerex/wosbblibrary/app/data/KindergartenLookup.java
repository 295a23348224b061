/*
 * Applies the same selection rule to kindergartens; the index is stored per user id, so it is the
 * same saved value the class choice uses.
 */
package com.lanmerex.wosbblibrary.app.data;

import android.content.Context;

import com.lanmerex.wosbblibrary.app.beans.*;

public class KindergartenLookup extends UserBase {
	public static Kindergarten getCurrentKindergarten(Context context, User user) {
		return getCurrent(context, user, user.getKindergartenList());
	}
}
