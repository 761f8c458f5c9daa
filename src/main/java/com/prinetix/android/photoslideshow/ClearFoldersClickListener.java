/*
 * A view click handler that drops every folder tick on the main screen. It reaches into the
 * activity's folderAdapter and list view, so the activity's folderAdapter must already be set when
 * the click arrives.
 */
package com.prinetix.android.photoslideshow;

import android.view.View;

final class ClearFoldersClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  ClearFoldersClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Unticks every folder, then invalidates the rows so the list redraws without the checks.
    this.activity.folderAdapter.uncheckAll();
    this.activity.getListView().invalidateViews();
  }
}
