package com.belverix.hairclipper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

final class RateConfirmListener implements DialogInterface.OnClickListener {
	final Context context;
	final SharedPreferences.Editor editor;

	RateConfirmListener(Context context, SharedPreferences.Editor editor) {
		this.context = context;
		this.editor = editor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Open AppStore
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
				+ AppRater.appPackage));
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No store app handles market:, open the store page in a browser instead
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
					+ AppRater.appPackage));
			context.startActivity(intent);
		}
		// Close Dialog and set always remember
		AppRater.setDontShowAgain(editor);
		// Dialog is no longer shown
		AppRater.rateDialogShowing = false;
		dialog.cancel();
	}
}
