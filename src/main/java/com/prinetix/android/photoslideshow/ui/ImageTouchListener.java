/*
 * Advances the slideshow when a finger lifts from the image, if tap-to-next is on; while an image
 * is still loading it shows a toast instead.
 */
package com.prinetix.android.photoslideshow.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.prinetix.android.photoslideshow.R;

final class ImageTouchListener implements View.OnTouchListener {
  final ImageActivity activity;
  
  ImageTouchListener(ImageActivity activity) {
    this.activity = activity;
  }
  
  public final boolean onTouch(View v, MotionEvent event) {
    if (!this.activity.m_tapToNext) {
      // Returning true consumes every touch while tapping is off.
      return true;
    }

    MotionEventWrapper mew = MotionEventWrapper.create(event);

    switch (mew.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_UP:
        if (!this.activity.m_isLoading)
          this.activity.showNextImage();
        else
          Toast.makeText(this.activity.getApplicationContext(), R.string.loading, Toast.LENGTH_SHORT).show();
    }

    // Returning false leaves the event to the view's other handlers.
    return false;
  }
}
