/*
 * Checks StartActivity, the settings screen reached through MainActivity's start button, with the
 * SelectTrackActivity music picker and the save-name dialog. openSettings saves the ticked folders
 * as preferences, presses start and builds StartActivity from the recorded intent, because
 * Robolectric only records activities started for a result. Preferences saved before openSettings
 * are what the spinners, checkbox and music label show. The picker and the save dialog are driven
 * through their buttons, and the picker's result is handed back to StartActivity with
 * receiveResult.
 */
package com.prinetix.android.photoslideshow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.prinetix.android.photoslideshow.data.SessionRecord;
import com.prinetix.android.photoslideshow.ui.ImageActivity;
import com.prinetix.android.photoslideshow.ui.SelectTrackActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The slideshow settings screen, the music picker and saving a slideshow. */
public class SlideshowSettingsTest extends AppTestBase {

	private StartActivity openSettings(File... ticked) {
		String[] paths = new String[ticked.length];
		for (int i = 0; i < ticked.length; i++) {
			paths[i] = ticked[i].getAbsolutePath();
		}
		app().saveSelectedFolders(paths);
		MainActivity main = startMain().get();
		main.findViewById(R.id.start).performClick();
		// With more than one folder ticked, start first shows a multi_folders confirmation naming
		// the count, and only its positive button starts the settings screen.
		if (ticked.length > 1) {
			latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(() -> true);
		}
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
	}

	@Test
	public void startButtonOpensTheSettingsWithTheSavedOnes() throws Exception {
		File holiday = folder("DCIM/Holiday", 2);
		File kids = folder("Pictures/Kids", 1);
		MainActivity main = startMain().get();
		main.findViewById(R.id.start).performClick();
		assertTrue(dialogShows(R.string.please_select));

		app().saveLoopPlay(false);
		app().saveStayTime(9000);
		app().saveAnimTime(3000);
		app().saveEffectType(4);
		app().saveSortType(5);
		app().saveSelectedTracks(new String[] { "/music/a.mp3", "/music/b.mp3" });
		StartActivity settings = openSettings(holiday, kids);
		assertEquals(String.format(settings.getString(R.string.multi_folders), "2"), shadowOf(latestAlert()).getMessage());

		assertEquals(new HashSet<>(Arrays.asList(holiday.getAbsolutePath(), kids.getAbsolutePath())),
				new HashSet<>(Arrays.asList(settings.selectedFolders)));
		// Each saved preference maps onto a control: loop false unticks the box, stay 9000 ms
		// shows "9 seconds", anim 3000 ms selects position 2, effect 4 shows scale_right_bottom
		// and sort 5 shows date_descend.
		assertFalse(((CheckBox) settings.findViewById(R.id.loopCheck)).isChecked());
		assertEquals("9 seconds", ((Spinner) settings.findViewById(R.id.staySpinner)).getSelectedItem());
		assertEquals(2, ((Spinner) settings.findViewById(R.id.animTypeSpinner)).getSelectedItemPosition());
		assertEquals(settings.getString(R.string.scale_right_bottom), ((Spinner) settings.findViewById(R.id.effectSpinner)).getSelectedItem());
		assertEquals(settings.getString(R.string.date_descend), ((Spinner) settings.findViewById(R.id.sortSpinner)).getSelectedItem());
		// The label counts the saved track paths, two here, though no such files exist.
		assertEquals("Background music: 2 tracks", ((TextView) settings.findViewById(R.id.musicText)).getText().toString());
	}

	/**
	 * Kept so that receiveResult can match the picker's result to the request that opened it.
	 */
	private Intent pickerIntent;

	private SelectTrackActivity openPicker(StartActivity settings) {
		settings.findViewById(R.id.musicButton).performClick();
		pickerIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
		SelectTrackActivity picker = Robolectric.buildActivity(SelectTrackActivity.class, pickerIntent).setup().get();
		// Waits until no alert is showing or the one showing is no_music, so the caller gets
		// either the filled list or the empty-device alert.
		waitFor(() -> !latestAlert().isShowing() || dialogShows(R.string.no_music));
		return picker;
	}

