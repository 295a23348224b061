/*
 * Kindergarten role built on TeacherRole. It keeps TeacherRole's org, taken from the user, and its
 * employee main card, but lists the user's kindergartens as picker items and sends no class ids.
 */
package com.lanmerex.wosbblibrary.app.manager;

import android.content.Context;
import android.widget.*;

import com.lanmerex.wosbblibrary.R;
import com.lanmerex.wosbblibrary.app.beans.*;
import com.lanmerex.wosbblibrary.utils.ImageLoader;

import java.util.*;

public class KindergartenRole extends TeacherRole {
	public KindergartenRole(Context context) {
		super(context);
	}

	@Override
	public String getRoleTitle(User user) {
		return context.getString(R.string.role_kindergarten);
	}
	@Override
	public String[] getChildNames(User user) {
		return user.getKindergartenList().stream().map(Kindergarten::getName).toArray(String[]::new);
	}
	@Override
	public Set<String> getClassIds(User user) {
		// Returns a new empty set on each call, so getReleaseCircle sends the org with no class
		// ids.
		return new HashSet<>();
	}
	@Override
	public int getChildCount(User user) {
		return user.getKindergartenList() == null ? 0 : user.getKindergartenList().size();
	}
	@Override
	public Map<String, Object> getParams(User user, int index) {
		return Collections.singletonMap("kindergartenId", user.getKindergartenList().get(index).getKinderagartenId());
	}
	@Override
	public void bindHeader(ImageView ivHead, TextView tvName, TextView tvRole, User user, int pos) {
		// pos indexes kindergartenList directly; a pos out of range throws.
		ImageLoader.loadHead(context, user.getKindergartenList().get(pos).getLogo(), ivHead);
		tvName.setText(user.getKindergartenList().get(pos).getName());
		tvRole.setText(getRoleTitle(user));
	}
}
