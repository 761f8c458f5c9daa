package com.prinetix.android.photoslideshow.ui;

import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;

import com.prinetix.android.photoslideshow.ImageFiles;

final class FileListLoader implements Runnable {
	final ImageActivity activity;
	String[] paths;
	int sortType;
	public FileListLoader(ImageActivity caller, String[] paths, int sortType) {
		activity = caller;
		this.paths = paths;
		this.sortType = sortType;
	}
	/**
	 * Runs on a worker thread. Results reach the UI only through m_fileListHandler messages.
	 */
	public final void run() {
		ArrayList fileList = new ArrayList();
		if (paths != null && paths.length > 0) {
			for (int i = 0; i < paths.length; ++i) {
				String[] list;

				// No order and random order (0 and 1) list each path directly. The name and date
				// orders (2 to 5) are passed down reduced by 2, so name descending (3) passes 1.
				if (sortType < 2) {
					list = ImageFiles.listImagePaths(paths[i]);
				} else {
					list = ImageFiles.listImages(paths[i], sortType - 2);
				}

				// Paths that yield null are skipped instead of failing the whole scan.
				if (list != null) {
					fileList.addAll(Arrays.asList(list));
				}
			}
		}

		// When nothing is found, the handler gets what 1 and no sort is done.
		if (fileList.size() == 0) {
			// what 1: no images were found
			Message msg = activity.m_fileListHandler.obtainMessage(1, fileList);
			activity.m_fileListHandler.sendMessage(msg);
			return;
		}

		ArrayList result = null;
		// sort type 1: random order
		if (activity.m_sortType == 1) {
			result = activity.generateNewRandomArray(fileList);

		} else {
			result = fileList;
		}
		Message msg = activity.m_fileListHandler.obtainMessage(0, result);
		activity.m_fileListHandler.sendMessage(msg);
	}
}
