package com.prinetix.android.photoslideshow.ui;

import android.content.DialogInterface;

import com.prinetix.android.photoslideshow.PSApplication;

final class FolderSelectListener implements DialogInterface.OnClickListener {
  final FoldersActivity activity;
  
  FolderSelectListener(FoldersActivity activity) {
    this.activity = activity;
  }

  /**
   * The chosen item index is stored as the sort type, then folders are reloaded before the dialog
   * closes.
   */
  public final void onClick(DialogInterface dialog, int which) {
    ((PSApplication) this.activity.getApplicationContext()).setSortType(which);
    this.activity.loadFolders();
    dialog.dismiss();
  }
}
