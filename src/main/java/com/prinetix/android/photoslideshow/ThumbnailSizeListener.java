/*
 * Sets a thumbnail-size preference's summary to the display entry that matches the newly chosen
 * value, and always accepts the change.
 */
package com.prinetix.android.photoslideshow;

import android.preference.Preference;

final class ThumbnailSizeListener implements
		Preference.OnPreferenceChangeListener {
	final SettingActivity activity;

	ThumbnailSizeListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference pref, Object newValue) {

		String[] entries = activity.getResources().getStringArray(
				R.array.thumbnail_size_entries);
		String[] values = activity.getResources().getStringArray(
				R.array.thumbnail_size_values);

		final String newStrVal = (String) newValue;

		// entries and values are parallel arrays, so the index of the matching value picks the
		// label; a value with no match leaves the summary as it was.
		for (int i = 0; i < values.length; i++) {
			if (newStrVal.equals(values[i])) {

				pref.setSummary(activity.getResources().getString(
						R.string.thumbnail_size_is) + ' ' + entries[i]);
				break;
			}
		}

		return true;
	}
}
