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
import com.lanmerex.wosbblibrary.app.beans.ServerParamas;
import com.lanmerex.wosbblibrary.app.constant.BroadcastActions;
import com.lanmerex.wosbblibrary.app.data.*;
import com.lanmerex.wosbblibrary.app.listener.RoleSelectListener;
import com.lanmerex.wosbblibrary.app.manager.*;
import com.lanmerex.wosbblibrary.app.ui.BaseActivity;

public abstract class BaseMainActivity extends BaseActivity implements RoleSelectListener {
	protected RoleManager roleManager;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			loadServerParams();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		user = UserBase.getUser(this);
		roleManager = RoleManager.create(this, user);
		super.onCreate(savedInstanceState);
		roleManager.bindView(findViewById(R.id.iv_head), findViewById(R.id.tv_name), findViewById(R.id.tv_birth),
				findViewById(R.id.tv_sex), findViewById(R.id.ll_info), findViewById(R.id.rl_release), user);
		findViewById(R.id.rl_child).setOnClickListener(v -> openRole(UserSettings.getInstance(this).getSelectedIndex(user)));
		registerReceiver(receiver, new IntentFilter(BroadcastActions.ACTION_SERVER_PARAMS_EMPTY));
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

	private void loadServerParams() {
		new ResponseHandler<ServerParamas>().enqueue(ApiServiceFactory.getService(this).getServerParams(user.getOrgId()), this, ServerParamas.class,
				params -> UserSettings.getInstance(this).saveServerParams(user.getOrgId(), params));
	}
	// picking and uploading a head picture is not in this build
	public void selectHeadImage(View view) {
		showMessage(R.string.head_unavailable);
	}
	public void checkUpdate(boolean showTip) {
		new ResponseHandler<JSONObject>().enqueue(ApiServiceFactory.getService(this).getLatestVersion(), this, JSONObject.class,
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
