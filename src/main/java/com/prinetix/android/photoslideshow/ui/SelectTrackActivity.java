/*
 * Lets the user pick music tracks from the device's media store in a multiple-choice list.
 * onCreate reads the paths already chosen from the intent, marks the result cancelled, shows a
 * progress dialog and starts a TrackLoader thread. showTracks fills the list with file names and
 * re-checks the preselected tracks by full path. The static helpers take the activity as a
 * parameter and write its package-private fields.
 */
package com.prinetix.android.photoslideshow.ui;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.prinetix.android.photoslideshow.ImageFiles;
import com.prinetix.android.photoslideshow.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class SelectTrackActivity extends ListActivity {
  public static String EXTRA_SELECTED_MUSIC = "SELECTED_MUSIC";

  ProgressDialog progressDialog = null;
  /**
   * Full paths indexed like the list rows, so a checked position i maps back to tracks[i].
   */
  String[] tracks = null;
  private Button cancelButton = null;
  private Button okButton = null;
  private Button clearButton = null;
  String[] selectedTracks = null;

  /**
   * Does nothing when tracks is null; an empty array gives an empty list.
   */
  static void showTracks(SelectTrackActivity activity, String[] tracks) {
    if (tracks != null) {
      activity.tracks = tracks;
      String[] names = new String[tracks.length];

      // Show only the file name of each track
      for (int i = 0; i < tracks.length; i++) {
        String name = tracks[i];
        // A path without the separator is shown whole; otherwise only the text after its last
        // occurrence is shown.
        int separator = tracks[i].lastIndexOf(ImageFiles.PATH_SEPARATOR);

        if (separator >= 0) {
          name = tracks[i].substring(separator + 1, tracks[i].length());
        }

        names[i] = name;
      }

      activity.getListView().setAdapter(
          new ArrayAdapter(activity, android.R.layout.simple_list_item_multiple_choice, names));
      activity.getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

      if (activity.selectedTracks != null && activity.selectedTracks.length != 0) {
        HashSet selected = new HashSet();
        // Matching is by the full path string, so a preselected path missing from the loaded
        // tracks is simply not checked.
        selected.addAll(Arrays.asList(activity.selectedTracks));

        for (int i = 0; i < tracks.length; i++) {
          if (selected.contains(tracks[i])) {
            activity.getListView().setItemChecked(i, true);
          }
        }
      }
    }
  }

  /**
   * Only clears the field without dismissing the dialog, and always returns null.
   */
  static ProgressDialog clearProgressDialog(SelectTrackActivity activity) {
    activity.progressDialog = null;
    return null;
  }

  /**
   * Queries external audio for the DATA column, which holds file paths; the _ID column is
   * requested but not read.
   */
  protected final String[] loadTrackPaths() {
    String[] columns = {
        MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.DATA,
    };

    ContentResolver resolver = this.getContentResolver();
    ArrayList trackList = new ArrayList();

    Cursor cursor = null;

    try {
      cursor =
          resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
    } catch (SQLiteDiskIOException e) {
      // A disk error on the media database yields an empty array instead of an exception.
      return new String[] {};
    }
    
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        int dataColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);

        do {
          String data = cursor.getString(dataColumn);
          trackList.add(data);
        } while (cursor.moveToNext());
      }

      cursor.close();
    }

    String[] trackArray = new String[trackList.size()];
    trackList.toArray(trackArray);

    return trackArray;
  }

  /**
   * Created during field initialization, so it binds to the looper of the thread that constructs
   * the activity.
   */
  Handler handler = new TrackListHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.select_music);
    setTitle(R.string.folders);

    getListView().setFastScrollEnabled(true);

    okButton = (Button) this.findViewById(R.id.music_ok);
    okButton.setOnClickListener(new ConfirmSelectionClickListener(this));
    clearButton = (Button) this.findViewById(R.id.music_clear);
    clearButton.setOnClickListener(new ClearSelectionClickListener(this));
    cancelButton = (Button) this.findViewById(R.id.music_cancel);
    cancelButton.setOnClickListener(new CancelClickListener(this));

    Intent intent = this.getIntent();
    selectedTracks = intent.getStringArrayExtra(EXTRA_SELECTED_MUSIC);

    // The result stays cancelled unless a later step sets another one.
    this.setResult(Activity.RESULT_CANCELED);

    progressDialog = ProgressDialog.show(this, "", this.getString(R.string.please_wait));
    new Thread(new TrackLoader(this)).start();
  }
}
