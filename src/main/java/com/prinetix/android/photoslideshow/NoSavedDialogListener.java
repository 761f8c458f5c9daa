/*
 * Stores the main activity without using it. The empty onClick takes no action for any button
 * index, whichever dialog calls it.
 */
package com.prinetix.android.photoslideshow;

import android.content.DialogInterface;

/**
 * OK on the no-saved alert: it does nothing; the click only dismisses the dialog.
 */
final class NoSavedDialogListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  NoSavedDialogListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