	@Test
	public void musicButtonPicksTracksFromTheDevice() throws Exception {
		File holiday = folder("DCIM/Holiday", 1);
		// Empty files are enough, as the picker's list is checked by file name only.
		File music = new File(device.getRoot(), "Music");
		music.mkdirs();
		new File(music, "a.mp3").createNewFile();
		new File(music, "b.ogg").createNewFile();
		StartActivity settings = openSettings(holiday);

		SelectTrackActivity picker = openPicker(settings);
		ListView list = picker.getListView();
		assertEquals("a.mp3", list.getItemAtPosition(0));
		assertEquals("b.ogg", list.getItemAtPosition(1));
		// Ticking a.mp3, clearing, then ticking b.ogg leaves only b.ogg, so clear drops earlier
		// picks.
		shadowOf(list).performItemClick(0);
		picker.findViewById(R.id.music_clear).performClick();
		shadowOf(list).performItemClick(1);
		picker.findViewById(R.id.music_ok).performClick();
		assertTrue(picker.isFinishing());
		// The picker's result intent carries the chosen paths back; the settings screen stores
		// them and updates the track count to 1.
		shadowOf(settings).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertArrayEquals(new String[] { new File(music, "b.ogg").getAbsolutePath() }, settings.selectedTracks);
		assertEquals("Background music: 1 tracks", ((TextView) settings.findViewById(R.id.musicText)).getText().toString());

		picker = openPicker(settings);
		// Reopening marks the saved b.ogg at row 1 as checked, and cancel returns RESULT_CANCELED.
		assertTrue(picker.getListView().isItemChecked(1));
		picker.findViewById(R.id.music_cancel).performClick();
		assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());

		new File(music, "a.mp3").delete();
		new File(music, "b.ogg").delete();
		// With both tracks gone the picker shows no_music, and confirming that alert finishes the
		// picker.
		picker = openPicker(settings);
		assertTrue(dialogShows(R.string.no_music));
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertTrue(picker.isFinishing());
	}

	@Test
	public void saveButtonStoresTheSlideshowUnderAFreeName() throws Exception {
		File holiday = folder("DCIM/Holiday", 1);
		StartActivity settings = openSettings(holiday);
		((CheckBox) settings.findViewById(R.id.loopCheck)).setChecked(false);
		settings.findViewById(R.id.saveButton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = dialog.findViewById(R.id.nameInput);
		// With no sessions stored the proposed name is slides_1.
		assertEquals("slides_1", name.getText().toString());
		dialog.findViewById(R.id.nameOkButton).performClick();
		// A free name closes the dialog and stores the settings as shown, loop unticked included.
		assertFalse(dialog.isShowing());
		SessionRecord saved = (SessionRecord) app().getSessionDb().loadSessions().get(0);
		assertEquals("slides_1", saved.sessionName);
		assertArrayEquals(new String[] { holiday.getAbsolutePath() }, saved.folders);
		assertFalse(saved.loop);

		// Robolectric's showDialog prepares a dialog only when it creates it, so the name stays as it was
		settings.findViewById(R.id.saveButton).performClick();
		name.setText("slides_1");
		dialog.findViewById(R.id.nameOkButton).performClick();
		// A taken name gives the name_exists toast and leaves the dialog open for another try.
		assertEquals(settings.getString(R.string.name_exists), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.nameCancelButton).performClick();
		assertEquals(1, app().getSessionDb().loadSessions().size());

		// Fifteen copies make sixteen stored sessions, after which save shows max_count instead of
		// the name dialog.
		for (int i = 0; i < 15; i++) {
			app().getSessionDb().insertSession(saved);
		}
		settings.findViewById(R.id.saveButton).performClick();
		assertTrue(dialogShows(R.string.max_count));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void defaultNameFollowsTheHighestIdAndSkipsTakenNames() throws Exception {
		// Two rows get ids 1 and 2, so the next name tried is slides_3; it is taken, so slides_4
		// is offered, and "mine" plays no part.
		SessionRecord record = new SessionRecord();
		record.tracks = new String[0];
		record.folders = new String[0];
		record.sessionName = "slides_3";
		app().getSessionDb().insertSession(record);
		record.sessionName = "mine";
		app().getSessionDb().insertSession(record);
		StartActivity settings = openSettings(folder("DCIM/Holiday", 1));
		settings.findViewById(R.id.saveButton).performClick();
		assertEquals("slides_4", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.nameInput)).getText().toString());
	}

	@Test
	public void storedTimesChooseTheNearestSpinnerItem() throws Exception {
		// Neither time has an exact item: 6000 ms is shown as "5 seconds", and 2500 ms selects
		// anim position 1, where 3000 gave 2.
		app().saveStayTime(6000);
		app().saveAnimTime(2500);
		StartActivity settings = openSettings(folder("DCIM/Holiday", 1));
		assertEquals("5 seconds", ((Spinner) settings.findViewById(R.id.staySpinner)).getSelectedItem());
		assertEquals(1, ((Spinner) settings.findViewById(R.id.animTypeSpinner)).getSelectedItemPosition());
	}
}
