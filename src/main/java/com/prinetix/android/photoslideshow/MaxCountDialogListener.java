/*
 * Handles the yes button of the saved-slideshow limit alert; the click does nothing, and the alert
 * dismisses itself.
 */
package com.prinetix.android.photoslideshow;

import android.content.DialogInterface;

final class MaxCountDialogListener implements
		DialogInterface.OnClickListener {
	final SaveClickListener parent;

	MaxCountDialogListener(SaveClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
