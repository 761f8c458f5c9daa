/*
 * Holds the folder entries behind FolderAdapter and a cache that maps each folder path to its
 * thumbnail. A ThumbnailLoaderThread fills the cache from a snapshot of the entries and posts each
 * bitmap to resultHandler, while FolderLoadHandler inserts entries under the items lock.
 */
package com.prinetix.android.photoslideshow.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.BaseAdapter;

import com.prinetix.android.photoslideshow.AlbumEntry;
import com.prinetix.android.photoslideshow.PSApplication;

import java.util.ArrayList;
import java.util.HashMap;

public final class ThumbnailLoader {
  /**
   * Guarded by its own monitor when FolderLoadHandler inserts entries and when the thread copies
   * them.
   */
  ArrayList items = new ArrayList();
  /**
   * A path maps to null when loading its bitmap returned null; containsKey still holds then, so
   * later passes skip reloading that path.
   */
  HashMap bitmapCache = new HashMap();
  
  PSApplication application = null;
  BaseAdapter adapter = null;
  
  private Thread loaderThread = null;
  Handler resultHandler = null;
  
  int thumbnailSize = 150;
  
  public ThumbnailLoader(PSApplication application, BaseAdapter adapter, Handler callback, int thumbnailSize) {
    this.application = application;
    this.adapter = adapter;
    // Set before startLoader, whose thread reads both.
    this.resultHandler = callback;
    this.thumbnailSize = thumbnailSize;
    
    // When the folders are not loaded yet, items stay empty until FolderLoadHandler receives its
    // what 1 message.
    if (this.application.isLoaded()) {
      AlbumEntry[] folders = this.application.getFolders();
      
      for (int i = 0; i < folders.length; ++i) {
        this.items.add(folders[i]);
      }
      
      this.startLoader();
    }
  }
  
  /**
   * Each call starts a new pass; an earlier thread is not stopped, and loaderThread then refers
   * only to the newest one.
   */
  final void startLoader() {
    this.loaderThread = new ThumbnailLoaderThread(this);
    this.loaderThread.start();
  }
  
  public final synchronized Bitmap getCachedBitmap(final String albumPath) {
    Bitmap bitmap = null;

    if (albumPath != null && albumPath.length() != 0) {
      if (this.bitmapCache.containsKey(albumPath)) {
        bitmap = (Bitmap) this.bitmapCache.get(albumPath);

        if (bitmap != null) {
          return bitmap;
        }
      }

    }

    return bitmap;
  }
  
  private Handler handler = new FolderLoadHandler(this);

  public final Handler getHandler() {
    return this.handler;
  }
  
  public final AlbumEntry getItem(int position) {
    if (position >= 0 && position < this.items.size()) {
      return (AlbumEntry)this.items.get(position);
    }
    
    return null;
  }
  
  public final int getCount() {
    return this.items.size();
  }
}
