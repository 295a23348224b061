package com.lanmerex.guardian.ui.home;

import android.content.Intent;

import com.lanmerex.guardian.R;
import com.lanmerex.wosbblibrary.app.data.UserBase;
import com.lanmerex.wosbblibrary.app.manager.AppTest;

import org.junit.Test;
import org.robolectric.shadows.*;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
	@Test
	public void logout() throws Exception {
		MainActivity main = open(login("guardian", "123456"), MainActivity.class);
		main.findViewById(R.id.tv_logout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick();
		await(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNotNull(UserBase.getUser(main));
		main.findViewById(R.id.tv_logout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
		await(() -> UserBase.getUser(main) == null);
		assertTrue(main.isFinishing());
		assertEquals(".ui.account.LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
	}
	@Test
	public void checkUpdate() throws Exception {
		MainActivity main = open(login("guardian", "123456"), MainActivity.class);
		main.findViewById(R.id.rl_update).performClick();
		await(() -> "Already the latest version".equals(ShadowToast.getTextOfLatestToast()));
		server.data.getJSONObject("version").put("versionCode", 2);
		main.findViewById(R.id.rl_update).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1:8089/files/guardian.apk", download.getDataString());
	}
}
