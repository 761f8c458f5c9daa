package com.prinetix.android.photoslideshow;

import android.content.DialogInterface;

/**
 * Dialog button handler with no action; the click only dismisses the dialog.
 */
final class BlankDialogListenerTwo
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  BlankDialogListenerTwo(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
