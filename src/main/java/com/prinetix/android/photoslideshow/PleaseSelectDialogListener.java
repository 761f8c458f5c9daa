/*
 * Holds a reference to the main activity that is never read, and ignores the dialog and the button
 * index passed to onClick.
 */
package com.prinetix.android.photoslideshow;

import android.content.DialogInterface;

/**
 * OK on the please-select alert: it does nothing; the click simply closes the dialog.
 */
final class PleaseSelectDialogListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  PleaseSelectDialogListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
