/*
 * Decodes the first given path as a full-screen bitmap off the UI thread and records its EXIF
 * rotation and a loading flag on the activity. Then, on the UI thread, it shows the bitmap or
 * stores it in m_next.
 */
package com.prinetix.android.photoslideshow.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.prinetix.android.photoslideshow.BitmapLoader;
import com.prinetix.android.photoslideshow.ImageFiles;

final class ImageLoadTask extends AsyncTask<String, Void, Object> {
	final ImageActivity activity;
	ImageLoadTask(ImageActivity caller) {
		this.activity = caller;
	}
	protected final Object doInBackground(String[] images) {
		Bitmap nextImage = null;
		if(images != null && images.length > 0) {
			activity.m_isLoading = true;
			// The rotation is stored before decoding, so m_angle already matches this image when
			// it is shown.
			activity.m_angle = ImageFiles.getExifRotation(images[0]);
			nextImage = BitmapLoader.loadFullscreenBitmap(activity, images[0]);
		}
		// Null when no path was given.
		return nextImage;
	}
	protected final void onPostExecute(Object result) {
		Bitmap nextImage = (Bitmap)result;
		activity.m_isLoading = false;
		if(activity.m_startOnLoaded) {
			activity.hideLoadingProgress();
			// A bitmap already waiting in m_next is kept, and this result is not stored.
			if(activity.m_next == null)
				activity.m_next = nextImage;
			activity.showNextImage();
		} else {
			// if this is the first loaded image, then we're in pre-initialization, 
			// start slideshow once this asyntask is done.
			if(activity.m_progress != null) {
				// A showing progress dialog marks the first load, so the dialog is cleared and
				// display starts at once. Otherwise the bitmap waits in m_next.
				activity.m_progress.dismiss();
				ImageActivity.clearProgressDialog(activity);
				activity.m_next = nextImage;
				activity.showNextImage();
			} else {
				activity.m_next = nextImage;
			}
		}
	}
}
