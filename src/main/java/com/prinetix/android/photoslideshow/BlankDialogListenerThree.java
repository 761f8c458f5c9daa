package com.prinetix.android.photoslideshow;

import android.content.DialogInterface;

/**
 * Empty dialog button handler; the click simply closes the dialog.
 */
final class BlankDialogListenerThree
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  BlankDialogListenerThree(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
