package com.lanmerex.wosbblibrary.app.ui.home;

import android.app.AlertDialog;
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
import java.util.Collections;

import okhttp3.*;

/** The "me" page of the saved user. */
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
		findViewById(R.id.rl_child).setOnClickListener(v -> openRole(UserSettings.getInstance(context).getSelectedIndex(user)));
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

	private void showMe() {
		roleManager.bindView(findViewById(R.id.iv_head), findViewById(R.id.tv_name), findViewById(R.id.tv_birth),
				findViewById(R.id.tv_sex), findViewById(R.id.ll_info), findViewById(R.id.rl_release), user);
	}
	private void loadServerParams() {
		new ResponseHandler<ServerParamas>().enqueue(ApiServiceFactory.getService(this).getServerParams(user.getOrgId()),
				this, ServerParamas.class, new ResponseHandler.ResultCallback<ServerParamas>() {
			@Override
			public void onSuccess(ServerParamas params) {
				UserSettings.getInstance(context).saveServerParams(user.getOrgId(), params);
			}
			@Override
			public void onFailure(int code, String msg) {
				showMessage(msg);
			}
		});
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
			final File file = FileUtils.copy(this, data.getData());
			final String remotePath = "heads/" + UserBase.getUserId(user);
			new ResponseHandler<String>().enqueue(ApiServiceFactory.getService(this).uploadFile(remotePath, file.getName(),
					RequestBody.create(MediaType.parse("image/*"), file)), this, String.class,
					new ResponseHandler.ResultCallback<String>() {
				@Override
				public void onSuccess(String path) {
					Upload upload = new Upload();
					upload.setRemotePath(remotePath);
					upload.setSucDatas(Collections.singletonList(file.getPath()));
					new UploadHeadTask(user, upload, true, context).start();
				}
				@Override
				public void onFailure(int code, String msg) {
					showMessage(msg);
				}
			});
		} catch (IOException e) {
			showMessage(e.getMessage());
		}
	}
	public void checkUpdate(final boolean showTip) {
		new ResponseHandler<JSONObject>().enqueue(ApiServiceFactory.getService(this).getLatestVersion(),
				this, JSONObject.class, new ResponseHandler.ResultCallback<JSONObject>() {
			@Override
			public void onSuccess(final JSONObject version) {
				try {
					if (version.getIntValue("versionCode") > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
						new AlertDialog.Builder(context).setMessage(getString(R.string.new_version, version.getString("versionName")))
								.setPositiveButton(R.string.confirm, (dialog, which) ->
										startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getString("url")))))
								.setNegativeButton(R.string.cancel, null).show();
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
