package com.belverix.hairclipper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Counts back-press exits in the "apprater" preferences and decides when to show the rating
 * dialog.
 */
public class AppRater {
	private final static int launchesUntilPrompt = 5; // Number of Launches
	// before initial Prompt
	private final static int skipLaunches = 2; // Numer of Launches that should
												// be
	// skipped after Prompt
	final static String appPackage = AboutActivity.packageName;

	/**
	 * Read by MainActivity.onBackPressed; both dialog buttons reset it, otherwise back would never
	 * finish.
	 */
	public static boolean rateDialogShowing = false;

	public static void countLaunch(Context mContext) {

		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Show AppRate Dialog if user has launced min. x times
		// and the count is not a multiple of skipLaunches.
		if (launch_count >= launchesUntilPrompt) {
			// With 5 and 2, the dialog appears on counts 5, 7, 9 and so on; even counts are
			// skipped.
			if (launch_count % skipLaunches != 0) {
				rateDialogShowing = true;
				showRateDialog(mContext, editor);

			}

		}

		// show() does not block, so the new count is committed while the dialog is open; the
		// listeners commit the same editor again later.
		editor.commit();
	}

	public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
		String appName = context.getString(R.string.app_name);
		String title = String.format(context.getString(R.string.rate_title), appName);
		String massage = String.format(context.getString(R.string.rate_massage), appName);
		String ok = context.getString(R.string.rate_ok);
		String no = context.getString(R.string.rate_no);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Inflate/Create a new View by loading layout
		View view = View.inflate(context, R.layout.rate_dialog, null);
		// Find textView field and insert Message
		TextView textView = (TextView) view.findViewById(R.id.textView);
		textView.setText(massage);
		// Find CheckBox and set DontShowAgain Switch
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
		checkBox.setOnCheckedChangeListener(new DontShowAgainListener(editor));
		builder.setTitle(title).setIcon(R.drawable.ic_star_grey600_36dp).setView(view)
				.setCancelable(false)
				.setPositiveButton(ok, new RateConfirmListener(context, editor))
				.setNegativeButton(no, new RateCancelListener(context)).show();
	}

	/**
	 * A null editor is ignored.
	 */
	static void setDontShowAgain(SharedPreferences.Editor editor) {
		if (editor != null) {
			editor.putBoolean("dontshowagain", true);
			editor.commit();
		}
	}

	static void clearDontShowAgain(SharedPreferences.Editor editor) {
		if (editor != null) {
			editor.putBoolean("dontshowagain", false);
			editor.commit();
		}
	}

}
