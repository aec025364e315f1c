/*
 * Shows the settings preferences under the same toolbar layout as the about screen. Also offers
 * isVibrateEnabled, which MainActivity checks on each press.
 */
package com.belverix.hairclipper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;

@SuppressWarnings("deprecation")
public class SettingsActivity extends PreferenceActivity {

	/**
	 * Reads the vibrate key from the default shared preferences, and returns true when that key
	 * has never been written.
	 */
	public static boolean isVibrateEnabled(Context context) {
		// get SharedPreferences
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// return only if Vibration yes or no
		return sharedPrefs.getBoolean("vibrate", true);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the about layout, so that layout must provide the Toolbar with id actionbar that
		// is cast and used below.
		setContentView(R.layout.activity_about);
		addPreferencesFromResource(R.xml.settings);

		// Show back arrow to go back
		Toolbar actionbar = (Toolbar) findViewById(R.id.actionbar);
		actionbar.setTitle(getResources().getString(R.string.title_activity_settings));
		actionbar.setNavigationIcon(getResources().getDrawable(
				R.drawable.ic_arrow_back_white_24dp));
		actionbar.setNavigationOnClickListener(new SettingsBackClickListener(this));

	}
}
