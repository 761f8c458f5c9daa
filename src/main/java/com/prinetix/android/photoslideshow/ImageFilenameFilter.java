/*
 * Accepts a directory entry whose name ends in .bmp, .jpg, .jpeg or .png, ignoring case.
 */
package com.prinetix.android.photoslideshow;

import java.io.File;
import java.io.FilenameFilter;

public final class ImageFilenameFilter implements FilenameFilter {
	/** Check if we want the file. */
	@Override
	public final boolean accept(File dir, String fname) {
		return ImageFiles.isBmp(fname) || ImageFiles.isJpeg(fname)
				|| ImageFiles.isPng(fname);
	}
}
