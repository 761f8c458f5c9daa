/*
 * Serves as the folder selection screen. It inherits the folder list from FoldersActivity, wires
 * six toolbar buttons to listener objects, hosts a banner ad, and builds the help, about, alert
 * and sort dialogs. A slideshow starts either through startSlideshow, which takes the checked
 * folders or the last saved selection and hands them to SlideshowLauncher, or through
 * startWithSettings, which opens StartActivity with saved settings attached. App-wide state lives
 * in PSApplication. Its startDirectlyEnabled flag is cleared after the first prepared folder list
 * and set again on back press, so an automatic start happens at most once per cycle.
 */
package com.prinetix.android.photoslideshow;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.prinetix.android.photoslideshow.ui.FoldersActivity;
import com.prinetix.android.photoslideshow.ui.ImageActivity;
import com.prinetix.android.photoslideshow.ui.SelectTrackActivity;

public class MainActivity extends FoldersActivity {
	/*
	 ->Request codes for the sub-activities
	 */
	public static int requestSettings = 117;
	/**
	 * A RESULT_OK carrying this code, sent back from the activity opened by startWithSettings, is
	 * forwarded to FoldersActivity's handler.
	 */
	public static int requestSlideshow = 119;
	/**
	 * Results with this code re-apply the stored selection to the adapter instead of reloading
	 * folders. The three codes must stay distinct so onActivityResult can tell them apart.
	 */
	public static int requestRefresh = 121;
	/*
	 ->Button cluster
	 <-Actions
	 */
	private ImageButton startButton = null;
	private ImageButton startDirectlyButton = null;
	private ImageButton sessionsButton = null;
	private ImageButton clearButton = null;
	private ImageButton helpButton = null;
	private ImageButton manageButton = null;
	
	/*
	 ->Banner advertisement (Google AdMob)
	 */
	AdView adView = null;

	/*
	 ->Warn that there is no saved selection
	 */
	static void showNoSavedDialog(MainActivity activity) {
		// Takes the activity as an argument instead of using this. The yes button's handling is
		// left to NoSavedDialogListener, which receives the same activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(android.R.string.dialog_alert_title);
		builder.setMessage(R.string.no_saved);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(android.R.string.yes, new NoSavedDialogListener(activity));
		builder.create().show();
	}

