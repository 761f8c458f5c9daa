/*
 * Stores the effect spinner's position directly as the start screen's effectType, so the value
 * follows the order of the effect labels built in StartActivity.
 */
package com.prinetix.android.photoslideshow;

import android.view.View;
import android.widget.AdapterView;

final class EffectSelectListener implements
		AdapterView.OnItemSelectedListener {
	final StartActivity activity;

	EffectSelectListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		activity.effectType = position;
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
