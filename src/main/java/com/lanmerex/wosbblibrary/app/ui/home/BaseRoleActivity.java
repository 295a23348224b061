/*
 * Role detail screen for one picked item. launch passes the user as a JSON extra with the item
 * index, and onCreate reads both before BaseActivity's setup runs. Choosing another item in the
 * picker updates roleIndex and calls reload.
 */
package com.lanmerex.wosbblibrary.app.ui.home;

import android.content.*;
import android.os.Bundle;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.lanmerex.wosbblibrary.R;
import com.lanmerex.wosbblibrary.app.beans.User;
import com.lanmerex.wosbblibrary.app.listener.RoleSelectListener;
import com.lanmerex.wosbblibrary.app.manager.*;
import com.lanmerex.wosbblibrary.app.ui.BaseActivity;

import butterknife.Bind;

public abstract class BaseRoleActivity extends BaseActivity implements RoleSelectListener {
	protected RoleManager roleManager;
	protected int roleIndex;
	protected ConnectTypeHelper connectTypeHelper;
	@Bind(R.id.ll_role_info) protected View roleInfoView;
	@Bind(R.id.tv_select_tip) protected TextView tvSelectTip;
	@Bind(R.id.iv_head) protected ImageView ivHead;
	@Bind(R.id.tv_name) protected TextView tvName;
	@Bind(R.id.tv_birthday) protected TextView tvBirthday;
	@Bind(R.id.tv_sex) protected TextView tvSex;
	@Bind(R.id.tv_kindergarten) protected TextView tvKindergarten;
	@Bind(R.id.tv_child_name) protected TextView tvChildName;
	@Bind(R.id.ll_guardian) protected View guardianLayout;
	@Bind(R.id.ll_guardian_container) protected LinearLayout guardianContainer;

	public static void launch(Context context, Class<?> cls, User user, int index) {
		context.startActivity(new Intent(context, cls).putExtra("user", JSON.toJSONString(user)).putExtra("index", index));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		user = JSON.parseObject(getIntent().getStringExtra("user"), User.class);
		// The index falls back to 0 when the extra is absent.
		roleIndex = getIntent().getIntExtra("index", 0);
		connectTypeHelper = new ConnectTypeHelper(this);
		super.onCreate(savedInstanceState);
		// The listener is set after super.onCreate because ButterKnife fills the bound views only
		// there.
		tvSelectTip.setOnClickListener(v -> roleManager.showChildPicker(this, this, user));
	}
	@Override
	protected int getLayoutRes() {
		// roleManager is not assigned in this class; a subclass must set it in initData, which
		// BaseActivity runs before this method.
		return roleManager.getLayoutRes(this);
	}
	@Override
	public void openRole(int index) {
		roleIndex = index;
		reload();
	}
}
