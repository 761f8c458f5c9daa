package com.prinetix.android.photoslideshow.ui;

import android.view.MotionEvent;

public class MotionEventWrapper {
	protected MotionEvent event;
	
	protected MotionEventWrapper(MotionEvent ev) {
		event = ev;
	}

	public static MotionEventWrapper create(MotionEvent ev) {
		// returns the wrapper
		MotionEventWrapper wrapper;
		// If MotionEventCompat fails verification with a VerifyError, the basic wrapper is used,
		// which only exposes getAction.
		try {
			// Succeeds where the extended wrapper can be loaded
			wrapper = new MotionEventCompat(ev);
		} catch (VerifyError e) {
			// Falls back to the basic wrapper
			wrapper = new MotionEventWrapper(ev);
		}
		return wrapper;
	}
	
	public final int getAction() {
		return event.getAction();
	}
}
