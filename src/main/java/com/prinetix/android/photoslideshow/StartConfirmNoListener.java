/*
 * The stored StartConfirmClickListener is never read, and onClick ignores both the dialog and the
 * button index it receives.
 */
package com.prinetix.android.photoslideshow;

import android.content.DialogInterface;

/**
 * Cancel handler that does nothing, leaving the selected folders unchanged.
 */
final class StartConfirmNoListener
  implements DialogInterface.OnClickListener
{
  final StartConfirmClickListener listener;

  StartConfirmNoListener(StartConfirmClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
