/*
 * Handles the OK button of the name dialog. A name that is already used by a saved slideshow is
 * rejected with a short toast. Any other name becomes a session record built from the start
 * screen's current settings; the record goes into the session database and the dialog closes.
 */
package com.prinetix.android.photoslideshow;

import android.view.View;
import android.widget.Toast;

import com.prinetix.android.photoslideshow.data.SessionDatabase;
import com.prinetix.android.photoslideshow.data.SessionRecord;

final class ConfirmNameListener implements View.OnClickListener {
	final StartActivity activity;

	ConfirmNameListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// nameInput is only assigned in onCreateDialog, so a click before the dialog exists does
		// nothing.
		if (activity.nameInput != null) {
			final String name = activity.nameInput.getText().toString();
			if (activity.hasSlideshowName(name)) {
				Toast.makeText(
						activity,
						activity.getResources().getString(R.string.name_exists),
						Toast.LENGTH_SHORT).show();
			} else {
				SessionDatabase db = ((PSApplication) activity
						.getApplicationContext()).getSessionDb();
				SessionRecord r = new SessionRecord();
				r.folders = activity.selectedFolders;
				r.loop = activity.loopPlay;
				r.sortType = activity.sortType;
				r.effect = activity.effectType;
				r.stay = activity.stayTime;
				// Animate-in is always on with the chosen time, while animate-out is always off
				// with its time fixed at 1000 ms.
				r.animateIn = true;
				r.inTime = activity.animTime;
				r.outTime = 1000;
				r.animateOut = false;
				r.tracks = activity.selectedTracks;
				r.sessionName = name;
				r.tapToNext = activity.touchToNext;
				db.insertSession(r);

				activity.dismissDialog(StartActivity.DIALOG_SAVE_NAME);
			}
		}
	}
}
