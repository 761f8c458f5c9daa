/*
 * Stores the sort spinner's position directly as the start screen's sortType, so the value follows
 * the order of the sort labels built in StartActivity.
 */
package com.prinetix.android.photoslideshow;

import android.view.View;
import android.widget.AdapterView;

final class SortSelectListener implements
		AdapterView.OnItemSelectedListener {
	final StartActivity activity;

	SortSelectListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		activity.sortType = position;
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
