/*
 * Drives MainActivity under Robolectric to check quick play, the saved-slideshow chooser, the
 * session manager and the upgrade of an old session table. Each test makes folders through the
 * shared base, stores sessions straight into the app's session database with saveSession, presses
 * a button, then reads the started intent or the dialog that appears. Order matters: the saved and
 * manage buttons are first pressed with an empty database so that no_saved shows, and only then
 * are two sessions stored and the button pressed again.
 */
package com.prinetix.android.photoslideshow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.prinetix.android.photoslideshow.data.SessionRecord;
import com.prinetix.android.photoslideshow.ui.ImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Quick play, playing and managing saved slideshows. */
public class SessionsTest extends AppTestBase {

	/**
	 * Writes a one-folder session with no tracks, no loop, a 5000 ms stay and effect 3; the
	 * saved-button test expects loop false and effect 3 in the play intent.
	 */
	private void saveSession(String name, File folder) {
		SessionRecord record = new SessionRecord();
		record.sessionName = name;
		record.folders = new String[] { folder.getAbsolutePath() };
		record.tracks = new String[0];
		record.loop = false;
		record.stay = 5000;
		record.effect = 3;
		app().getSessionDb().insertSession(record);
	}

	/** Presses the button with no slideshow saved, then again once "trip" and "family" are saved. */
	private MainActivity pressWithNoneThenTwoSaved(int button, File trip, File family) {
		MainActivity activity = startMain().get();
		activity.findViewById(button).performClick();
		assertTrue(dialogShows(R.string.no_saved));
		saveSession("trip", trip);
		saveSession("family", family);
		// The second press finds two sessions, and callers expect family, stored second, at list
		// position 1.
		activity.findViewById(button).performClick();
		return activity;
	}

	@Test
	public void playButtonPlaysTheTickedOrElseTheLastSavedFolders() throws Exception {
		File holiday = folder("DCIM/Holiday", 2);
		File kids = folder("Pictures/Kids", 1);
		MainActivity activity = startMain().get();
		// Nothing is ticked and no selection is saved yet, so play asks for a selection instead of
		// starting a show.
		activity.findViewById(R.id.startDirectly).performClick();
		assertTrue(dialogShows(R.string.please_select));

		// With no row ticked, play falls back to the saved folder selection.
		app().saveSelectedFolders(new String[] { kids.getAbsolutePath() });
		activity.findViewById(R.id.startDirectly).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertArrayEquals(new String[] { kids.getAbsolutePath() }, play.getStringArrayExtra(ImageActivity.SELECTED_FOLDERS));

		// A ticked row, holiday here, wins over the saved kids selection, and the stay time saved
		// just before the press reaches the intent as 7000.
		shadowOf(activity.getListView()).performItemClick(0);
		app().saveStayTime(7000);
		activity.findViewById(R.id.startDirectly).performClick();
		play = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), play.getComponent().getClassName());
		assertArrayEquals(new String[] { holiday.getAbsolutePath() }, play.getStringArrayExtra(ImageActivity.SELECTED_FOLDERS));
		assertEquals(7000, play.getIntExtra(ImageActivity.STAY_TIME, 0));
	}

	@Test
	public void savedButtonPlaysTheChosenSlideshowWithItsFoldersTicked() throws Exception {
		File holiday = folder("DCIM/Holiday", 2);
		File kids = folder("Pictures/Kids", 1);
		MainActivity activity = pressWithNoneThenTwoSaved(R.id.moreSessions, holiday, kids);
		// Each chooser row shows the name and the session's folder count.
		assertEquals("family (1 folders)", latestAlert().getListView().getItemAtPosition(1));
		shadowOf(latestAlert()).clickOnItem(1);

		// Choosing a session both ticks its folders in the main list and starts the show, so the
		// adapter and the next started intent are both checked.
		assertEquals(new HashSet<>(Arrays.asList(kids.getAbsolutePath())), activity.folderAdapter.getCheckedPaths());
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertArrayEquals(new String[] { kids.getAbsolutePath() }, play.getStringArrayExtra(ImageActivity.SELECTED_FOLDERS));
		assertFalse(play.getBooleanExtra(ImageActivity.LOOP_PLAY, true));
		assertEquals(3, play.getIntExtra(ImageActivity.EFFECT_TYPE, 0));
	}

	@Test
	public void manageDeletesAndAppliesSavedSlideshows() throws Exception {
		File holiday = folder("DCIM/Holiday", 2);
		File kids = folder("Pictures/Kids", 1);
		MainActivity activity = pressWithNoneThenTwoSaved(R.id.manage, holiday, kids);
		// Robolectric only records the started activity, so SessionActivity is built by hand from
		// the same intent.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		SessionActivity sessions = Robolectric.buildActivity(SessionActivity.class, intent).setup().get();
		// waitFor polls until both saved sessions have a row in the list.
		waitFor(() -> sessions.getListView().getChildCount() == 2);

		shadowOf(sessions.getListView()).performItemClick(0);
		// Gives waitFor one more turn before the dialog opened by the click is read.
		waitFor(() -> true);
		shadowOf(latestAlert()).clickOnItem(0); // delete
		waitFor(() -> sessions.getListView().getChildCount() == 1);
		// Row 0 was trip, so after the delete the list and the database each hold only family.
		assertEquals(1, app().getSessionDb().loadSessions().size());

		shadowOf(sessions.getListView()).performItemClick(0);
		waitFor(() -> true);
		shadowOf(latestAlert()).clickOnItem(1); // apply
		assertTrue(sessions.isFinishing());
		// The result is handed back by hand with no data intent, and that is enough for
		// MainActivity to tick family's kids folder.
		shadowOf(activity).receiveResult(intent, shadowOf(sessions).getResultCode(), null);
		assertEquals(new HashSet<>(Arrays.asList(kids.getAbsolutePath())), activity.folderAdapter.getCheckedPaths());
	}

	@Test
	public void versionOneSessionsAreKeptOnUpgrade() {
		// Builds a version-1 file under the name the app uses, with the old column set and no
		// tap-to-next or effect column, so SessionDatabase opens an old table.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app().getDatabasePath("SESSION_DB"), null);
		old.execSQL("create table sessions(_id integer primary key, folders text, stay integer, inTime integer,"
				+ " outTime integer, inAnimate integer, outAnimate integer, loop integer, name text, tracks text,"
				+ " sort integer)");
		ContentValues row = new ContentValues();
		// Folders are one string joined by ';', which loadSessions splits back into two paths.
		row.put("folders", "/sdcard/a;/sdcard/b");
		row.put("stay", 3000);
		row.put("inTime", 2000);
		row.put("loop", 1);
		row.put("name", "old show");
		row.put("tracks", "");
		row.put("sort", 2);
		old.insert("sessions", null, row);
		old.setVersion(1);
		old.close();

		ArrayList sessions = new com.prinetix.android.photoslideshow.data.SessionDatabase(app(), "SESSION_DB").loadSessions();
		assertEquals(1, sessions.size());
		SessionRecord record = (SessionRecord) sessions.get(0);
		assertEquals("old show", record.sessionName);
		assertArrayEquals(new String[] { "/sdcard/a", "/sdcard/b" }, record.folders);
		assertEquals(3000, record.stay);
		// tapToNext and effect had no column in version 1 and come back as false and 0.
		assertFalse(record.tapToNext);
		assertEquals(0, record.effect);
	}
}
