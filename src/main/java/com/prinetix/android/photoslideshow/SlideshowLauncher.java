/*
 * Connects stored settings to the image player. launchSlideshow reads the loop, tap, effect, sort,
 * timing and track settings from the application and sends them with the folder list to
 * ImageActivity. applySavedSlideshow copies a saved session record into those same application
 * settings, so a launch afterwards plays with that record's values.
 */
package com.prinetix.android.photoslideshow;

import android.app.Activity;
import android.content.Intent;

import com.prinetix.android.photoslideshow.data.SessionRecord;
import com.prinetix.android.photoslideshow.ui.ImageActivity;
import com.prinetix.android.photoslideshow.ui.SelectTrackActivity;

public final class SlideshowLauncher {
	public static void launchSlideshow(Activity activity,
			PSApplication application, String[] selectedFolders) {
		// Without folders there is nothing to show, so no activity starts.
		if (selectedFolders == null || selectedFolders.length == 0) {
			return;
		}
		Intent i = new Intent();
		i.setClass(activity, ImageActivity.class);
		i.putExtra(ImageActivity.SELECTED_FOLDERS, selectedFolders);
		// The values come from the application's stored settings, so callers must save them there
		// before launching.
		i.putExtra(ImageActivity.LOOP_PLAY, application.isLoopPlay());
		i.putExtra(ImageActivity.TOUCH_TO_NEXT, application.isTouchToNext());
		i.putExtra(ImageActivity.EFFECT_TYPE, application.getEffectType());
		i.putExtra(ImageActivity.SORT_TYPE, application.loadSortType());
		i.putExtra(ImageActivity.ANIM_TIME, application.getAnimTime());
		i.putExtra(ImageActivity.STAY_TIME, application.getStayTime());
		i.putExtra(SelectTrackActivity.EXTRA_SELECTED_MUSIC,
				application.getSelectedTracks());
		activity.startActivity(i);
	}

	public static void applySavedSlideshow(SessionRecord record,
			PSApplication application) {
		if (record == null) {
			return;
		}

		// Only inTime is applied; the record's animate flags and outTime are not restored.
		application.saveSelectedFolders(record.folders);
		application.saveAnimTime(record.inTime);
		application.saveLoopPlay(record.loop);
		application.saveStayTime(record.stay);
		application.saveSortType(record.sortType);
		application.saveSelectedTracks(record.tracks);
		application.saveTouchToNext(record.tapToNext);
		application.saveEffectType(record.effect);
	}
}
