/*
 * Puts a finished thumbnail into its list row on the handler's thread, finding the row by the path
 * tag that FolderAdapter sets.
 */
package com.prinetix.android.photoslideshow.ui;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

final class ThumbnailHandler extends Handler {
  final FolderAdapter adapter;
  
  ThumbnailHandler(FolderAdapter adapter) {
    this.adapter = adapter;
  }
  
  @Override
  public final void handleMessage(Message msg) {
    ThumbnailResult result = (ThumbnailResult) msg.obj;

    ViewGroup root = (ViewGroup) this.adapter.listView.findViewWithTag(result.path);

    // A row not in the list is skipped; getView takes the bitmap from the cache when it binds that
    // folder.
    if (root != null) {
      ImageView imageView = (ImageView) root.findViewWithTag(FolderAdapter.IMAGE_TAG);
      imageView.setImageBitmap(result.bitmap);
    }
  }
}