	/*
	 ->Show a help dialog
	 <-Select(click..) button actions
	 */
	final void showHelpDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater li = getLayoutInflater();
		// Inflates help_dialog with the toolbar help layout as parent. OK and About are handled by
		// HelpDialogListener and HelpAboutListener.
		View view = li.inflate(R.layout.help_dialog, (ViewGroup) findViewById(R.id.toolbarHelpLayout));
		builder.setTitle(R.string.help);
		builder.setView(view);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setPositiveButton(android.R.string.ok, new HelpDialogListener(this));
		builder.setNegativeButton(R.string.about, new HelpAboutListener(this));
		builder.create().show();
	}

	/*
	 ->Ask the user to select folders first
	 */
	final void showPleaseSelectDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(android.R.string.dialog_alert_title);
		builder.setMessage(R.string.please_select);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(android.R.string.yes, new PleaseSelectDialogListener(this));
		builder.create().show();
	}

	/*
	 ->Open the start screen with the selected folders, passing the saved
	 slideshow settings when previous settings are preserved
	 */
	static void startWithSettings(MainActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, StartActivity.class);
		// Copies the adapter's checked paths into an array sized from the same collection. An
		// empty selection yields an empty array, which is still passed on.
		String[] folders = new String[activity.folderAdapter.getCheckedPaths().size()];
		activity.folderAdapter.getCheckedPaths().toArray(folders);
		PSApplication app = (PSApplication) activity.getApplicationContext();
		// isPreservePrevious defaults to true. Unless the user turned it off, the intent carries
		// loop, sort, animation and stay times, touch mode, effect and selected tracks from
		// preferences; otherwise only the folders are sent.
		if (app.isPreservePrevious()) {
			intent.putExtra(ImageActivity.LOOP_PLAY, app.isLoopPlay());
			intent.putExtra(ImageActivity.SORT_TYPE, app.loadSortType());
			intent.putExtra(ImageActivity.ANIM_TIME, app.getAnimTime());
			intent.putExtra(ImageActivity.STAY_TIME, app.getStayTime());
			intent.putExtra(ImageActivity.TOUCH_TO_NEXT, app.isTouchToNext());
			intent.putExtra(ImageActivity.EFFECT_TYPE, app.getEffectType());
			intent.putExtra(SelectTrackActivity.EXTRA_SELECTED_MUSIC, app.getSelectedTracks());
		}
		intent.putExtra(ImageActivity.SELECTED_FOLDERS, folders);
		// Started for result with requestSlideshow, so its RESULT_OK reaches FoldersActivity
		// through onActivityResult.
		activity.startActivityForResult(intent, requestSlideshow);
	}

	/*
	 ->Folder list prepared
	 <-Start the slideshow directly if configured
	 */
	@Override
	protected final void onPrepareFolders() {
		super.onPrepareFolders();
		PSApplication app = (PSApplication) getApplicationContext();
		// isStartDirectly is true only while startDirectlyEnabled is set and the START_DIRECTLY
		// preference is on.
		if (app.isStartDirectly()) {
			startSlideshow();
		}
		// Cleared unconditionally, so a later folder preparation does not auto-start again.
		// onBackPressed sets it back to true.
		app.startDirectlyEnabled = false;

	}

	/*
	 ->Slideshow starting entrance
	 */
	public final void startSlideshow() {
		Intent intent = new Intent();
		intent.setClass(this, ImageActivity.class);
		String[] folders = new String[folderAdapter.getCheckedPaths().size()];
		folderAdapter.getCheckedPaths().toArray(folders);
		PSApplication app = (PSApplication) getApplicationContext();
		// With nothing checked, falls back to the semicolon-split LAST_SELECTED preference, which
		// is an empty array when nothing was saved.
		if (folders.length == 0) {
			folders = app.getLastSelected();
		}

		// The null test covers both sources. Either empty case shows the please-select dialog
		// instead of launching.
		if (folders == null || folders.length == 0) {
			showPleaseSelectDialog();
		} else {
			SlideshowLauncher.launchSlideshow(this, app, folders);
		}
	}

	/*
	 ->About dialog
	 <-About command in menu list
	 */
	public final void showAboutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater li = getLayoutInflater();
		View view = li.inflate(R.layout.about_dialog, (ViewGroup) findViewById(R.id.about_layout));
		// The title is the app_version format filled with the app name and the version name from
		// SystemInfo.
		builder.setTitle(getResources().getString(R.string.app_version, getResources().getString(R.string.app_name),
				SystemInfo.getVersionName(this)));
		builder.setView(view);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setPositiveButton(android.R.string.ok, new AboutDialogListener(this));
		builder.create().show();
	}

	/*
	 ->Got result from any sub-windows
	 <-Finish action, also from slideshow
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK matches the three request-code branches. Any cancelled or unknown result
		// falls through to FoldersActivity.
		if (resultCode == RESULT_OK && requestCode == requestSettings) {
			// Returning from SettingActivity, which always sets RESULT_OK, reloads the folder
			// list.
			loadFolders();
		} else if (resultCode == RESULT_OK && requestCode == requestSlideshow) {
			super.onActivityResult(requestCode, resultCode, data);
		} else if (resultCode == RESULT_OK && requestCode == requestRefresh) {
			// Without an adapter there is no selection to reset, so the result goes to
			// FoldersActivity instead.
			if (folderAdapter == null) {
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				// Unchecks everything before restoreSelection so no stale checks remain beside the
				// restored ones. Then the list rows are invalidated so the check states are
				// redrawn.
				folderAdapter.uncheckAll();
				restoreSelection();
				getListView().invalidateViews();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/*
	 ->handle the 'back pressed' action
	 */
	@Override
	public void onBackPressed() {
		((PSApplication) getApplicationContext()).startDirectlyEnabled = true;
		// Re-enables the start-directly flag before leaving, so the next prepared folder list may
		// auto-start again.
		super.onBackPressed();
	}

	/*
	 ->Activity initiate function
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_folders);
		
		/*
		 ->Initiate button cluster
		 */
		startButton = (ImageButton) findViewById(R.id.start);
		// Each listener receives this activity and performs its button's action through it.
		startButton.setOnClickListener(new StartConfirmClickListener(this));

		clearButton = (ImageButton) findViewById(R.id.clear);
		clearButton.setOnClickListener(new ClearFoldersClickListener(this));

		sessionsButton = (ImageButton) findViewById(R.id.moreSessions);
		sessionsButton.setOnClickListener(new SessionChooserClickListener(this));

		startDirectlyButton = (ImageButton) findViewById(R.id.startDirectly);
		startDirectlyButton.setOnClickListener(new StartDirectlyClickListener(this));

		helpButton = (ImageButton) findViewById(R.id.help);
		helpButton.setOnClickListener(new HelpClickListener(this));

		manageButton = (ImageButton) findViewById(R.id.manage);
		manageButton.setOnClickListener(new ManageClickListener(this));

		/*
		 Initiate the advertisement
		 */
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.adLayout);
		// The ad view is created in code and added to adLayout before loadAd. onPause, onResume
		// and onDestroy forward to it, so it must exist for the activity's whole lifetime.
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.BANNER);
		AdRequest adRequest = new AdRequest.Builder().build();
		adLayout.addView(adView);
		adView.loadAd(adRequest);
		
				
    	/**
    	  ->Version update action
    	 */
		PSApplication app = (PSApplication) getApplicationContext();
		// getLastVersion is 0 when never saved. So a first run, or a stored version below 13,
		// shows help unless a direct start is due.
		if(app.getLastVersion() < 13 && !app.isStartDirectly()) {
			showHelpDialog();
		}
		// Stored after the comparison, so the next launch compares against this build's version
		// code.
		app.saveLastVersion(SystemInfo.getVersionCode(this));
	}

	/*
	 <-Create option menu for slideshow settings
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		/*
		 ->Options menu
		 */
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}
	
	/*
	 <-Release resource while destroy
	 */
	@Override
	protected void onDestroy() {
		// adView is non-null here because onCreate always assigns it.
		adView.destroy();
		super.onDestroy();		
	}

	/*
	 <-Options menu select
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean result = true;

		// Sort shows the inherited sort dialog. Setting opens SettingActivity with
		// requestSettings, so its result reloads folders. Other unmatched items go to the
		// superclass, whose result is returned.
		if (item.getItemId() == R.id.sort) {
			showSortDialog();
		} else if (item.getItemId() == R.id.setting) {
			Intent intent = new Intent();
			intent.setClass(this, SettingActivity.class);
			startActivityForResult(intent, requestSettings);
		} else if (item.getItemId() == R.id.about) {
			showAboutDialog();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	/*
	 <-Go to PAUSE status, and notify AdView of this
	 */
	@Override
	protected void onPause() {
		adView.pause();
		super.onPause();		
	}
	
	/*
	 <-Resume AdView while return from PAUSE status
	 */
	@Override
	protected void onResume() {
		adView.resume();
		super.onResume();		
	}

}
