/*
 * Waits on a background thread for the activity's stay time, then shows the next image on the UI
 * thread.
 */
package com.prinetix.android.photoslideshow.ui;

import android.os.AsyncTask;

final class SleepTask extends AsyncTask {
	final ImageActivity activity;
	SleepTask(ImageActivity caller) {
		this.activity = caller;
	}
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	
	protected final Object doInBackground(Object[] params) {
		return sleepStayTime();
	}

	// called after sleep
	protected final void onPostExecute(Object result) {
		activity.showNextImage();
	}

	private Void sleepStayTime() {
		try {
			Thread.sleep(activity.m_stayTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}
}
