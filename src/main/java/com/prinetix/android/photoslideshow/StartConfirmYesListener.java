/*
 * Yes button of the multi-folder confirmation. It reaches the main activity through the
 * StartConfirmClickListener that built the dialog and passes it to MainActivity.startWithSettings.
 */
package com.prinetix.android.photoslideshow;

import android.content.DialogInterface;

final class StartConfirmYesListener
  implements DialogInterface.OnClickListener
{
  final StartConfirmClickListener listener;

  StartConfirmYesListener(StartConfirmClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Re-checks the selection at click time, so an empty selection is never passed on.
    if (this.listener.activity.folderAdapter.getCheckedPaths().size() > 0)
      MainActivity.startWithSettings(this.listener.activity);
  }
}
