package com.prinetix.android.photoslideshow;

import android.content.DialogInterface;

/**
 * Dialog button handler that does nothing beyond dismissing the dialog.
 */
final class BlankDialogListenerFour
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  BlankDialogListenerFour(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
