/*
 * Static helpers that read the app's package version and the default display's metrics. From the
 * screen size they work out a thumbnail grid cell size, and they join paths into one
 * semicolon-separated string.
 */
package com.prinetix.android.photoslideshow;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Encapsulate access to system information
 */
public final class SystemInfo {
	public static String PATH_SEPARATOR = "/";
	public static String PNG_EXTENSION = ".png";
	public static double EPSILON = 0.000001;
	
	public static int getVersionCode(Context context) {
		PackageInfo pInfo = getPackageInfo(context);
		// A result of -1 means the package info could not be read.
		return pInfo == null ? -1 : pInfo.versionCode;
	}

	/**
	 * Example: {"a", "b", "c"} gives "a;b;c". A single element is returned as it is, and null or
	 * an empty array gives an empty string.
	 */
	public static String joinPaths(String[] paths) {
		String ret = "";
		if (paths != null) {
			if (paths.length == 1) {
				ret = paths[0];
			} else if (paths.length > 1) {
				for (int i = 0; i < paths.length - 1; i++) {
					ret = ret + paths[i];
					ret = ret + ";";
				}
				ret = ret + paths[paths.length - 1];
			}
		}
		return ret;
	}

	public static String getVersionName(Context context) {
		PackageInfo pInfo = getPackageInfo(context);
		return pInfo == null ? "0.0" : pInfo.versionName;
	}

	public static int getGridSize(Context ctx) {
		int shorterSide = getShorterSide(ctx);
		// Three exact shorter-side widths get fixed sizes; any other width is decided by the
		// physical diagonal.
		if (shorterSide == 240) {
			return 120;
		} else if (shorterSide == 320) {
			return 140;
		} else if (shorterSide == 480) {
			return 160;
		} else {
			DisplayMetrics dm = getDisplayMetrics(ctx);
			// The diagonal in inches comes from pixels divided by dpi on each axis. Above 5.5
			// inches four cells fit across the shorter side, otherwise three, each less 10 pixels.
			// Example: a 1080-pixel side on a 6-inch screen gives 1080 / 4 - 10 = 260.
			if (Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2.0)
					+ Math.pow(dm.heightPixels / dm.ydpi, 2.0)) > 5.5) {
				return shorterSide / 4 - 10;
			} else {
				return shorterSide / 3 - 10;
			}
		}
	}

	public static int getLongerSide(Context ctx) {
		DisplayMetrics metrics = getDisplayMetrics(ctx);
		int longerSide = metrics.heightPixels > metrics.widthPixels ? metrics.heightPixels
				: metrics.widthPixels;
		return longerSide;
	}

	public static int getShorterSide(Context ctx) {
		DisplayMetrics metrics = getDisplayMetrics(ctx);
		int shorterSide = metrics.heightPixels < metrics.widthPixels ? metrics.heightPixels
				: metrics.widthPixels;
		return shorterSide;
	}

	public static int getDensityDpi(Context ctx) {
		DisplayMetrics metrics = getDisplayMetrics(ctx);
		return metrics.densityDpi;
	}

	public static int getDensityQuarter(Context ctx) {
		DisplayMetrics metrics = getDisplayMetrics(ctx);
		// Integer division, so 240 dpi gives 60 and 213 gives 53.
		return metrics.densityDpi / 4;
	}

	/**
	 * Any exception yields null, which the version getters turn into -1 or "0.0".
	 */
	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo pInfo = null;
		try {
			final String packageName = context.getPackageName();
			final PackageManager manager = context.getPackageManager();

			pInfo = manager.getPackageInfo(packageName, 0);
		} catch (Exception ex) {
		}
		return pInfo;
	}

	private static DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
}
