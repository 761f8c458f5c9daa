/*
 * Click handler for the manage control. It counts the sessions stored in the application's session
 * database, then either shows the shared no-saved alert or opens SessionActivity for a result.
 */
package com.prinetix.android.photoslideshow;

import android.content.Intent;
import android.view.View;

final class ManageClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  ManageClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // The activity's application context must be a PSApplication, because it is cast here to reach
    // getSessionDb.
    PSApplication application = (PSApplication)this.activity.getApplicationContext();
    int sessionCount = application.getSessionDb().loadSessions().size();
    // With no saved sessions, hands off to MainActivity.showNoSavedDialog instead of opening the
    // session screen.
    if (sessionCount == 0)
    {
      MainActivity.showNoSavedDialog(this.activity);
      return;
    }
    Intent intent = new Intent();
    intent.setClass(this.activity, SessionActivity.class);
    // The requestRefresh request code comes back in the activity's onActivityResult.
    this.activity.startActivityForResult(intent, MainActivity.requestRefresh);
  }
}
