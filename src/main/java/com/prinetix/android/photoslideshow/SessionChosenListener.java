/*
 * Dialog item handler for the session chooser. It looks up the tapped row's session in the map the
 * chooser built, applies it through SlideshowLauncher, refreshes the folder ticks on the main
 * activity and starts the slideshow. It reaches the activity through the chooser listener it was
 * given.
 */
package com.prinetix.android.photoslideshow;

import android.content.DialogInterface;

import com.prinetix.android.photoslideshow.data.SessionRecord;

import java.util.HashMap;

final class SessionChosenListener
  implements DialogInterface.OnClickListener
{
  final SessionChooserClickListener listener;
  /**
   * Maps Integer row positions to SessionRecords, filled by SessionChooserClickListener in row
   * order starting at 0.
   */
  final HashMap sessionsByIndex;

  SessionChosenListener(SessionChooserClickListener listener, HashMap sessionsByIndex)
  {
    this.listener = listener;
    this.sessionsByIndex = sessionsByIndex;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // which is the chosen row index and matches the keys filled by the chooser.
    SessionRecord session = (SessionRecord)this.sessionsByIndex.get(Integer.valueOf(which));
    PSApplication application = (PSApplication)this.listener.activity.getApplicationContext();
    // The saved session is applied first, then the ticks are cleared, restored from its folders and
    // redrawn, so the slideshow starts from the restored selection.
    SlideshowLauncher.applySavedSlideshow(session, application);
    this.listener.activity.folderAdapter.uncheckAll();
    this.listener.activity.restoreSelection();
    this.listener.activity.getListView().invalidateViews();
    this.listener.activity.startSlideshow();
  }
}
