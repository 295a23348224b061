/*
 * Robolectric tests that drive the app's screens end to end against a local ApiServer on port
 * 8089, which starts fresh before each test and stops after it. Helpers log in through the real
 * form, wait on the main looper for Retrofit answers posted there, and open whatever activity the
 * previous screen started. The tests cover login errors, logout, update checks, the child screen
 * and its picker, head uploads from the picker, and UploadHeadTask's results for guardians and
 * staff.
 */
package com.lanmerex.wosbblibrary.app.manager;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.lanmerex.guardian.R;
import com.lanmerex.guardian.ui.account.LoginActivity;
import com.lanmerex.guardian.ui.home.*;
import com.lanmerex.wosbblibrary.app.beans.*;
import com.lanmerex.wosbblibrary.app.data.*;
import com.lanmerex.wosbblibrary.app.task.UploadHeadTask;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import stub.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

// the jobs as a new user does them
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	/**
	 * Tests change its data and files to shape the answers it gives.
	 */
	ApiServer server;

	@Before
	public void start() throws Exception {
		// The URLs the tests assert use this same port.
		server = new ApiServer(8089);
	}
	@After
	public void stop() {
		server.stop();
	}
	// runs the main looper until the answers are in
	static void await(BooleanSupplier done) {
		// Runs at most 1000 rounds of idling the main looper and then sleeping 10 ms, about 10 s
		// in all, before the final assert fails the test.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			LockSupport.parkNanos(10_000_000);
		}
		assertTrue(done.getAsBoolean());
	}
	static LoginActivity login(String password) {
		// Fills account "guardian" and the given password, then clicks the third child of the
		// field's parent, which the tests rely on to call login.
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_account)).setText("guardian");
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		((ViewGroup) login.findViewById(R.id.et_account).getParent()).getChildAt(2).performClick();
		return login;
	}
	static <T extends Activity> T open(Activity from, java.lang.Class<T> cls) {
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		// setup runs the started intent through the full create, start and resume lifecycle.
		return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
	}
	static MainActivity main() {
		// Password "123456" succeeds; waiting until org1's parameters are cached lets
		// BaseMainActivity's startup fetch finish first.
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
		// An empty password toasts at once because LoginActivity checks before sending any
		// request; a wrong one needs the server's answer, hence the await.
		login("");
		assertEquals("Enter account and password", getTextOfLatestToast());
		login("12345");
		await(() -> "Wrong account or password".equals(getTextOfLatestToast()));
		assertEquals("Lily Wang", text(main().getWindow().getDecorView(), R.id.tv_name));
	}
	@Test
	public void logout() {
		MainActivity main = main();
		click(main, R.id.tv_logout);
		// Confirming must clear the saved user, start LoginActivity and finish the main screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> UserBase.getUser(main) == null);
		open(main, LoginActivity.class);
		assertTrue(main.isFinishing());
	}
	@Test
	public void checkUpdateOpensANewerVersion() {
		MainActivity main = main();
		// Raising the server's versionCode to 2 is expected to make it newer than the installed
		// build, so the download address opens.
		server.data.getJSONObject("version").put("versionCode", 2);
		click(main, R.id.rl_update);
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals("http://127.0.0.1:8089/files/guardian.apk", shadowOf(main).getNextStartedActivity().getDataString());
	}
	@Test
	public void myChildShowsTheChildAndItsGuardiansAndSwitches() {
		MainActivity main = main();
		click(main, R.id.rl_child);
		View role = open(main, RoleActivity.class).getWindow().getDecorView();
		ViewGroup guardians = role.findViewById(R.id.ll_guardian_container);
		// The guardian rows appear asynchronously, so the test waits until both exist.
		await(() -> guardians.getChildCount() == 2);
		assertEquals("Tom Wang 2021-05-01 Male Sunshine", text(role, R.id.tv_name) + " " + text(role, R.id.tv_birthday)
				+ " " + text(role, R.id.tv_sex) + " " + text(role, R.id.tv_kindergarten));
		assertEquals("Master guardian Second guardian", text(guardians.getChildAt(0), R.id.tv_relationship) + " "
				+ text(guardians.getChildAt(1), R.id.tv_relationship));
		role.findViewById(R.id.tv_select_tip).performClick();
		// Picking item 1 must switch the screen to the second child and save index 1 for this
		// user.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Amy Wang", text(role, R.id.tv_name));
		assertEquals(1, UserSettings.getInstance(main).getSelectedIndex(UserBase.getUser(main)));
	}
	@Test
	public void myHeadFromThePicker() throws Exception {
		MainActivity main = main();
		click(main, R.id.rl_head);
		File picture = new File(main.getFilesDir(), "me.png");
		// Three known bytes let the final check compare them with what the saved head URL serves.
		Files.write(picture.toPath(), new byte[] {1, 2, 3});
		// Feeds the result back as a file Uri, as the system picker would.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		await(() -> "Picture updated".equals(getTextOfLatestToast()));
		assertArrayEquals(new byte[] {1, 2, 3}, new URL(UserBase.getUser(main).getGuardian().getHeadImg()).openStream().readAllBytes());
	}
	static void upload(String user, String file) throws InterruptedException {
		UploadHeadTask task = new UploadHeadTask(JSON.parseObject(user, User.class), new Upload("head", Arrays.asList(file)), false, RuntimeEnvironment.getApplication());
		task.start();
		// join makes the task finish before the next upload or assert.
		task.join();
	}
	@Test
	public void uploadHeadTaskSetsTheCurrentChildOrClass() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Seeds cached server parameters for org1 before any task runs.
		UserSettings.getInstance(app).saveServerParams("org1", JSON.parseObject("{id:'srv1'}", ServerParamas.class));
		String guardian = "{userType:3,orgId:'org1',guardian:{id:'g1'},studentList:[{}]}";
		// g2 has no students and b.png is never on the server, so these runs exercise the failure
		// broadcasts.
		upload("{userType:3,orgId:'org1',guardian:{id:'g2'}}", "a.png");
		upload("null", "a.png");
		upload(guardian, "b.png");
		assertEquals("Child picture failed", shadowOf(app).getBroadcastIntents().get(0).getStringExtra("msg"));
		assertEquals(1003, shadowOf(app).getBroadcastIntents().get(2).getIntExtra("code", 0));
		// Once a.png exists on the server, a guardian upload must set the child's head to the full
		// URL, while a staff upload stores the relative path as the class logo.
		server.files.put("files/head/a.png", new byte[1]);
		upload(guardian, "a.png");
		assertEquals("http://127.0.0.1:8089/files/head/a.png", UserBase.getUser(app).getStudentList().get(0).getHeadImg());
		upload("{userType:2,orgId:'org1',employee:{id:'e1'},classList:[{}]}", "a.png");
		assertEquals("head/a.png", UserBase.getUser(app).getClassList().get(0).getLogo());
	}
}
