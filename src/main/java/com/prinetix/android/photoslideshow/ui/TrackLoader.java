/*
 * Loads the activity's track paths when run and posts them, possibly null, as a what-0 message to
 * the activity's handler, which processes it on its own thread.
 */
package com.prinetix.android.photoslideshow.ui;

import android.os.Message;

final class TrackLoader implements Runnable {
	final SelectTrackActivity activity;
	TrackLoader(SelectTrackActivity caller) {
		this.activity = caller;
	}
	public final void run() {
		String list[] = activity.loadTrackPaths();
		Message msg = activity.handler.obtainMessage(0, list);
        activity.handler.sendMessage(msg);
	}
}
