/*
 * Loads one thumbnail per folder in the background. For each folder it takes the first image as
 * listed under the application's sort type, loads it at the loader's thumbnail size, caches it by
 * folder path and posts it to resultHandler as a ThumbnailResult.
 */
package com.prinetix.android.photoslideshow.ui;

import android.graphics.Bitmap;
import android.os.Message;

import com.prinetix.android.photoslideshow.AlbumEntry;
import com.prinetix.android.photoslideshow.BitmapLoader;
import com.prinetix.android.photoslideshow.ImageFiles;

final class ThumbnailLoaderThread extends Thread {
  final ThumbnailLoader loader;
  
  ThumbnailLoaderThread(ThumbnailLoader loader) {
    this.loader = loader;
  }
  
  @Override
  public final void run() {
    Object[] items = null;
    
    synchronized (this.loader.items) {
      // Works on a copy, so entries that FolderLoadHandler inserts during the pass don't disturb
      // the loop; those entries wait for the next startLoader.
      items = this.loader.items.toArray();
    }
    
    if (items != null) {
      for (int i = 0; i < items.length; ++i) {
        AlbumEntry entry = (AlbumEntry) items[i];
        Bitmap thumbnail = null;

        if (this.loader.bitmapCache.containsKey(entry.path)) {
          thumbnail = (Bitmap) this.loader.bitmapCache.get(entry.path);
        } else {
          String[] allImages = ImageFiles.listImages(entry.path, this.loader.application.getSortType());

          // An empty folder gets no cache entry, so a later pass tries it again.
          if (allImages.length > 0) {
            String firstImage = allImages[0];
            thumbnail = BitmapLoader.loadCachedBitmap(firstImage, this.loader.application, this.loader.thumbnailSize);
            // Under the lock that getCachedBitmap takes on the UI thread.
            synchronized (this.loader) {
              this.loader.bitmapCache.put(entry.path, thumbnail);
            }
          }
        }

        // Null bitmaps are cached but never posted, which leaves the placeholder in place.
        if (thumbnail != null && this.loader.resultHandler != null) {
          ThumbnailResult result = new ThumbnailResult(this.loader, entry.path, thumbnail);
          Message msg = this.loader.resultHandler.obtainMessage(0, result);
          this.loader.resultHandler.sendMessage(msg);
        }
      }
    }

  }
}
