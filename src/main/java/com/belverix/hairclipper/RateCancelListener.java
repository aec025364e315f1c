/*
 * Handles the rating dialog's negative button: clears the showing flag, dismisses the dialog and
 * finishes the activity, which must be a MainActivity or the cast fails.
 */
package com.belverix.hairclipper;

import android.content.Context;
import android.content.DialogInterface;

final class RateCancelListener implements DialogInterface.OnClickListener {
	final Context context;

	RateCancelListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppRater.rateDialogShowing = false;
		dialog.cancel();
		// finish main and close App
		MainActivity main = (MainActivity) context;
		main.finish();
	}
}
