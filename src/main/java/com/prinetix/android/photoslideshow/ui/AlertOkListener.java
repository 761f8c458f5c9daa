/*
 * Closes the alert dialog and finishes the folders activity held by the handler when the user
 * confirms it.
 */
package com.prinetix.android.photoslideshow.ui;

import android.content.DialogInterface;

final class AlertOkListener implements DialogInterface.OnClickListener {
  final FoldersHandler handler;
  
  AlertOkListener(FoldersHandler handler) {
    this.handler = handler;
  }

  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    this.handler.activity.finish();
  }
}
