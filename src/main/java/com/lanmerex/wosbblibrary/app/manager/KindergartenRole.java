package com.lanmerex.wosbblibrary.app.manager;

import android.content.Context;
import android.widget.*;

import com.lanmerex.wosbblibrary.R;
import com.lanmerex.wosbblibrary.app.beans.*;
import com.lanmerex.wosbblibrary.utils.*;

import java.util.*;

/** A kindergarten user, whose children are the user's kindergartens; an employee as a teacher is. */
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
	// no class filter: the whole kindergarten
	@Override
	public Set<String> getClassIds(User user) {
		return new HashSet<>();
	}
	@Override
	public int getChildCount(User user) {
		return user.getKindergartenList() == null ? 0 : user.getKindergartenList().size();
	}
	@Override
	public Map<String, Object> getParams(User user, int index) {
		Map<String, Object> params = new HashMap<>();
		params.put("kindergartenId", user.getKindergartenList().get(index).getKinderagartenId());
		params.put("orgId", getOrgId(user));
		return params;
	}
	@Override
	public void bindHeader(ImageView ivHead, TextView tvName, TextView tvRole, User user, int pos) {
		if (pos < getChildCount(user)) {
			Kindergarten k = user.getKindergartenList().get(pos);
			ImageLoader.loadHead(context, k.getLogo(), ivHead);
			ViewUtils.setText(tvName, k.getName());
		}
		tvRole.setText(getRoleTitle(user));
	}
}
