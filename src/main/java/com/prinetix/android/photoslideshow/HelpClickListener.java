/*
 * Forwards a view click to MainActivity.showHelpDialog. The clicked view is ignored, so every view
 * this listener is attached to opens the same dialog.
 */
package com.prinetix.android.photoslideshow;

import android.view.View;

/**
 * Click handler that opens the help dialog on the main activity.
 */
final class HelpClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  HelpClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.showHelpDialog();
  }
}
