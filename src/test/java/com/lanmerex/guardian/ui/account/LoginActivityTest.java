package com.lanmerex.guardian.ui.account;

import com.lanmerex.guardian.ui.home.MainActivity;
import com.lanmerex.wosbblibrary.app.data.*;
import com.lanmerex.wosbblibrary.app.manager.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class LoginActivityTest extends AppTest {
	@Test
	public void login() throws Exception {
		login("guardian", "");
		assertEquals("Enter your account and password", ShadowToast.getTextOfLatestToast());
		LoginActivity refused = login("guardian", "12345");
		await(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(refused.isFinishing());
		MainActivity main = open(login("guardian", "123456"), MainActivity.class);
		assertEquals("Lily Wang", text(main, com.lanmerex.guardian.R.id.tv_name));
		await(() -> UserSettings.getInstance(main).getServerParams("org1") != null);
		assertEquals("srv1", UserSettings.getInstance(main).getServerParams("org1").getId());
	}
}
