/*
 * Turns the stay spinner's position into milliseconds by looking up the seconds value in
 * stayTimeOptions; position 3 gives 5 seconds, stored as 5000.
 */
package com.prinetix.android.photoslideshow;

import android.view.View;
import android.widget.AdapterView;

final class StayTimeSelectListener implements
		AdapterView.OnItemSelectedListener {
	final StartActivity activity;

	StayTimeSelectListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		activity.stayTime = ((Integer) activity.stayTimeOptions.get(position))
				.intValue() * 1000;
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
