/*
 * Defines role behaviour for a guardian. The picker items are the user's students, whose names,
 * ids and headers drive the role screen. The main card shows the guardian and hides the info and
 * release views. The org comes from the currently selected student through UserLookup, and
 * TeacherRole and KindergartenRole build on this class.
 */
package com.lanmerex.wosbblibrary.app.manager;

import android.content.Context;
import android.view.View;
import android.widget.*;

import com.lanmerex.wosbblibrary.R;
import com.lanmerex.wosbblibrary.app.beans.*;
import com.lanmerex.wosbblibrary.app.beans.Class;
import com.lanmerex.wosbblibrary.app.data.UserLookup;
import com.lanmerex.wosbblibrary.utils.ImageLoader;

import java.util.*;
import java.util.stream.Collectors;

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
		// Expects a non-null studentList; only getChildCount treats null as zero.
		return user.getStudentList().stream().map(Student::getName).toArray(String[]::new);
	}
	@Override
	public Set<String> getClassIds(User user) {
		// Merges every class of every student into one set, so two children both in class c1 give
		// just {c1}.
		return user.getStudentList().stream().flatMap(s -> s.getClasses().stream()).map(Class::getClassId).collect(Collectors.toSet());
	}
	@Override
	public String getOrgId(User user) {
		return UserLookup.getCurrentStudent(context, user).getOrgId();
	}
	@Override
	public ReleaseCircle getReleaseCircle(User user, int type, int pos, int rows) {
		// Uses the org of the selected student but the class ids of all students.
		return new ReleaseCircle(getOrgId(user), getClassIds(user), type, pos, rows);
	}
	@Override
	public int getChildCount(User user) {
		return user.getStudentList() == null ? 0 : user.getStudentList().size();
	}
	@Override
	public Map<String, Object> getParams(User user, int index) {
		// An index outside studentList throws.
		return Collections.singletonMap("studentId", user.getStudentList().get(index).getStudentId());
	}
	@Override
	public void bindHeader(ImageView ivHead, TextView tvName, TextView tvRole, User user, int pos) {
		Student student = UserLookup.getStudentAt(context, user, pos);
		ImageLoader.loadHead(context, student.getHeadImg(), ivHead);
		tvName.setText(student.getName());
		tvRole.setText(getRoleTitle(user));
	}
	@Override
	public void bindView(ImageView ivHead, TextView tvName, TextView tvBirth, TextView tvSex,
			LinearLayout llInfoView, RelativeLayout rlRelease, User user) {
		ImageLoader.loadHead(context, user.getGuardian().getHeadImg(), ivHead);
		tvName.setText(user.getGuardian().getName());
		llInfoView.setVisibility(View.GONE);
		rlRelease.setVisibility(View.GONE);
	}
}
