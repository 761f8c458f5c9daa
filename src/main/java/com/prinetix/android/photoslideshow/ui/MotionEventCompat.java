/*
 * Wraps a MotionEvent in MotionEventWrapper without adding any behavior.
 */
package com.prinetix.android.photoslideshow.ui;

import android.view.MotionEvent;

public final class MotionEventCompat extends MotionEventWrapper {
  protected MotionEventCompat(MotionEvent event) {
    super(event);
  }
}
