/*
 * Item handler for the sort-order dialog on FoldersActivity. The tapped row index goes straight
 * into PSApplication.setSortType, so the dialog's item order must match the sort type numbering.
 */
package com.prinetix.android.photoslideshow.ui;

import android.content.DialogInterface;

import com.prinetix.android.photoslideshow.PSApplication;

final class FolderSortListener implements DialogInterface.OnClickListener {
  final FoldersActivity activity;
  
  FolderSortListener(FoldersActivity activity) {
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
