/*
 * Main screen. It loads the saved user, builds the role manager for it, binds the user's card, and
 * opens the role screen at the saved index. It keeps server parameters cached per org and
 * refetches them when a broadcast reports them empty. Picking a head image uploads the bytes and
 * then hands the path to UploadHeadTask, and checkUpdate opens a newer build's download address.
 */
package com.lanmerex.wosbblibrary.app.ui.home;

import android.content.*;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lanmerex.wosbblibrary.R;
import com.lanmerex.wosbblibrary.app.api.ApiServiceFactory;
import com.lanmerex.wosbblibrary.app.beans.*;
import com.lanmerex.wosbblibrary.app.constant.BroadcastActions;
import com.lanmerex.wosbblibrary.app.data.*;
import com.lanmerex.wosbblibrary.app.listener.RoleSelectListener;
import com.lanmerex.wosbblibrary.app.manager.*;
import com.lanmerex.wosbblibrary.app.task.UploadHeadTask;
import com.lanmerex.wosbblibrary.app.ui.BaseActivity;
import com.lanmerex.wosbblibrary.utils.FileUtils;

import java.io.*;
import java.util.Arrays;

import okhttp3.RequestBody;
import okio.Okio;

public abstract class BaseMainActivity extends BaseActivity implements RoleSelectListener {
	protected RoleManager roleManager;
	/**
	 * Only the two registered actions arrive: server-params-empty refetches, and anything else is
	 * treated as an upload result carrying a msg extra.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			if (BroadcastActions.ACTION_SERVER_PARAMS_EMPTY.equals(intent.getAction())) {
				loadServerParams();
				return;
			}
			showMessage(intent.getStringExtra("msg"));
			// On msgType 1 the user is reread from preferences and the card rebound, so a new head
			// shows.
			if (intent.getIntExtra("msgType", 0) == 1) {
				user = UserBase.getUser(c);
				bindMe();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// user and roleManager must exist before super.onCreate, whose setup hooks run inside it;
		// bindMe follows because it needs the inflated layout.
		user = UserBase.getUser(this);
		roleManager = RoleManager.create(this, user);
		super.onCreate(savedInstanceState);
		bindMe();
		// Opens the role screen at the index saved for this user, or 0 when none is saved.
		findViewById(R.id.rl_child).setOnClickListener(v -> openRole(UserSettings.getInstance(this).getSelectedIndex(user)));
		IntentFilter filter = new IntentFilter(BroadcastActions.ACTION_SERVER_PARAMS_EMPTY);
		filter.addAction(BroadcastActions.ACTION_UPLOAD_HEAD);
		registerReceiver(receiver, filter);
		// Parameters are fetched only when none are cached for the user's org.
		if (UserSettings.getInstance(this).getServerParams(user.getOrgId()) == null) {
			loadServerParams();
		}
	}
	private void bindMe() {
		roleManager.bindView(findViewById(R.id.iv_head), findViewById(R.id.tv_name), findViewById(R.id.tv_birth),
				findViewById(R.id.tv_sex), findViewById(R.id.ll_info), findViewById(R.id.rl_release), user);
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	@Override
	protected int getLayoutRes() {
		return R.layout.activity_main;
	}
	public abstract void onSelectMeItem(View view);

	private void loadServerParams() {
		// The result is cached under the org id; a failure only toasts.
		new ResponseHandler<ServerParamas>().enqueue(ApiServiceFactory.getService(this).getServerParams(user.getOrgId()), this, ServerParamas.class,
				params -> UserSettings.getInstance(this).saveServerParams(user.getOrgId(), params));
	}
	public void selectHeadImage(View view) {
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		// The Uri path supplies the file name, e.g. a path ending in me.png uploads to
		// files/head/me.png.
		String path = data.getData().getPath();
		try (InputStream in = getContentResolver().openInputStream(data.getData())) {
			// The whole stream is read into memory as the request body, with no media type;
			// try-with-resources closes the stream.
			RequestBody picture = RequestBody.create(null, Okio.buffer(Okio.source(in)).readByteArray());
			// UploadHeadTask runs only after the server has stored the bytes, and it records the
			// remote folder "head" together with the local path.
			new ResponseHandler<Object>().enqueue(ApiServiceFactory.getService(this).uploadFile("head", FileUtils.getFileName(path), picture),
					this, Object.class, answer -> new UploadHeadTask(user, new Upload("head", Arrays.asList(path)), true, this).start());
		} catch (IOException e) {
			showMessage(e.getMessage());
		}
	}
	public void checkUpdate(boolean showTip) {
		new ResponseHandler<JSONObject>().enqueue(ApiServiceFactory.getService(this).getLatestVersion(), this, JSONObject.class, version -> {
			try {
				// Example: a server versionCode of 2 against an installed 1 opens the url; an
				// equal or lower code only toasts, and only when showTip is set.
				if (version.getIntValue("versionCode") > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getString("url"))));
				} else if (showTip) {
					showMessage(R.string.latest_version);
				}
			} catch (PackageManager.NameNotFoundException e) {
				showMessage(e.getMessage());
			}
		});
	}
}
