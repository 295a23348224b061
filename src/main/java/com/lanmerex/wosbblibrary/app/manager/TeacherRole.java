/*
 * Defines the staff role. The picker items are the user's classes, which supply names, class ids,
 * the classId parameter and class logo headers. The org is the user's own, and the main card shows
 * the employee with the release view visible.
 */
package com.lanmerex.wosbblibrary.app.manager;

import android.content.Context;
import android.view.View;
import android.widget.*;

import com.lanmerex.wosbblibrary.R;
import com.lanmerex.wosbblibrary.app.beans.*;
import com.lanmerex.wosbblibrary.app.beans.Class;
import com.lanmerex.wosbblibrary.utils.ImageLoader;

import java.util.*;
import java.util.stream.Collectors;

// an employee: the guardian's role screen and circle query, for classes
public class TeacherRole extends GuardianRole {
	public TeacherRole(Context context) {
		super(context);
	}

	@Override
	public String getRoleTitle(User user) {
		return context.getString(R.string.role_teacher);
	}
	@Override
	public String[] getChildNames(User user) {
		return user.getClassList().stream().map(Class::getClassName).toArray(String[]::new);
	}
	@Override
	public Set<String> getClassIds(User user) {
		// Duplicate class ids collapse into one entry of the set.
		return user.getClassList().stream().map(Class::getClassId).collect(Collectors.toSet());
	}
	@Override
	public String getOrgId(User user) {
		// Read from the user itself rather than from the selected entry.
		return user.getOrgId();
	}
	@Override
	public int getChildCount(User user) {
		// A null classList counts as 0; the other methods need it to be non-null.
		return user.getClassList() == null ? 0 : user.getClassList().size();
	}
	@Override
	public Map<String, Object> getParams(User user, int index) {
		return Collections.singletonMap("classId", user.getClassList().get(index).getClassId());
	}
	@Override
	public void bindHeader(ImageView ivHead, TextView tvName, TextView tvRole, User user, int pos) {
		// pos indexes classList directly; a pos out of range throws.
		ImageLoader.loadHead(context, user.getClassList().get(pos).getLogo(), ivHead);
		tvName.setText(user.getClassList().get(pos).getClassName());
		tvRole.setText(getRoleTitle(user));
	}
	@Override
	public void bindView(ImageView ivHead, TextView tvName, TextView tvBirth, TextView tvSex,
			LinearLayout llInfoView, RelativeLayout rlRelease, User user) {
		ImageLoader.loadHead(context, user.getEmployee().getHeadImg(), ivHead);
		tvName.setText(user.getEmployee().getName());
		llInfoView.setVisibility(View.GONE);
		// Visible here, where GuardianRole hides it.
		rlRelease.setVisibility(View.VISIBLE);
	}
}
