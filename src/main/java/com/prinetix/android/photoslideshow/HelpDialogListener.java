/*
 * Keeps the main activity passed at construction but never uses it. onClick ignores both the
 * dialog and the button index it is given.
 */
package com.prinetix.android.photoslideshow;

import android.content.DialogInterface;

/**
 * OK on the help dialog: it does nothing; the click only dismisses the dialog.
 */
final class HelpDialogListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  HelpDialogListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
