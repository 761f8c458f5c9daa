package com.prinetix.android.photoslideshow;

import android.view.View;

final class RefreshListClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  RefreshListClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Reloads the folder adapter, then invalidates the rows so the list redraws with the new data.
    this.activity.folderAdapter.refresh();
    this.activity.getListView().invalidateViews();
  }
}
