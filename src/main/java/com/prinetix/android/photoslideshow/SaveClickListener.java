/*
 * Begins saving the current settings as a named slideshow. When 16 or more sessions are already
 * stored, an alert is shown and nothing else happens. Otherwise the name dialog opens, and
 * ConfirmNameListener handles its OK button.
 */
package com.prinetix.android.photoslideshow;

import android.app.AlertDialog;
import android.view.View;

import java.util.ArrayList;

final class SaveClickListener implements View.OnClickListener {
	final StartActivity activity;

	SaveClickListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		PSApplication app = (PSApplication) activity.getApplicationContext();

		ArrayList sessions = app.getSessionDb().loadSessions();

		// Every stored session is reloaded from the database on each click just to get the count.
		if (sessions.size() >= 16) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(android.R.string.dialog_alert_title);
			builder.setMessage(R.string.max_count);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setPositiveButton(android.R.string.yes,
					new MaxCountDialogListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			activity.showDialog(StartActivity.DIALOG_SAVE_NAME);
		}
	}
}
