/*
 * Start button handler that branches on how many folders are ticked in the main activity's
 * folderAdapter. None shows the please-select alert, one starts at once through
 * MainActivity.startWithSettings, and two or more first show a yes/cancel alert. That alert's
 * buttons get StartConfirmYesListener and StartConfirmNoListener, which reach the activity through
 * this object.
 */
package com.prinetix.android.photoslideshow;

import android.app.AlertDialog;
import android.view.View;

final class StartConfirmClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  StartConfirmClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // With nothing selected, the user is prompted and no action is taken.
    if (this.activity.folderAdapter.getCheckedPaths().size() == 0)
    {
      this.activity.showPleaseSelectDialog();
      return;
    }
    // More than one selected folder needs confirmation first; exactly one goes straight to
    // MainActivity.startWithSettings.
    if (this.activity.folderAdapter.getCheckedPaths().size() > 1)
    {
      String format = this.activity.getResources().getString(R.string.multi_folders);
      // With 3 folders ticked, the multi_folders format is filled with the string "3" before it
      // becomes the alert message.
      String message = String.format(format, Integer.toString(this.activity.folderAdapter.getCheckedPaths().size()));
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      builder.setTitle(android.R.string.dialog_alert_title);
      builder.setMessage(message);
      builder.setIcon(android.R.drawable.ic_dialog_alert);
      builder.setPositiveButton(android.R.string.yes, new StartConfirmYesListener(this));
      builder.setNegativeButton(android.R.string.cancel, new StartConfirmNoListener(this));
      builder.create().show();
      return;
    }
    MainActivity.startWithSettings(this.activity);
  }
}
