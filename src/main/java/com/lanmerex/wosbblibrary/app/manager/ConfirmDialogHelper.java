package com.lanmerex.wosbblibrary.app.manager;

import android.app.*;
import android.content.*;

import com.lanmerex.wosbblibrary.app.data.UserBase;

public class ConfirmDialogHelper {
	private Activity activity;

	public ConfirmDialogHelper(Activity activity) {
		this.activity = activity;
	}
	// buttons 2 adds cancel; action 2 logs out; confirm opens target and finishes the activity
	public void showConfirmDialog(int messageRes, int buttons, int action, Class<?> target) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(messageRes)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> {
					if (action == 2) {
						UserBase.clear(activity);
					}
					activity.startActivity(new Intent(activity, target));
					activity.finish();
				});
		if (buttons == 2) {
			builder.setNegativeButton(android.R.string.cancel, null);
		}
		builder.show();
	}
}
