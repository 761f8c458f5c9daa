/*
 * Closes the slideshow-name dialog when its cancel button is clicked, so nothing is saved.
 */
package com.prinetix.android.photoslideshow;

import android.view.View;

final class CancelNameDialogListener implements View.OnClickListener {
	final StartActivity activity;

	CancelNameDialogListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.dismissDialog(StartActivity.DIALOG_SAVE_NAME);
	}
}
