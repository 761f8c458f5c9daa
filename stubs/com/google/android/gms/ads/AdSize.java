/*
 * Stand-in for Google AdMob's AdSize, which no registry here serves: only the banner size that
 * MainActivity asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
