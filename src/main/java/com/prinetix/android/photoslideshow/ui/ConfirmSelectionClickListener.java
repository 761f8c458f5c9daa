/*
 * On click, gathers the paths of the checked list rows into a string array, returns it to the
 * caller as an OK result, and closes the activity.
 */
package com.prinetix.android.photoslideshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;

import java.util.ArrayList;

final class ConfirmSelectionClickListener implements View.OnClickListener {
	final SelectTrackActivity activity;
	ConfirmSelectionClickListener(SelectTrackActivity caller) {
		this.activity = caller;
	}
	public final void onClick(View v) {
		SparseBooleanArray checkedPositions = activity.getListView().getCheckedItemPositions();
		ArrayList<String> selectedFiles = new ArrayList<String>();
		// Row positions map one to one onto activity.tracks, and positions missing from the array
		// read as false, so with nothing checked an empty array is returned.
		for(int i=0; i<activity.tracks.length; i++) {
			if(checkedPositions.get(i, false)) {
				selectedFiles.add(activity.tracks[i]);
			}
		}
		String[] selectedFileArray = new String[selectedFiles.size()];
		selectedFiles.toArray(selectedFileArray);
		Intent i = new Intent();
		i.putExtra(SelectTrackActivity.EXTRA_SELECTED_MUSIC, selectedFileArray);
		activity.setResult(Activity.RESULT_OK, i);
		activity.finish();
	}
}
