/*
 * Main-thread Handler that receives the result of a file-list load for ImageActivity and either
 * ends the activity or hands the list over for playback. It writes m_allFiles directly on the
 * activity before calling startInitPlay, so playback starts with the list that came in this
 * message. The progress dialog is closed before either outcome, so neither the toast nor playback
 * runs under it.
 */
package com.prinetix.android.photoslideshow.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.prinetix.android.photoslideshow.R;

import java.util.ArrayList;

/**
 * A destroyed activity is left alone. Otherwise the progress dialog is dismissed first. A what of
 * 1, a null payload, or an empty list ends the activity with a toast. Otherwise the payload must be
 * an ArrayList of paths, and playback starts.
 */
final class FileListHandler extends Handler {
  final ImageActivity activity;
  
  FileListHandler(ImageActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void handleMessage(Message msg) {
    // A list loaded for an activity that was destroyed meanwhile, e.g. by a rotation, is dropped.
    if (this.activity.isDestroyed()) {
      return;
    }
    if (this.activity.m_progress != null) {
      this.activity.m_progress.dismiss();
      // After the dismiss, the activity is handed to ImageActivity.clearProgressDialog; the null
      // check above guards the dismiss call.
      ImageActivity.clearProgressDialog(this.activity);
    }

    if (msg.what == 1 || msg.obj == null) {
      Toast.makeText(this.activity.getApplicationContext(), R.string.empty_in_folders, Toast.LENGTH_SHORT).show();
      this.activity.finish();
    } else {
      ArrayList<String> allFiles = (ArrayList<String>) msg.obj;

      if (allFiles.size() == 0) {
        Toast.makeText(this.activity.getApplicationContext(), R.string.empty_in_folders, Toast.LENGTH_SHORT).show();
        this.activity.finish();
      } else {
        this.activity.m_allFiles = allFiles;
        this.activity.startInitPlay();
      }
    } // end else
  }
}
