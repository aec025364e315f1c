/*
 * Tests the rating prompt that back can show, driven through the "apprater" preferences
 * "launch_count" and "dontshowagain". backAfter stores a count, presses back and returns the
 * latest dialog, or null if there is none. The traced counts are: 0 becomes 1 with no dialog, 4
 * becomes 5 with a dialog, 5 becomes 6 with none, and 6 becomes 7 with a dialog. The buttons, the
 * checkbox and an already-set "dontshowagain" are each checked for their effect on the stored flag
 * and on whether the screen finishes.
 */
package com.belverix.hairclipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
	private MainActivity activity;
	private SharedPreferences prefs;

	@Before
	public void startMainScreen() {
		// The static flag is cleared so every test starts with no dialog counted as showing.
		AppRater.rateDialogShowing = false;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
	}

	/** Presses back with {@code count} launches counted before. */
	private AlertDialog backAfter(long count) {
		// commit() writes synchronously, so onBackPressed reads the new count.
		prefs.edit().putLong("launch_count", count).commit();
		activity.onBackPressed();
		// Null here is what the no-dialog tests assert.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs work posted by the click before the assertions look at the
		// dialog and the started activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backBelowFiveCountsALaunchAndCloses() {
		assertNull(backAfter(0));
		assertEquals(1, prefs.getLong("launch_count", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fifthBackShowsTheDialogAndKeepsTheScreen() {
		AlertDialog dialog = backAfter(4);
		assertTrue(dialog.isShowing());
		assertEquals(5, prefs.getLong("launch_count", 0));
		// While the dialog is up, back does not close the screen.
		assertFalse(activity.isFinishing());
		assertEquals("Rate Hair Clipper", shadowOf(dialog).getTitle());
		assertEquals(R.drawable.ic_star_grey600_36dp, shadowOf(dialog).getIconId());
		// Not cancelable, so back cannot dismiss the dialog without a choice.
		assertFalse(shadowOf(dialog).isCancelable());
		TextView message = shadowOf(dialog).getView().findViewById(R.id.textView);
		assertTrue(message.getText().toString().contains("Hair Clipper"));
		assertEquals("Rate now", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("No, thanks", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
	}

	@Test
	public void evenCountsAfterFiveShowNoDialog() {
		// The stored 5 becomes 6, and no dialog appears.
		assertNull(backAfter(5));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rateOpensTheStoreAndStopsAsking() {
		// The stored 6 becomes 7, and the dialog appears again.
		AlertDialog dialog = backAfter(6);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.belverix.hairclipper",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// Rating also sets the flag, so the prompt is not shown again.
		assertTrue(prefs.getBoolean("dontshowagain", false));
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void withoutAStoreAppRateOpensTheStorePageInABrowser() {
		String page = "https://play.google.com/store/apps/details?id=com.belverix.hairclipper";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		// Only the https store page resolves, to this browser entry.
		shadowOf(activity.getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
		// With activity checking on, starting an intent that nothing resolves throws
		// ActivityNotFoundException. The market intent therefore fails, and only the web page can
		// open.
		shadowOf(activity.getApplication()).checkActivities(true);
		AlertDialog dialog = backAfter(4);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(prefs.getBoolean("dontshowagain", false));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void noThanksClosesDialogAndScreen() {
		AlertDialog dialog = backAfter(4);
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		// "No, thanks" closes the dialog and then finishes the screen as back would.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void checkboxStoresAndClearsDontShowAgain() {
		CheckBox checkBox = shadowOf(backAfter(4)).getView().findViewById(R.id.checkBox);
		// Each click toggles the checkbox and writes the flag at once.
		checkBox.performClick();
		assertTrue(prefs.getBoolean("dontshowagain", false));
		checkBox.performClick();
		// The default is true, so a false result proves that false was stored.
		assertFalse(prefs.getBoolean("dontshowagain", true));
	}

	@Test
	public void afterDontShowAgainBackCountsNothing() {
		prefs.edit().putBoolean("dontshowagain", true).commit();
		assertNull(backAfter(4));
		// The count stays at 4: with the flag set, back neither counts nor asks.
		assertEquals(4, prefs.getLong("launch_count", 0));
		assertTrue(activity.isFinishing());
	}
}
