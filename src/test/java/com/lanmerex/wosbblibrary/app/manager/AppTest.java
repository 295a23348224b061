package com.lanmerex.wosbblibrary.app.manager;

import android.app.Activity;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.lanmerex.guardian.R;
import com.lanmerex.guardian.ui.account.LoginActivity;
import com.lanmerex.wosbblibrary.app.beans.User;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.function.BooleanSupplier;

import stub.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each test runs against a fresh stub server, as a new user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		RoleManager.instance = null;
		server = new ApiServer(8089);
	}
	@After
	public void stopServer() {
		server.stop();
	}
	public User user(int account) {
		return server.data.getJSONArray("accounts").getJSONObject(account).getObject("user", User.class);
	}
	// runs the main looper until done, as the server's answers arrive
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}
	public static LoginActivity login(String account, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_account)).setText(account);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		((ViewGroup) login.findViewById(R.id.et_account).getParent()).getChildAt(2).performClick();
		return login;
	}
	// the activity that from starts next
	public static <T extends Activity> T open(Activity from, Class<T> cls) throws InterruptedException {
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
	}
	public static String text(Object view, int id) {
		View v = view instanceof Activity ? ((Activity) view).findViewById(id) : ((View) view).findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
