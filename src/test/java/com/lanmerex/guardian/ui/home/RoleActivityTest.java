package com.lanmerex.guardian.ui.home;

import android.app.*;
import android.view.*;

import com.lanmerex.guardian.R;
import com.lanmerex.wosbblibrary.app.beans.User;
import com.lanmerex.wosbblibrary.app.data.UserSettings;
import com.lanmerex.wosbblibrary.app.manager.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RoleActivityTest extends AppTest {
	@Test
	public void myChildShowsTheChildAndItsGuardians() throws Exception {
		MainActivity main = open(login("guardian", "123456"), MainActivity.class);
		main.findViewById(R.id.rl_child).performClick();
		Activity role = open(main, RoleActivity.class);
		ViewGroup guardians = role.findViewById(R.id.ll_guardian_container);
		await(() -> guardians.getChildCount() == 2);
		assertEquals(View.VISIBLE, role.findViewById(R.id.ll_role_info).getVisibility());
		assertEquals("Tom Wang 2021-05-01 Male Sunshine Kindergarten", text(role, R.id.tv_name) + " "
				+ text(role, R.id.tv_birthday) + " " + text(role, R.id.tv_sex) + " " + text(role, R.id.tv_kindergarten));
		assertEquals("Master guardian Mother", text(guardians.getChildAt(0), R.id.tv_relationship) + " "
				+ text(guardians.getChildAt(0), R.id.tv_relationship_name));
		assertEquals("Second guardian", text(guardians.getChildAt(1), R.id.tv_relationship));
	}
	@Test
	public void pickerSwitchesBetweenTwoChildren() throws Exception {
		User user = user(0);
		RoleActivity role = launch(user);
		role.findViewById(R.id.tv_select_tip).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog picker = shadowOf(dialog);
		assertEquals("Amy Wang", picker.getItems()[1]);
		picker.clickOnItem(1);
		assertEquals(1, UserSettings.getInstance(role).getSelectedIndex(user));
		assertEquals("Amy Wang", text(role, R.id.tv_name));
		await(() -> role.findViewById(R.id.ll_guardian).getVisibility() == View.GONE);
		user.getStudentList().remove(1);
		launch(user).findViewById(R.id.tv_select_tip).performClick();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}
	@Test
	public void emptyUserOrChildren() {
		Robolectric.setupActivity(RoleActivity.class);
		assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
		User user = user(0);
		user.setStudentList(null);
		assertEquals(View.GONE, launch(user).findViewById(R.id.ll_role_info).getVisibility());
		assertEquals("No child is linked to this account", ShadowToast.getTextOfLatestToast());
	}
	private RoleActivity launch(User user) {
		Activity main = Robolectric.setupActivity(Activity.class);
		RoleActivity.launch(main, RoleActivity.class, user, 0);
		return Robolectric.buildActivity(RoleActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}
}
