/*
 * Carries one thumbnail and its folder path from the loader thread to ThumbnailHandler as a
 * message object.
 */
package com.prinetix.android.photoslideshow.ui;

import android.graphics.Bitmap;

public final class ThumbnailResult {
  final ThumbnailLoader loader;
  public Bitmap bitmap;
  public String path;
  
  public ThumbnailResult(ThumbnailLoader loader, String path, Bitmap bitmap) {
    this.loader = loader;
    this.bitmap = bitmap;
    this.path = path;
  }
}
