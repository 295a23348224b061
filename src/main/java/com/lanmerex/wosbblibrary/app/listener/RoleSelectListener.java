/*
 * Callback for a chosen item index; BaseRoleActivity stores the index and reloads.
 */
package com.lanmerex.wosbblibrary.app.listener;

public interface RoleSelectListener {
	void openRole(int index);
}
