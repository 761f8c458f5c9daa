/*
 * Finishes the start screen when its cancel button is clicked; settings changed there are not
 * persisted.
 */
package com.prinetix.android.photoslideshow;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final StartActivity activity;

	FinishClickListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
