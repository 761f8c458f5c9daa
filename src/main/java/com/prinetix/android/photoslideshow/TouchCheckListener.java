/*
 * Stores the tap-to-next choice on the start screen, disables the stay spinner while it is on, and
 * resets that spinner to its first option.
 */
package com.prinetix.android.photoslideshow;

import android.widget.CompoundButton;

final class TouchCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final StartActivity activity;

	TouchCheckListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.touchToNext = isChecked;
		activity.staySpinner.setEnabled(!isChecked);
		activity.staySpinner.setSelection(0);
	}
}
