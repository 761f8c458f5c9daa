/*
 * Unchecks every row of the activity's list when the attached view is clicked.
 */
package com.prinetix.android.photoslideshow.ui;

import android.view.View;

final class ClearSelectionClickListener implements View.OnClickListener {
	final SelectTrackActivity activity;
    ClearSelectionClickListener(SelectTrackActivity caller) {    	
    	this.activity = caller;
    }
	public final void onClick(View v) {
		activity.getListView().clearChoices();
		// Redraws the visible rows so their check marks disappear at once, since clearChoices only
		// resets the checked state.
		activity.getListView().invalidateViews();
	}
}
