package com.prinetix.android.photoslideshow;

import android.content.DialogInterface;

/**
 * Dialog button handler that does nothing; the click only dismisses the dialog.
 */
final class BlankDialogListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  BlankDialogListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
