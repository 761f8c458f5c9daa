/*
 * Builds a one-tap chooser that lists every saved session read from the application's session
 * database, then hands the tapped row to SessionChosenListener. One loop fills both the row text
 * array and the index-to-session map, so row i and key i always name the same session. When no
 * sessions are stored, the shared no-saved alert replaces the chooser.
 */
package com.prinetix.android.photoslideshow;

import android.app.AlertDialog;
import android.view.View;

import com.prinetix.android.photoslideshow.data.SessionRecord;

import java.util.ArrayList;
import java.util.HashMap;

final class SessionChooserClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  SessionChooserClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    ArrayList sessions = ((PSApplication)this.activity.getApplicationContext()).getSessionDb().loadSessions();
    int sessionCount = sessions.size();
    // With no saved sessions, hands off to MainActivity.showNoSavedDialog and shows no chooser.
    if (sessionCount == 0)
    {
      MainActivity.showNoSavedDialog(this.activity);
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    builder.setTitle(R.string.select_direct_play);
    builder.setIcon(android.R.drawable.ic_dialog_info);
    // items is sized from the same list the loop walks, so every slot is filled before the array
    // is given to the dialog.
    String[] items = new String[sessions.size()];
    String countFormat = this.activity.getResources().getString(R.string.folders_count);
    // Maps each dialog row index to its session, so the click handler can find it by position.
    HashMap sessionsByIndex = new HashMap();
    int index = 0;
    for (SessionRecord session : (ArrayList<SessionRecord>)sessions)
    {
      sessionsByIndex.put(Integer.valueOf(index), session);
      int folderCount = 0;
      // A session with null folders is listed with a count of 0.
      if (session.folders != null)
        folderCount = session.folders.length;
      // The row text is the session name followed by folders_count filled with the folder count.
      items[index] = (session.sessionName + String.format(countFormat, Integer.valueOf(folderCount)));
      index++;
    }
    builder.setItems(items, new SessionChosenListener(this, sessionsByIndex));
    builder.create().show();
  }
}
