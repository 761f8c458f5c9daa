/*
 * Static helpers that find image files in a folder by extension and list them by name or through
 * FileModifiedComparator, optionally reversed. They also count those files, take the file name
 * from a path, and turn a file's EXIF orientation into degrees. Paths are joined with a slash, and
 * listings return an empty array when the folder cannot be read.
 */
package com.prinetix.android.photoslideshow;

import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

/**
 * Image files related system information
 */
public final class ImageFiles {

	public static String PATH_SEPARATOR = "/";
	public static String PNG_EXTENSION = ".png";

	public static boolean isPng(String file) {
		final String lowercase = file.toLowerCase();
		return lowercase.endsWith(PNG_EXTENSION);
	}

	/*
	 * list images in folder
	 */
	public static String[] listImages(String folder, int sortType) {
		String[] returnFiles;
		File folderFile = new File(folder + PATH_SEPARATOR);
		ImageFilenameFilter filenameFilter = new ImageFilenameFilter();

		// Sort types 2 and 3 order the File objects with FileModifiedComparator and return
		// absolute paths. Every other value sorts by name and returns paths built from the given
		// folder string.
		if (sortType == 2 || sortType == 3) {

			File[] files = folderFile.listFiles(filenameFilter);
			// listFiles returns null when the folder does not exist or cannot be read.
			if (files == null) {
				return new String[0];
			}
			Arrays.sort(files, new FileModifiedComparator());
			returnFiles = new String[files.length];
			for (int i = 0; i < returnFiles.length; i++) {
				returnFiles[i] = files[i].getAbsolutePath();
			}

		} else {
			returnFiles = folderFile.list(filenameFilter);
			if (returnFiles == null) {
				return new String[0];
			}
			if (returnFiles != null && returnFiles.length > 0) {
				Arrays.sort(returnFiles);
			}
			for (int i = 0; i < returnFiles.length; i++) {
				returnFiles[i] = folder + PATH_SEPARATOR + returnFiles[i];
			}
		}
		// Types 1 and 3 reverse the order. Arrays.asList is a view, so reversing it reorders
		// returnFiles in place; for example, a, b, c with type 1 becomes c, b, a.
		if (sortType == 1 || sortType == 3) {
			Collections.reverse(Arrays.asList(returnFiles));
		}
		return returnFiles;
	}

	public static boolean isJpeg(String file) {
		final String fname = file.toLowerCase();
		return fname.endsWith(".jpg") || fname.endsWith(".jpeg");
	}

	public static boolean isBmp(String file) {
		final String lowercase = file.toLowerCase();
		return lowercase.endsWith(".bmp");
	}

	public static int countImages(String folder) {
		File folderFile = new File(folder + PATH_SEPARATOR);
		ImageFilenameFilter filenameFilter = new ImageFilenameFilter();
		final File[] files = folderFile.listFiles(filenameFilter);
		// Only accepted image files are counted, and an unreadable folder counts as 0.
		return files == null ? 0 : files.length;
	}

	public static String[] listImagePaths(String folder) {
		File folderFile = new File(folder + PATH_SEPARATOR);
		ImageFilenameFilter filenameFilter = new ImageFilenameFilter();
		final File[] files = folderFile.listFiles(filenameFilter);
		// The paths are not sorted; they come in whatever order the file system lists them.
		String[] result = new String[files == null ? 0 : files.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = files[i].getAbsolutePath();
		}
		return result;
	}

	public static String getFileName(String uri) {
		String filename = uri;
		int lastIndex = filename.lastIndexOf(PATH_SEPARATOR);
		// Example: "/sdcard/a.jpg" gives "a.jpg", and a string with no slash comes back unchanged.
		if (lastIndex >= 0) {
			filename = filename.substring(lastIndex + 1, filename.length());
		}

		return filename;
	}

	public static float getExifRotation(String filename) {
		float rotation = 0;
		ExifInterface exif;
		try {
			exif = new ExifInterface(filename);
		} catch (IOException ex) {
			return rotation;
		}

		// A missing tag reads as 0. Only the three rotation orientations map to nonzero degrees,
		// so flipped orientations also give 0.
		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
		if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
			rotation = 270;
		} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
			rotation = 180;
		} else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
			rotation = 90;
		}
		return rotation;
	}
}
