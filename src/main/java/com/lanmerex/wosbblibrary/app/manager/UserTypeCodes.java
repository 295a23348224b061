/*
 * Maps a user type to its code from a string array resource.
 */
package com.lanmerex.wosbblibrary.app.manager;

import android.content.Context;

import com.lanmerex.wosbblibrary.R;

public class UserTypeCodes {
	private String[] codes;

	public UserTypeCodes(Context context) {
		codes = context.getResources().getStringArray(R.array.user_type_codes);
	}
	public String getTypeCode(int userType) {
		// The index is offset by 2: type 2 reads index 0 and type 3 reads index 1; a type below 2
		// throws.
		return codes[userType - 2];
	}
}
