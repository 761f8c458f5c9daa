/*
 * Forwards a click to MainActivity.startSlideshow without checking the selection, unlike the start
 * button handler, which first counts the ticked folders.
 */
package com.prinetix.android.photoslideshow;

import android.view.View;

/**
 * Click handler that starts the slideshow on the main activity.
 */
final class StartDirectlyClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  StartDirectlyClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.startSlideshow();
  }
}
