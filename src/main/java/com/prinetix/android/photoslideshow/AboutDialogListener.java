/*
 * A DialogInterface click listener that keeps the main activity in a field it never reads, because
 * its onClick body is empty.
 */
package com.prinetix.android.photoslideshow;

import android.content.DialogInterface;

/**
 * OK on the about dialog: it does nothing beyond dismissing the dialog.
 */
final class AboutDialogListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  AboutDialogListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
