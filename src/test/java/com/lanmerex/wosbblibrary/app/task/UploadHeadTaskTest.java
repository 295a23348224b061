package com.lanmerex.wosbblibrary.app.task;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.lanmerex.guardian.R;
import com.lanmerex.guardian.ui.home.MainActivity;
import com.lanmerex.wosbblibrary.app.api.ApiServiceFactory;
import com.lanmerex.wosbblibrary.app.beans.*;
import com.lanmerex.wosbblibrary.app.constant.*;
import com.lanmerex.wosbblibrary.app.data.*;
import com.lanmerex.wosbblibrary.app.manager.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.*;

import okhttp3.RequestBody;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UploadHeadTaskTest extends AppTest {
	private Application app = RuntimeEnvironment.getApplication();

	@Test
	public void pickedPictureBecomesTheGuardiansHead() throws Exception {
		MainActivity main = open(login("guardian", "123456"), MainActivity.class);
		await(() -> UserSettings.getInstance(main).getServerParams("org1") != null);
		main.findViewById(R.id.rl_head).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picture = Uri.parse("content://media/external/images/7");
		shadowOf(main.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream("JPEG".getBytes()));
		shadowOf(main).receiveResult(pick, MainActivity.RESULT_OK, new Intent().setData(picture));
		await(() -> "Picture updated".equals(ShadowToast.getTextOfLatestToast()));
		String head = UserBase.getUser(main).getGuardian().getHeadImg();
		assertEquals("http://127.0.0.1:8089/files/heads/g1/7", head);
		assertEquals("JPEG", new String(new URL(head).openStream().readAllBytes()));
	}
	@Test
	public void studentHeadClassLogoAndKindergartenLogo() throws Exception {
		User guardian = run(user(0), true, "a"), teacher = run(user(1), true, "b"), principal = run(user(2), true, "c");
		assertEquals("http://127.0.0.1:8089/files/p/a", guardian.getStudentList().get(0).getHeadImg());
		assertEquals("p/b", teacher.getClassList().get(0).getLogo());
		assertEquals("p/c", principal.getKindergartenList().get(0).getLogo());
		assertEquals("p/c", UserBase.getUser(app).getKindergartenList().get(0).getLogo());
		assertEquals(1, last().getIntExtra("msgType", 0));
	}
	@Test
	public void failures() throws Exception {
		run(user(1), false, "a");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(BroadcastActions.ACTION_SERVER_PARAMS_EMPTY, sent.get(sent.size() - 2).getAction());
		assertEquals(ResultCodes.UPLOAD_FAILED, last().getIntExtra("code", 0));
		new UploadHeadTask(user(1), new Upload(), false, app).run();
		assertEquals("Could not upload the picture", last().getStringExtra("msg"));
		run(user(1), true, null);
		assertEquals(1003, last().getIntExtra("code", 0));
		assertEquals("Could not update the class logo", last().getStringExtra("msg"));
	}
	// runs the task as a library caller would, for a file uploaded as p/name (none for null)
	private User run(User user, boolean params, String name) throws Exception {
		if (name != null) {
			ApiServiceFactory.getService(app).uploadFile("p", name, RequestBody.create(null, "x")).execute();
		}
		if (params) {
			ServerParamas serverParams = new ServerParamas();
			serverParams.setId("srv1");
			UserSettings.getInstance(app).saveServerParams("org1", serverParams);
		}
		Upload upload = new Upload();
		upload.setRemotePath("p");
		upload.setSucDatas(Collections.singletonList("/pictures/" + (name == null ? "none" : name)));
		new UploadHeadTask(user, upload, false, app).run();
		return user;
	}
	private Intent last() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}
}
