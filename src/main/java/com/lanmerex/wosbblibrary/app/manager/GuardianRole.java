package com.lanmerex.wosbblibrary.app.manager;

import android.content.Context;
import android.view.View;
import android.widget.*;

import com.lanmerex.wosbblibrary.R;
import com.lanmerex.wosbblibrary.app.beans.*;
import com.lanmerex.wosbblibrary.app.beans.Class;
import com.lanmerex.wosbblibrary.app.data.UserLookup;
import com.lanmerex.wosbblibrary.utils.*;

import java.util.*;
import java.util.stream.Collectors;

/** A guardian, whose children are the user's students. */
public class GuardianRole extends RoleManager {
	public GuardianRole(Context context) {
		super(context);
	}

	@Override
	public int getLayoutRes(Context context) {
		return R.layout.activity_role;
	}
	@Override
	public String getRoleTitle(User user) {
		return context.getString(R.string.role_guardian);
	}
	@Override
	public String[] getChildNames(User user) {
		return user.getStudentList().stream().map(Student::getName).toArray(String[]::new);
	}
	@Override
	public Set<String> getClassIds(User user) {
		return user.getStudentList().stream().flatMap(s -> s.getClasses().stream()).map(Class::getClassId).collect(Collectors.toSet());
	}
	// the current student's organisation
	@Override
	public String getOrgId(User user) {
		Student s = UserLookup.getCurrentStudent(context, user);
		return s == null ? null : s.getOrgId();
	}
	@Override
	public ReleaseCircle getReleaseCircle(User user, int type, int pos, int rows) {
		return new ReleaseCircle(getOrgId(user), getClassIds(user), type, pos, rows);
	}
	@Override
	public int getChildCount(User user) {
		return user.getStudentList() == null ? 0 : user.getStudentList().size();
	}
	@Override
	public Map<String, Object> getParams(User user, int index) {
		Map<String, Object> params = new HashMap<>();
		params.put("studentId", user.getStudentList().get(index).getStudentId());
		params.put("orgId", user.getStudentList().get(index).getOrgId());
		return params;
	}
	@Override
	public void bindHeader(ImageView ivHead, TextView tvName, TextView tvRole, User user, int pos) {
		Student s = UserLookup.getStudentAt(context, user, pos);
		if (s != null) {
			ImageLoader.loadHead(context, s.getHeadImg(), ivHead);
			ViewUtils.setText(tvName, s.getName());
		}
		tvRole.setText(getRoleTitle(user));
	}
	// the guardian, with the current student's birthday and gender
	@Override
	public void bindView(ImageView ivHead, TextView tvName, TextView tvBirth, TextView tvSex,
			LinearLayout llInfoView, RelativeLayout rlRelease, User user) {
		ImageLoader.loadHead(context, user.getGuardian().getHeadImg(), ivHead);
		ViewUtils.setText(tvName, user.getGuardian().getName());
		rlRelease.setVisibility(View.GONE);
		Student s = UserLookup.getCurrentStudent(context, user);
		llInfoView.setVisibility(s == null ? View.GONE : View.VISIBLE);
		if (s != null) {
			ViewUtils.setText(tvBirth, s.getBirthday());
			setGenderText(tvSex, s.getSex());
		}
	}
}
