/*
 * A dialog click handler that turns any press into a call to MainActivity.showAboutDialog. It
 * ignores both the dialog and the button index it receives.
 */
package com.prinetix.android.photoslideshow;

import android.content.DialogInterface;

/**
 * About button on the help dialog: opens the about dialog on the activity.
 */
final class HelpAboutListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  HelpAboutListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.showAboutDialog();
  }
}
