package com.lanmerex.wosbblibrary.app.manager;

import com.lanmerex.wosbblibrary.app.beans.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

import static org.junit.Assert.*;

public class RoleManagerTest extends AppTest {
	private RoleManager create(User user) {
		RoleManager.instance = null;
		return RoleManager.create(RuntimeEnvironment.getApplication(), user);
	}
	@Test
	public void rolesAndTheirChildren() {
		User guardian = user(0), teacher = user(1), principal = user(2);
		RoleManager role = create(guardian);
		assertTrue(role instanceof GuardianRole);
		assertArrayEquals(new String[] {"Tom Wang", "Amy Wang"}, role.getChildNames(guardian));
		assertEquals(new HashSet<>(Arrays.asList("c1", "c2")), role.getReleaseCircle(guardian, 1, 0, 10).getClassIds());
		assertEquals("org1", role.getOrgId(guardian));
		role = create(teacher);
		assertEquals(TeacherRole.class, role.getClass());
		assertEquals("Moonlight", role.getChildNames(teacher)[1]);
		assertEquals(2, role.getClassIds(teacher).size());
		role = create(principal);
		assertTrue(role instanceof KindergartenRole);
		assertEquals("Rainbow Kindergarten", role.getChildNames(principal)[1]);
		assertTrue(role.getClassIds(principal).isEmpty());
		assertTrue(create(null) instanceof GuardianRole);
	}
}
