package com.lanmerex.wosbblibrary.app.manager;

import android.app.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.lanmerex.guardian.R;
import com.lanmerex.guardian.ui.account.LoginActivity;
import com.lanmerex.guardian.ui.home.*;
import com.lanmerex.wosbblibrary.app.beans.*;
import com.lanmerex.wosbblibrary.app.data.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import okhttp3.ResponseBody;
import retrofit2.Response;
import stub.ApiServer;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

// the jobs as a new user does them, each against a fresh stub server
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	ApiServer server;

	@Before
	public void start() throws Exception {
		RoleManager.instance = null;
		server = new ApiServer(8089);
	}
	@After
	public void stop() {
		server.stop();
	}
	// runs the main looper until the server's answers are in
	static void await(BooleanSupplier done) {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			LockSupport.parkNanos(10_000_000);
		}
		assertTrue(done.getAsBoolean());
	}
	static LoginActivity login(String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_account)).setText("guardian");
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		((ViewGroup) login.findViewById(R.id.et_account).getParent()).getChildAt(2).performClick();
		return login;
	}
	static <T extends Activity> T open(Activity from, java.lang.Class<T> cls) {
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
	}
	static MainActivity main() {
		MainActivity main = open(login("123456"), MainActivity.class);
		await(() -> UserSettings.getInstance(main).getServerParams("org1") != null);
		return main;
	}
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void login() {
		login("");
		assertEquals("Enter account and password", getTextOfLatestToast());
		assertFalse(login("12345").isFinishing());
		await(() -> "Wrong account or password".equals(getTextOfLatestToast()));
		assertEquals("Lily Wang", text(main().getWindow().getDecorView(), R.id.tv_name));
	}
	@Test
	public void responseFailuresAndData() {
		List<Object> got = new ArrayList<>();
		ResponseHandler.ResultCallback<User> callback = new ResponseHandler.ResultCallback<User>() {
			@Override
			public void onSuccess(User user) {
				got.add(user.getGuardian().getName());
			}
			@Override
			public void onFailure(int code, String msg) {
				got.add(code + msg);
			}
		};
		ResponseHandler<User> handler = new ResponseHandler<>();
		handler.handle(Response.error(502, ResponseBody.create(null, "")), null, User.class, callback);
		for (String answer : new String[] {"{code:1001,msg:'no'}", "{data:{guardian:{name:'Lily'}}}"}) {
			handler.handle(Response.success(JSON.parseObject(answer, MobileMsg.class)), null, User.class, callback);
		}
		assertEquals(Arrays.asList("502Response.error()", "1001no", "Lily"), got);
	}
	static void clickDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		await(() -> !dialog.isShowing());
	}
	@Test
	public void logout() {
		MainActivity main = main();
		click(main, R.id.tv_logout);
		clickDialog(BUTTON_NEGATIVE);
		assertNotNull(UserBase.getUser(main));
		click(main, R.id.tv_logout);
		clickDialog(BUTTON_POSITIVE);
		assertNull(UserBase.getUser(main));
		open(main, LoginActivity.class);
		assertTrue(main.isFinishing());
	}
	@Test
	public void checkUpdate() {
		MainActivity main = main();
		click(main, R.id.rl_update);
		await(() -> "Up to date".equals(getTextOfLatestToast()));
		server.data.getJSONObject("version").put("versionCode", 2);
		click(main, R.id.rl_update);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		clickDialog(BUTTON_POSITIVE);
		assertEquals("http://127.0.0.1:8089/files/guardian.apk", shadowOf(main).getNextStartedActivity().getDataString());
	}
	@Test
	public void myChildShowsTheChildAndItsGuardians() {
		MainActivity main = main();
		click(main, R.id.rl_child);
		View role = open(main, RoleActivity.class).getWindow().getDecorView();
		ViewGroup guardians = role.findViewById(R.id.ll_guardian_container);
		await(() -> guardians.getChildCount() == 2);
		assertEquals("Tom Wang 2021-05-01 Male Sunshine", text(role, R.id.tv_name) + " " + text(role, R.id.tv_birthday)
				+ " " + text(role, R.id.tv_sex) + " " + text(role, R.id.tv_kindergarten));
		assertEquals("Master guardian", text(guardians.getChildAt(0), R.id.tv_relationship));
		assertEquals("Second guardian", text(guardians.getChildAt(1), R.id.tv_relationship));
	}
}
