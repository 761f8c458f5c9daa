/*
 * Opens SelectTrackActivity with the currently selected tracks and asks for a result under
 * REQUEST_PICK_TRACK. StartActivity.onActivityResult matches that code to update its track list
 * and its label.
 */
package com.prinetix.android.photoslideshow;

import android.content.Intent;
import android.view.View;

import com.prinetix.android.photoslideshow.ui.SelectTrackActivity;

final class MusicClickListener implements View.OnClickListener {
	final StartActivity activity;

	MusicClickListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, SelectTrackActivity.class);
		intent.putExtra(SelectTrackActivity.EXTRA_SELECTED_MUSIC,
				activity.selectedTracks);
		activity.startActivityForResult(intent, StartActivity.REQUEST_PICK_TRACK);
	}
}
