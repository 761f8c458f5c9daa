/*
 * Receives the loaded track paths on the handler's thread and closes the initial progress dialog.
 * It then either lists the tracks or shows an alert whose button closes the activity.
 */
package com.prinetix.android.photoslideshow.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.prinetix.android.photoslideshow.R;

final class TrackListHandler extends Handler {
	final SelectTrackActivity activity;
	TrackListHandler(SelectTrackActivity caller) {
		this.activity = caller;
	}
    @Override
    public final void handleMessage(Message msg) {
	    	// The dialog exists only during the initial load.
	    	if(activity.progressDialog != null) {
	    		activity.progressDialog.dismiss();
	    		SelectTrackActivity.clearProgressDialog(activity);
	    	}
	    	// msg.obj holds the String array posted by the loader. A null or empty array counts as
	    	// no music.
	    	String[] tracks = (String[])msg.obj;
	    	// prompt that there is no music
	    	if(tracks == null || tracks.length == 0) {
	    		AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
	    		alertbox.setTitle(android.R.string.dialog_alert_title);
	    		alertbox.setMessage(R.string.no_music);
	    		alertbox.setIcon(android.R.drawable.ic_dialog_alert);
	    		// The listener gets this handler and reaches the activity through its activity
	    		// field.
	    		alertbox.setPositiveButton(android.R.string.yes, new NoMusicDialogListener(this));
	    		alertbox.create().show();
	    	} else {
	    		SelectTrackActivity.showTracks(activity, tracks);
	    	}
    }
}
