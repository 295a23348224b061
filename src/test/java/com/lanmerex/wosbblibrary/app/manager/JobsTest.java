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
import com.lanmerex.wosbblibrary.app.api.ApiServiceFactory;
import com.lanmerex.wosbblibrary.app.beans.MobileMsg;
import com.lanmerex.wosbblibrary.app.beans.ServerParamas;
import com.lanmerex.wosbblibrary.app.beans.Upload;
import com.lanmerex.wosbblibrary.app.beans.User;
import com.lanmerex.wosbblibrary.app.data.*;
import com.lanmerex.wosbblibrary.app.task.UploadHeadTask;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import okhttp3.*;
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
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		RoleManager.instance = null;
		server = new ApiServer(8089);
	}
	@After
	public void stop() {
		server.stop();
	}
	User user(int account) {
		return server.data.getJSONArray("accounts").getJSONObject(account).getObject("user", User.class);
	}
	// runs the main looper until done, as the server's answers arrive
	static void await(BooleanSupplier done) {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			LockSupport.parkNanos(10_000_000);
		}
		assertTrue(done.getAsBoolean());
	}
	static void awaitToast(String text) {
		await(() -> text.equals(getTextOfLatestToast()));
	}
	static LoginActivity login(String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_account)).setText("guardian");
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		((ViewGroup) login.findViewById(R.id.et_account).getParent()).getChildAt(2).performClick();
		return login;
	}
	// the activity that from starts next
	static <T extends Activity> T open(Activity from, java.lang.Class<T> cls) {
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
	}
	static MainActivity main() {
		MainActivity main = open(login("123456"), MainActivity.class);
		await(() -> UserSettings.getInstance(main).getServerParams("org1") != null);
		return main;
	}
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}
	static void clickDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		await(() -> !dialog.isShowing());
	}
	RoleActivity launch(User user) {
		Activity from = Robolectric.setupActivity(Activity.class);
		RoleActivity.launch(from, RoleActivity.class, user, 0);
		return open(from, RoleActivity.class);
	}

	@Test
	public void login() {
		login("");
		assertEquals("Enter account and password", getTextOfLatestToast());
		assertFalse(login("12345").isFinishing());
		awaitToast("Wrong account or password");
		assertEquals("Lily Wang", text(main(), R.id.tv_name));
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
		handler.handle(Response.error(502, ResponseBody.create(null, "")), app, User.class, callback);
		handler.handle(Response.success(JSON.parseObject("{code:1001,msg:'no'}", MobileMsg.class)), app, User.class, callback);
		handler.handle(Response.success(JSON.parseObject("{data:{guardian:{name:'Lily'}}}", MobileMsg.class)), app, User.class, callback);
		assertEquals(Arrays.asList("502Response.error()", "1001no", "Lily"), got);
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
		awaitToast("Already the latest version");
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
		Activity role = open(main, RoleActivity.class);
		ViewGroup guardians = role.findViewById(R.id.ll_guardian_container);
		await(() -> guardians.getChildCount() == 2);
		assertEquals("Tom Wang 2021-05-01 Male Sunshine", text(role, R.id.tv_name) + " " + text(role, R.id.tv_birthday)
				+ " " + text(role, R.id.tv_sex) + " " + text(role, R.id.tv_kindergarten));
		assertEquals("Master guardian", ((TextView) guardians.getChildAt(0).findViewById(R.id.tv_relationship)).getText());
		assertEquals("Second guardian", ((TextView) guardians.getChildAt(1).findViewById(R.id.tv_relationship)).getText());
	}
	@Test
	public void pickerSwitchesChildren() {
		User user = user(0);
		RoleActivity role = launch(user);
		click(role, R.id.tv_select_tip);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(picker).clickOnItem(1);
		assertEquals(1, UserSettings.getInstance(role).getSelectedIndex(user));
		assertEquals("Amy Wang", text(role, R.id.tv_name));
		await(() -> role.findViewById(R.id.ll_guardian).getVisibility() == View.GONE);
		user.getStudentList().remove(1);
		click(launch(user), R.id.tv_select_tip);
		assertSame(picker, ShadowAlertDialog.getLatestAlertDialog());
	}
	@Test
	public void roleScreenWithoutUserOrChildren() {
		Robolectric.setupActivity(RoleActivity.class);
		assertEquals("Please log in", getTextOfLatestToast());
		User user = user(0);
		user.setStudentList(null);
		assertEquals(View.GONE, launch(user).findViewById(R.id.ll_role_info).getVisibility());
		assertEquals("No child linked", getTextOfLatestToast());
	}
	@Test
	public void rolesAndTheirChildren() {
		User guardian = user(0), teacher = user(1), principal = user(2);
		RoleManager role = RoleManager.create(app, guardian);
		assertEquals("[Tom Wang, Amy Wang] [c1, c2] org1", Arrays.toString(role.getChildNames(guardian)) + " "
				+ new TreeSet<>(role.getReleaseCircle(guardian, 1, 0, 10).getClassIds()) + " " + role.getOrgId(guardian));
		RoleManager.instance = null;
		role = RoleManager.create(app, teacher);
		assertEquals("[Stars, Moon] 2", Arrays.toString(role.getChildNames(teacher)) + " " + role.getClassIds(teacher).size());
		RoleManager.instance = null;
		role = RoleManager.create(app, principal);
		assertEquals("Rainbow", role.getChildNames(principal)[1]);
		assertTrue(role instanceof KindergartenRole && role.getClassIds(principal).isEmpty());
	}
	@Test
	public void staleIndexAndIndexOf() {
		User user = user(0);
		UserSettings.getInstance(app).saveSelectedIndex(user, 1);
		assertEquals("Amy Wang", UserLookup.getCurrentStudent(app, user).getName());
		UserSettings.getInstance(app).saveSelectedIndex(user, 3);
		assertEquals("Tom Wang", UserLookup.getCurrentStudent(app, user).getName());
		assertEquals(0, UserSettings.getInstance(app).getSelectedIndex(user));
		assertEquals(1, UserLookup.indexOfStudent(user, "s2") + UserLookup.indexOfStudent(user, "none"));
		assertEquals(1, UserLookup.indexOfStudentByClass(user, "c2") + UserLookup.indexOfStudentByClass(user, "none"));
	}
	@Test
	public void pickedPictureBecomesTheHead() throws Exception {
		MainActivity main = main();
		click(main, R.id.rl_head);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picture = Uri.parse("content://media/images/7");
		shadowOf(main.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream("JPEG".getBytes()));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		awaitToast("Picture updated");
		String head = UserBase.getUser(main).getGuardian().getHeadImg();
		assertEquals("http://127.0.0.1:8089/files/heads/g1/7", head);
		assertEquals("JPEG", new String(new URL(head).openStream().readAllBytes()));
	}
	@Test
	public void studentHeadClassLogoAndKindergartenLogo() throws Exception {
		assertEquals("http://127.0.0.1:8089/files/p/a", upload(user(0), true, "a").getStudentList().get(0).getHeadImg());
		assertEquals("p/b", upload(user(1), true, "b").getClassList().get(0).getLogo());
		upload(user(2), true, "c");
		assertEquals("p/c", UserBase.getUser(app).getKindergartenList().get(0).getLogo());
		assertEquals("Picture updated", last().getStringExtra("msg"));
	}
	@Test
	public void uploadFailures() throws Exception {
		upload(user(1), false, "a");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("com.lanmerex.SERVER_PARAMS_EMPTY", sent.get(sent.size() - 2).getAction());
		assertEquals(-2, last().getIntExtra("code", 0));
		new UploadHeadTask(user(1), new Upload(), false, app).run();
		assertEquals("Upload failed", last().getStringExtra("msg"));
		upload(user(1), true, null);
		assertEquals(1003, last().getIntExtra("code", 0));
	}
	// runs the task as a library caller would, for a file uploaded as p/name (none for null)
	User upload(User user, boolean params, String name) throws Exception {
		if (name != null) {
			ApiServiceFactory.getService(app).uploadFile("p", name, RequestBody.create(null, "x")).execute();
		}
		if (params) {
			UserSettings.getInstance(app).saveServerParams("org1", JSON.parseObject("{id:'srv1'}", ServerParamas.class));
		}
		Upload upload = new Upload();
		upload.setRemotePath("p");
		upload.setSucDatas(Collections.singletonList("/pictures/" + name));
		new UploadHeadTask(user, upload, false, app).run();
		return user;
	}
	Intent last() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}
}
