/*
 * Finishes folder loading on the activity when a message arrives: it dismisses the progress
 * dialog, builds the adapter, and then either attaches it or, when there are no folders, shows an
 * alert whose OK closes the activity.
 */
package com.prinetix.android.photoslideshow.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.prinetix.android.photoslideshow.PSApplication;
import com.prinetix.android.photoslideshow.R;

final class FoldersHandler extends Handler {
  final FoldersActivity activity;
  
  FoldersHandler(FoldersActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void handleMessage(Message msg) {
    // Nothing is shown on an activity that the user left before the loading ended.
    if (this.activity.isDestroyed()) {
      return;
    }
    if (this.activity.progressDialog != null) {
      this.activity.progressDialog.dismiss();
      FoldersActivity.clearProgressDialog(this.activity);
    }

    this.activity.folderAdapter = new FolderAdapter(this.activity.getApplicationContext(), 
        (PSApplication) this.activity.getApplicationContext(), this.activity.getListView());
    // The adapter's loader copies the application's folders only if they are already loaded, so a
    // zero count also covers folders not loaded yet.
    if (this.activity.folderAdapter.getCount() == 0) {
      AlertDialog.Builder alert = new AlertDialog.Builder(this.activity);
      alert.setTitle(android.R.string.dialog_alert_title);

      alert.setMessage(R.string.no_images);
      alert.setPositiveButton(android.R.string.ok, new AlertOkListener(this));
      alert.create().show();
    } else {
      if (((PSApplication) this.activity.getApplicationContext()).isPreservePrevious()) {
        // The selection is restored before the adapter is attached and before onPrepareFolders
        // runs.
        this.activity.restoreSelection();
      }

      this.activity.setListAdapter(this.activity.folderAdapter);
      this.activity.onPrepareFolders();
    }
  }
}
