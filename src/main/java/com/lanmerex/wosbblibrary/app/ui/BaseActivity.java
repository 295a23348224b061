/*
 * Base screen that fixes the setup order for subclasses and offers toast and title helpers.
 */
package com.lanmerex.wosbblibrary.app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.lanmerex.wosbblibrary.app.beans.User;

import butterknife.ButterKnife;

public abstract class BaseActivity extends Activity {
	protected Context context = this;
	protected User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData runs before setContentView so a subclass can prepare what getLayoutRes reads.
		// Binding needs the inflated layout, and refresh runs last, once views and listeners
		// exist.
		initData(savedInstanceState);
		setContentView(getLayoutRes());
		ButterKnife.bind(this);
		initView(savedInstanceState);
		initListener(savedInstanceState);
		refresh();
	}
	protected abstract int getLayoutRes();
	public abstract void initData(Bundle bundle);
	public abstract void initView(Bundle bundle);
	public abstract void initListener(Bundle bundle);
	/**
	 * Not called here; BaseRoleActivity.openRole invokes it.
	 */
	protected abstract void reload();
	protected abstract void refresh();

	public void showMessage(int res) {
		showMessage(getString(res));
	}
	public void showMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	public void setTitleText(String title) {
		setTitle(title);
	}
}
