/*
 * Shows the settings screen and reports RESULT_OK as soon as it is created, so MainActivity
 * reloads its folders whenever it returns from here. The thumbnail size entry's summary shows the
 * title whose value matches the stored size.
 */
package com.prinetix.android.photoslideshow;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class SettingActivity extends PreferenceActivity {

	/*
	 ->Creates setting object for system
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setResult(RESULT_OK);
		this.addPreferencesFromResource(R.xml.settings);

		Preference thumbnailSize = this.findPreference("THUMBNAIL_SIZE");
		thumbnailSize.setOnPreferenceChangeListener(new ThumbnailSizeListener(this));
		String[] titles = this.getResources().getStringArray(R.array.thumbnail_size_entries);
		String[] values = this.getResources().getStringArray(R.array.thumbnail_size_values);
		String currentValue = ((PSApplication) this.getApplicationContext()).getThumbnailSize();

		// values and titles are matched by index. If no value matches, the summary is left
		// unchanged.
		for (int i = 0; i < values.length; i++) {
			if (currentValue.equals(values[i])) {
				thumbnailSize.setSummary(this.getResources().getString(R.string.thumbnail_size_is) + " " + titles[i]);
			}
		}

	}

}
