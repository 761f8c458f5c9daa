package com.prinetix.android.photoslideshow;

import android.view.View;

/**
 * Click handler that starts the slideshow on the main activity.
 */
final class MainActionClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  MainActionClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.startSlideshow();
  }
}
