/*
 * Builds, fills and shows a spinner dialog in one static call: show applies the library's
 * ProgressHUD style, sets the bar's indeterminate flag, the message and the cancel behaviour, and
 * returns the dialog already visible, so the caller only has to dismiss it.
 */
package com.belsatia.customprogressbar;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsatia.mylib.R;

/**
 * A small progress dialog: a spinner over a message.
 */
public class ProgressHUD extends Dialog {

	public ProgressHUD(Context context, int theme) {
		super(context, theme);
	}

	public static ProgressHUD show(Context context, CharSequence message,
			boolean indeterminate, boolean cancelable,
			OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context, R.style.ProgressHUD);
		// The layout must be set first, because the two findViewById lookups below search inside
		// it and find nothing without it.
		dialog.setContentView(R.layout.progress_hud);
		((ProgressBar) dialog.findViewById(R.id.progressBar1)).setIndeterminate(indeterminate);
		((TextView) dialog.findViewById(R.id.message)).setText(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
