/*
 * Mirrors the loop checkbox into the start screen's loopPlay field, which is persisted only when a
 * slideshow starts or is saved.
 */
package com.prinetix.android.photoslideshow;

import android.widget.CompoundButton;

final class LoopCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final StartActivity activity;

	LoopCheckListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.loopPlay = isChecked;
	}
}
