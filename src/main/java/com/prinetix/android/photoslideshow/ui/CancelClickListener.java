/*
 * Closes the owning track selection activity when the attached view is clicked, setting no result
 * of its own.
 */
package com.prinetix.android.photoslideshow.ui;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final SelectTrackActivity activity;
    CancelClickListener(SelectTrackActivity caller) {
    	this.activity = caller;
    }
	public final void onClick(View v) {
		activity.finish();
	}
}
