/*
 * Shows a confirmation dialog whose OK button starts a target activity and finishes the current
 * one, clearing the saved user first when asked to.
 */
package com.lanmerex.wosbblibrary.app.manager;

import android.app.*;
import android.content.*;

import com.lanmerex.wosbblibrary.app.data.UserBase;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class ConfirmDialogHelper {
	private Activity activity;

	// buttons 2: with cancel; action 2: log out before target opens
	public void showConfirmDialog(int messageRes, int buttons, int action, Class<?> target) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(messageRes)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> {
					// Clearing comes before startActivity so the target finds no saved user.
					if (action == 2) {
						UserBase.clear(activity);
					}
					activity.startActivity(new Intent(activity, target));
					activity.finish();
				});
		// Any other buttons value leaves only the OK button.
		if (buttons == 2) {
			builder.setNegativeButton(android.R.string.cancel, null);
		}
		builder.show();
	}
}
