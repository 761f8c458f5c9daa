/*
 * Closes the track selection activity, reached through the handler, when the no-music alert's
 * button is pressed.
 */
package com.prinetix.android.photoslideshow.ui;

import android.content.DialogInterface;

final class NoMusicDialogListener implements DialogInterface.OnClickListener {
	final TrackListHandler handler;
	NoMusicDialogListener(TrackListHandler caller) {
		this.handler = caller;
	}
    public final void onClick(DialogInterface dialog, int which) {
    	handler.activity.finish();
    }
}
