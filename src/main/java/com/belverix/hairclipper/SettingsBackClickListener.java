/*
 * Closes the settings screen by finishing its activity when the toolbar's back arrow is tapped.
 */
package com.belverix.hairclipper;

import android.view.View;

class SettingsBackClickListener implements View.OnClickListener {
	final SettingsActivity activity;

	SettingsBackClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
