// Stand-in for appcompat's AlertDialog: the members the code calls, handing on to android.app.AlertDialog.
package android.support.v7.app;

import android.content.*;

/**
 * Unlike appcompat's, this extends no Dialog and wraps a framework AlertDialog.
 */
public class AlertDialog {
	private android.app.AlertDialog dialog;

	public void show() {
		dialog.show();
	}

	public static class Builder {
		private android.app.AlertDialog.Builder builder;

		public Builder(Context context) {
			builder = new android.app.AlertDialog.Builder(context);
		}
		public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
			builder.setItems(items, listener);
			return this;
		}
		public AlertDialog create() {
			AlertDialog alertDialog = new AlertDialog();
			alertDialog.dialog = builder.create();
			return alertDialog;
		}
	}
}
