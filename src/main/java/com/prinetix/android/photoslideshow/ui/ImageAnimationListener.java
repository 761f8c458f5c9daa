/*
 * Drives the slideshow cycle from animation callbacks. When an animation starts, the next file
 * begins loading. When it ends, the pause before the following image starts, unless tap-to-advance
 * mode is on.
 */
package com.prinetix.android.photoslideshow.ui;

import android.view.animation.Animation;

final class ImageAnimationListener implements Animation.AnimationListener {
	final ImageActivity activity;
	ImageAnimationListener(ImageActivity caller) {
		this.activity = caller;
	}

	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
	 */
	public final void onAnimationEnd(Animation animation) {
		if(!activity.m_tapToNext)
			activity.startSleep();
		// Sets the animation's listener back to activity.animationListener, so later runs of this
		// animation report to that object.
		animation.setAnimationListener(activity.animationListener);
	}

	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation.Animation)
	 */
	public final void onAnimationRepeat(Animation arg0) {}

	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationStart(android.view.animation.Animation)
	 */
	public final void onAnimationStart(Animation arg0) {
		// load next
		activity.loadNextFile();
	}

}
