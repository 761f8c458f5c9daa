package com.prinetix.android.photoslideshow;

import android.content.DialogInterface;

/**
 * Cancel handler that does nothing, leaving the selected folders unchanged.
 */
final class ClearConfirmNoListener
  implements DialogInterface.OnClickListener
{
  final ClearConfirmClickListener listener;

  ClearConfirmNoListener(ClearConfirmClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
