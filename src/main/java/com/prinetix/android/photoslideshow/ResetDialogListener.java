package com.prinetix.android.photoslideshow;

import android.content.DialogInterface;

/**
 * Dialog button handler that opens the about dialog on the activity.
 */
final class ResetDialogListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  ResetDialogListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.showAboutDialog();
  }
}
