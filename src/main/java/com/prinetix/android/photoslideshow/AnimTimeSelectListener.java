/*
 * Converts the position picked in the animation-time spinner into milliseconds and stores it in
 * the start screen's animTime field.
 */
package com.prinetix.android.photoslideshow;

import android.view.View;
import android.widget.AdapterView;

final class AnimTimeSelectListener implements
		AdapterView.OnItemSelectedListener {
	final StartActivity activity;

	AnimTimeSelectListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		// Each position adds one second, so position 0 gives 1000 and position 2 gives 3000.
		activity.animTime = (position * 1000) + 1000;
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
