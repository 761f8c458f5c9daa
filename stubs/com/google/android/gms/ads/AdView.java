/*
 * Stand-in for Google AdMob's AdView, which no registry here serves and whose ad service is not
 * here: a plain grey banner of the ad size that fetches nothing. It keeps the state that the
 * activity's lifecycle gives it, so that the banner can be seen to follow pause, resume and
 * destroy.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public final class AdView extends View {
	private AdSize adSize = null;
	private boolean paused = false;
	private boolean destroyed = false;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.GRAY);
	}

	/** No ads are fetched, so the unit is not needed. */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/** Asks no server: the grey banner is the ad. */
	public void loadAd(AdRequest request) {
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void destroy() {
		destroyed = true;
	}

	/**
	 * isPaused and isDestroyed exist only in this stub; the real AdView exposes no such state, so
	 * only tests read it.
	 */
	public boolean isPaused() {
		return paused;
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = adSize == null ? 0 : Math.round(adSize.width * density);
		int height = adSize == null ? 0 : Math.round(adSize.height * density);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
