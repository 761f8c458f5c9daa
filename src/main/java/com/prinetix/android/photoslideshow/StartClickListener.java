/*
 * Starts the slideshow from the start screen's current settings when its start button is clicked.
 */
package com.prinetix.android.photoslideshow;

import android.view.View;

final class StartClickListener implements View.OnClickListener {
	final StartActivity activity;

	StartClickListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.startSlideshow();
	}
}
