/*
 * Closes the about screen by finishing its activity when the toolbar's back arrow is tapped.
 */
package com.belverix.hairclipper;

import android.view.View;

class AboutBackClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutBackClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
