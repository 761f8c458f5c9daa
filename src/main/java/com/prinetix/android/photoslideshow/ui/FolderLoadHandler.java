/*
 * Applies folder entries posted to the loader. A message carrying an AlbumEntry inserts it at the
 * index in what, unless the list already holds an equal entry. A message with no entry and what 1
 * appends every application folder not yet listed and starts a new thumbnail pass.
 */
package com.prinetix.android.photoslideshow.ui;

import android.os.Handler;
import android.os.Message;

import com.prinetix.android.photoslideshow.AlbumEntry;

final class FolderLoadHandler extends Handler {
  final ThumbnailLoader loader;
  
  FolderLoadHandler(ThumbnailLoader loader) {
    this.loader = loader;
  }
  
  @Override
  public final void handleMessage(final Message msg) {
    boolean found = false;
    AlbumEntry entry = (AlbumEntry) msg.obj;
    
    if (entry != null) {
      int index = msg.what;
      
      synchronized (this.loader.items) {
        if (!this.loader.items.contains(entry)) {
          if (index >= 0) {
            this.loader.items.add(index, entry);
          } else {
            // A negative what encodes an insertion point as -(index+1), so what -3 inserts at
            // index 2.
            this.loader.items.add(-index - 1, entry);
          }
          
          found = true;
        }
      }
      
      if (found && this.loader.adapter != null) {
        this.loader.adapter.notifyDataSetChanged();
      }
    } else {
      if (msg.what == 1) {
        AlbumEntry folders[] = this.loader.application.getFolders();
        
        for (int i = 0; i < folders.length; ++i) {
          if (!this.loader.items.contains(folders[i])) {
            this.loader.items.add(folders[i]);
            found = true;
          }
        }     
        
        if (found) {
          this.loader.adapter.notifyDataSetChanged();
        }
        
        this.loader.startLoader();
      }
    }
  }
}
