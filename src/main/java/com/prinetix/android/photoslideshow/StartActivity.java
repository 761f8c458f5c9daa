/*
 * Settings screen for a slideshow. It reads its initial values from the launching intent and binds
 * them to checkboxes and spinners, and small listener classes write user changes straight into its
 * package-visible fields. Start copies those fields into the application and launches the player.
 * Save checks the stored session count and then opens a name dialog; the dialog proposes an unused
 * default name and, on confirm, writes a session record. Music is picked through
 * SelectTrackActivity and comes back through onActivityResult.
 */
package com.prinetix.android.photoslideshow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.prinetix.android.photoslideshow.data.SessionRecord;
import com.prinetix.android.photoslideshow.ui.ImageActivity;
import com.prinetix.android.photoslideshow.ui.SelectTrackActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class StartActivity extends Activity {
	/**
	 * Request code that onActivityResult matches to recognise the track picker's result.
	 */
	public static int REQUEST_PICK_TRACK = 122;
	/**
	 * Dialog id for the name dialog; onCreateDialog builds that same dialog whatever id it is
	 * given.
	 */
	public static int DIALOG_SAVE_NAME = 10011;

	private CheckBox loopCheck = null, touchCheck = null;

	private Spinner animTypeSpinner = null, effectSpinner = null;
	Spinner staySpinner = null;
	private Spinner sortSpinner;

	private TextView musicText = null;

	private Button musicButton = null, cancelButton = null,
			startButton = null, saveButton = null;

	EditText nameInput = null;

	/**
	 * The fields below are written by the listener classes and read when a slideshow starts or is
	 * saved; times are in milliseconds.
	 */
	int animTime = 2000;
	boolean loopPlay = true;
	boolean touchToNext = false;
	int sortType = 1;

	int stayTime = 2000;
	int effectType = 0;

	/**
	 * Stay durations in seconds, filled in onCreate. Spinner positions index this list, and
	 * StayTimeSelectListener multiplies the value by 1000.
	 */
	ArrayList stayTimeOptions = new ArrayList();
	String[] selectedTracks = null;

	String[] selectedFolders = null;

	/**
	 * Scans every stored session and compares names exactly, case included; with no sessions
	 * stored it returns false.
	 */
	final boolean hasSlideshowName(String name) {
		boolean exists = false;
		PSApplication app = (PSApplication) this.getApplicationContext();
		ArrayList sessionList = app.getSessionDb().loadSessions();
		for (int i = 0; i < sessionList.size(); i++) {
			SessionRecord record = (SessionRecord) sessionList.get(i);
			if (record.sessionName.equals(name)) {
				exists = true;
				break;
			}
		}
		return exists;
	}

	/**
	 * Persists every setting to the application before launching, because SlideshowLauncher reads
	 * the values back from the application rather than from this activity.
	 */
	public final void startSlideshow() {
		if (selectedFolders == null || selectedFolders.length == 0) {
			return;
		}
		PSApplication app = (PSApplication) this.getApplicationContext();
		app.saveSelectedFolders(selectedFolders);
		app.saveAnimTime(animTime);
		app.saveLoopPlay(loopPlay);
		app.saveStayTime(stayTime);
		app.saveSortType(sortType);
		app.saveSelectedTracks(selectedTracks);
		app.saveTouchToNext(touchToNext);
		app.saveEffectType(effectType);
		SlideshowLauncher.launchSlideshow(this, app, selectedFolders);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only a successful track-picker result replaces the tracks; a cancelled pick keeps the
		// previous selection.
		if (requestCode == REQUEST_PICK_TRACK && resultCode == RESULT_OK) {

			selectedTracks = data
					.getStringArrayExtra(SelectTrackActivity.EXTRA_SELECTED_MUSIC);

			// The label pattern is formatted with the track count, which is 0 when no array came
			// back.
			String pattern = getResources().getString(
					R.string.select_background_music);
			String txt = String
					.format(pattern, selectedTracks == null ? 0
							: selectedTracks.length);
			musicText.setText(txt);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_dlg);

		// The order of these seconds values fixes the stay spinner's positions.
		stayTimeOptions.add(Integer.valueOf(2));
		stayTimeOptions.add(Integer.valueOf(3));
		stayTimeOptions.add(Integer.valueOf(4));
		stayTimeOptions.add(Integer.valueOf(5));
		stayTimeOptions.add(Integer.valueOf(7));
		stayTimeOptions.add(Integer.valueOf(9));
		stayTimeOptions.add(Integer.valueOf(12));
		stayTimeOptions.add(Integer.valueOf(15));
		stayTimeOptions.add(Integer.valueOf(20));
		stayTimeOptions.add(Integer.valueOf(25));
		stayTimeOptions.add(Integer.valueOf(30));
		stayTimeOptions.add(Integer.valueOf(60));

		// Missing extras fall back to loop on, tap off, 2000 ms animation and stay times, sort 1
		// and effect 0.
		loopPlay = getIntent().getBooleanExtra(ImageActivity.LOOP_PLAY, true);
		touchToNext = getIntent().getBooleanExtra(ImageActivity.TOUCH_TO_NEXT,
				false);
		animTime = getIntent().getIntExtra(ImageActivity.ANIM_TIME, 2000);
		stayTime = getIntent().getIntExtra(ImageActivity.STAY_TIME, 2000);
		sortType = getIntent().getIntExtra(ImageActivity.SORT_TYPE, 1);
		effectType = getIntent().getIntExtra(ImageActivity.EFFECT_TYPE, 0);
		selectedFolders = getIntent().getStringArrayExtra(
				ImageActivity.SELECTED_FOLDERS);
		selectedTracks = getIntent().getStringArrayExtra(
				SelectTrackActivity.EXTRA_SELECTED_MUSIC);

		loopCheck = (CheckBox) findViewById(R.id.loopCheck);
		touchCheck = (CheckBox) findViewById(R.id.touchCheck);
		animTypeSpinner = (Spinner) findViewById(R.id.animTypeSpinner);
		staySpinner = (Spinner) findViewById(R.id.staySpinner);
		sortSpinner = (Spinner) findViewById(R.id.sortSpinner);
		effectSpinner = (Spinner) findViewById(R.id.effectSpinner);
		musicButton = (Button) findViewById(R.id.musicButton);
		startButton = (Button) findViewById(R.id.startButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		musicText = (TextView) findViewById(R.id.musicText);
		saveButton = (Button) findViewById(R.id.saveButton);

		String pattern = getResources().getString(
				R.string.select_background_music);
		String txt = String
				.format(pattern, selectedTracks == null ? 0
						: selectedTracks.length);
		musicText.setText(txt);

		// Each checkbox is set before its listener is attached, so setting the initial value does
		// not call the listener.
		loopCheck.setChecked(loopPlay);
		loopCheck.setOnCheckedChangeListener(new LoopCheckListener(this));
		touchCheck.setChecked(touchToNext);
		touchCheck.setOnCheckedChangeListener(new TouchCheckListener(this));

		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.anim_type,
						android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		animTypeSpinner.setAdapter(adapter);
		animTypeSpinner.setOnItemSelectedListener(new AnimTimeSelectListener(
				this));

		// select match item
		int itemIndex = 1;
		// Picks the animation option nearest to animTime, where option i means (i + 1) * 1000 ms,
		// and a tie keeps the earlier index. Example: animTime 2600 is 1600, 600 and 400 away from
		// options 0 to 2, so index 2 (3000 ms) is chosen.
		int diff = 999999;
		for (int i = 0; i < getResources().getStringArray(R.array.anim_type).length; i++) {
			int timeMultiple = (i * 1000) + 1000;
			if (Math.abs(timeMultiple - animTime) < diff) {
				diff = Math.abs(timeMultiple - animTime);
				itemIndex = i;
			}
		}

		// The listener is already attached, so its selection callback can write the snapped value,
		// such as 3000 for 2600, back into animTime.
		animTypeSpinner.setSelection(itemIndex);

		String[] stayTimeTexts = new String[stayTimeOptions.size()];
		// The stay spinner uses the same nearest-match search while building each label from the
		// number, a space and the seconds string. Example: stayTime 6000 is 1000 away from both 5
		// and 7, and the strict comparison keeps 5.
		int offset = 0;
		int selectedItem = 0;
		diff = 99999;

		for (Iterator it = stayTimeOptions.iterator(); it.hasNext();) {
			Integer multiple = (Integer) it.next();
			if (Math.abs(multiple.intValue() * 1000 - stayTime) < diff) {
				diff = Math.abs(multiple.intValue() * 1000 - stayTime);
				selectedItem = offset;
			}
			stayTimeTexts[offset++] = Integer.toString(multiple.intValue())
					+ ' ' + getString(R.string.seconds);
		}

		ArrayAdapter stayTimeAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, stayTimeTexts);
		stayTimeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		staySpinner.setAdapter(stayTimeAdapter);
		staySpinner.setOnItemSelectedListener(new StayTimeSelectListener(this));
		staySpinner.setSelection(selectedItem);

		// The order of these labels defines the sortType values stored by SortSelectListener, from
		// 0 for no sort to 5 for date descending.
		String[] sortTexts = {
				getString(R.string.no_sort),
				getString(R.string.random),
				getString(R.string.name_ascend),
				getString(R.string.name_descend),
				getString(R.string.date_ascend),
				getString(R.string.date_descend)
		};

		ArrayAdapter sortAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, sortTexts);
		sortAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sortSpinner.setAdapter(sortAdapter);
		sortSpinner.setOnItemSelectedListener(new SortSelectListener(this));
		sortSpinner.setSelection(sortType);

		musicButton.setOnClickListener(new MusicClickListener(this));
		startButton.setOnClickListener(new StartClickListener(this));
		cancelButton.setOnClickListener(new FinishClickListener(this));
		saveButton.setOnClickListener(new SaveClickListener(this));

		// Tap-to-next disables the stay-time choice, matching what TouchCheckListener does on
		// later toggles.
		staySpinner.setEnabled(!touchToNext);

		// The order of these labels defines the effectType values: 0 is random, followed by alpha,
		// then the scale, move and rotate variants.
		String[] effectTexts = {
				getString(R.string.random),
				getString(R.string.alpha),
				getString(R.string.scale_left_top),
				getString(R.string.scale_right_top),
				getString(R.string.scale_right_bottom),
				getString(R.string.scale_left_bottom),
				getString(R.string.scale_centor),
				getString(R.string.move_left),
				getString(R.string.move_top),
				getString(R.string.move_right),
				getString(R.string.move_bottom),
				getString(R.string.rotate_left_top),
				getString(R.string.rotate_right_top),
				getString(R.string.rotate_right_bottom),
				getString(R.string.rotate_left_bottom)
		};

		ArrayAdapter effectAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, effectTexts);
		
		effectAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		effectSpinner.setAdapter(effectAdapter);
		effectSpinner.setOnItemSelectedListener(new EffectSelectListener(this));
		effectSpinner.setSelection(effectType);
	}

	/**
	 * Builds the name dialog, wires OK to ConfirmNameListener and cancel to
	 * CancelNameDialogListener, and keeps the dialog's text field in nameInput for
	 * ConfirmNameListener to read.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = new Dialog(this);
		dlg.setContentView(R.layout.name_dialog);
		dlg.setTitle(android.R.string.dialog_alert_title);

		// Stretches the dialog window to full width, with its height fitting the content.
		dlg.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		Button okButton = (Button) dlg.findViewById(R.id.nameOkButton);
		Button cancelButton = (Button) dlg.findViewById(R.id.nameCancelButton);
		okButton.setOnClickListener(new ConfirmNameListener(this));
		cancelButton.setOnClickListener(new CancelNameDialogListener(this));

		nameInput = (EditText) dlg.findViewById(R.id.nameInput);

		return dlg;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs before each showing of the dialog and fills in a default name one above the highest
		// stored session id, moving on while that name is taken.
		EditText nameText = (EditText) dialog.findViewById(R.id.nameInput);
		int maxSlideShow = 0;

		PSApplication app = (PSApplication) this.getApplicationContext();
		ArrayList sessionList = app.getSessionDb().loadSessions();
		for (Iterator it = sessionList.iterator(); it.hasNext();) {
			SessionRecord record = (SessionRecord) it.next();
			if (record.sessionId > maxSlideShow) {
				maxSlideShow = record.sessionId;
			}
		}

		// Example: with stored ids 3 and 7 it proposes "slides_8"; if that name exists it tries
		// "slides_9" and so on, stopping after 99999 extra tries.
		maxSlideShow++;
		String defaultSlideShowName = "slides_"
				+ Integer.toString(maxSlideShow);
		int count = 0;
		while (count < 99999 && hasSlideshowName(defaultSlideShowName)) {
			maxSlideShow++;
			defaultSlideShowName = "slides_" + Integer.toString(maxSlideShow);
			count++;
		}
		nameText.setText(defaultSlideShowName);
		super.onPrepareDialog(id, dialog);
	}
}
