package com.lanmerex.wosbblibrary.app.data;

import android.content.Context;

import com.lanmerex.wosbblibrary.app.beans.User;
import com.lanmerex.wosbblibrary.app.manager.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class UserLookupTest extends AppTest {
	@Test
	public void staleIndexAndIndexOf() {
		Context context = RuntimeEnvironment.getApplication();
		User user = user(0);
		UserSettings.getInstance(context).saveSelectedIndex(user, 1);
		assertEquals("Amy Wang", UserLookup.getCurrentStudent(context, user).getName());
		UserSettings.getInstance(context).saveSelectedIndex(user, 3);
		assertEquals("Tom Wang", UserLookup.getCurrentStudent(context, user).getName());
		assertEquals(0, UserSettings.getInstance(context).getSelectedIndex(user));
		assertEquals(1, UserLookup.indexOfStudent(user, "s2") + UserLookup.indexOfStudent(user, "none"));
		assertEquals(1, UserLookup.indexOfStudentByClass(user, "c2") + UserLookup.indexOfStudentByClass(user, "none"));
		assertEquals(0, UserLookup.indexOfStudentByOrg(user, "org1") + UserLookup.indexOfStudentByOrg(user, "none"));
	}
}
