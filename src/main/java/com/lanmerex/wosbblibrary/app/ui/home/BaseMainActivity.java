package com.lanmerex.wosbblibrary.app.ui.home;

import android.app.AlertDialog;
import android.content.*;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lanmerex.wosbblibrary.R;
import com.lanmerex.wosbblibrary.app.api.*;
import com.lanmerex.wosbblibrary.app.beans.*;
import com.lanmerex.wosbblibrary.app.constant.BroadcastActions;
import com.lanmerex.wosbblibrary.app.data.*;
import com.lanmerex.wosbblibrary.app.listener.RoleSelectListener;
import com.lanmerex.wosbblibrary.app.manager.*;
import com.lanmerex.wosbblibrary.app.task.UploadHeadTask;
import com.lanmerex.wosbblibrary.app.ui.BaseActivity;
import com.lanmerex.wosbblibrary.utils.FileUtils;

import java.io.*;
import java.util.Collections;

import okhttp3.RequestBody;

// the "me" page of the saved user
public abstract class BaseMainActivity extends BaseActivity implements RoleSelectListener {
	protected RoleManager roleManager;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			if (BroadcastActions.ACTION_SERVER_PARAMS_EMPTY.equals(intent.getAction())) {
				loadServerParams();
				return;
			}
			showMessage(intent.getStringExtra("msg"));
			if (intent.getIntExtra("msgType", 2) == 1) {
				user = UserBase.getUser(context);
				showMe();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		user = UserBase.getUser(this);
		roleManager = RoleManager.create(this, user);
		super.onCreate(savedInstanceState);
		showMe();
		findViewById(R.id.rl_child).setOnClickListener(v -> openRole(UserSettings.getInstance(this).getSelectedIndex(user)));
		IntentFilter filter = new IntentFilter(BroadcastActions.ACTION_UPLOAD_HEAD);
		filter.addAction(BroadcastActions.ACTION_SERVER_PARAMS_EMPTY);
		registerReceiver(receiver, filter);
		if (UserSettings.getInstance(this).getServerParams(user.getOrgId()) == null) {
			loadServerParams();
		}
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

	private ApiService api() {
		return ApiServiceFactory.getService(this);
	}
	private void showMe() {
		roleManager.bindView(findViewById(R.id.iv_head), findViewById(R.id.tv_name), findViewById(R.id.tv_birth),
				findViewById(R.id.tv_sex), findViewById(R.id.ll_info), findViewById(R.id.rl_release), user);
	}
	private void loadServerParams() {
		new ResponseHandler<ServerParamas>().enqueue(api().getServerParams(user.getOrgId()), this, ServerParamas.class,
				params -> UserSettings.getInstance(this).saveServerParams(user.getOrgId(), params));
	}
	public void selectHeadImage(View view) {
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
	}
	// uploads the picked picture's file, then makes it the user's head
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != 1 || resultCode != RESULT_OK) {
			return;
		}
		try {
			File file = FileUtils.copy(this, data.getData());
			Upload upload = new Upload();
			upload.setRemotePath("heads/" + UserBase.getUserId(user));
			upload.setSucDatas(Collections.singletonList(file.getPath()));
			new ResponseHandler<String>().enqueue(api().uploadFile(upload.getRemotePath(), file.getName(),
					RequestBody.create(null, file)), this, String.class, path -> new UploadHeadTask(user, upload, true, this).start());
		} catch (IOException e) {
			showMessage(e.getMessage());
		}
	}
	public void checkUpdate(boolean showTip) {
		new ResponseHandler<JSONObject>().enqueue(api().getLatestVersion(), this, JSONObject.class,
				new ResponseHandler.ResultCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject version) {
				try {
					if (version.getIntValue("versionCode") > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
						new AlertDialog.Builder(context).setMessage(getString(R.string.new_version, version.getString("versionName")))
								.setPositiveButton(android.R.string.ok, (dialog, which) ->
										startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getString("url")))))
								.setNegativeButton(android.R.string.cancel, null).show();
					} else if (showTip) {
						showMessage(R.string.latest_version);
					}
				} catch (PackageManager.NameNotFoundException e) {
					showMessage(e.getMessage());
				}
			}
			@Override
			public void onFailure(int code, String msg) {
				if (showTip) {
					showMessage(msg);
				}
			}
		});
	}
}
