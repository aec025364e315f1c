/*
 * Tests the preference-based settings and about screens. click finds a preference's row in the
 * root adapter and clicks that list position, which reaches the screen's preference click
 * handling. about can install a package named for the store app before building the about screen,
 * so the rate entry can choose between the store and the web page. opened combines the two and
 * returns the intent that was started. The vibrate test links the settings screen to a live main
 * screen through the default shared preferences.
 */
package com.belverix.hairclipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class SettingsAndAboutTest {

	/** Taps the list row of the preference keyed {@code key}. */
	static void click(PreferenceActivity activity, String key) {
		PreferenceScreen screen = activity.getPreferenceScreen();
		// Rows are matched by identity with findPreference. A key with no row performs no click.
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
			if (screen.getRootAdapter().getItem(i) == screen.findPreference(key)) {
				shadowOf(activity.getListView()).performItemClick(i);
			}
		}
	}

	/** Checks the toolbar's title, then taps its back arrow, the toolbar's only image button. */
	static void assertTitleAndBackArrowCloses(PreferenceActivity activity, int title) {
		Toolbar toolbar = activity.findViewById(R.id.actionbar);
		assertEquals(activity.getString(title), toolbar.getTitle());
		// Clicks every ImageButton child, so this relies on the back arrow being the only one.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
		// Finishing shows that the arrow closed the screen.
		assertTrue(activity.isFinishing());
	}

	private static AboutActivity about(boolean storeInstalled) {
		if (storeInstalled) {
			PackageInfo store = new PackageInfo();
			store.packageName = "com.android.vending";
			// Installed before the activity is built, so the about screen can find the package.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
		}
		return Robolectric.buildActivity(AboutActivity.class).setup().get();
	}

	/** Opens About, taps the entry keyed {@code key} and returns the intent it started. */
	private static Intent opened(boolean storeInstalled, String key) {
		AboutActivity about = about(storeInstalled);
		click(about, key);
		// Returns null when the click started nothing.
		return shadowOf(about).getNextStartedActivity();
	}

	@Test
	public void settingsShowsItsTitleAndBackArrowClosesIt() {
		assertTitleAndBackArrowCloses(Robolectric.buildActivity(SettingsActivity.class).setup().get(),
				R.string.title_activity_settings);
	}

	@Test
	public void vibrateSettingTurnsTheClippersVibrationOffAndOn() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Vibration is on before any toggle.
		assertTrue(SettingsActivity.isVibrateEnabled(settings));

		click(settings, "vibrate");
		// The default is true, so false means "off" was stored.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("vibrate", true));
		// The main screen reads the same default preferences, so a hold now must not vibrate.
		MainActivityTest.touch(main.findViewById(R.id.imageOff), MotionEvent.ACTION_DOWN);
		assertFalse(MainActivityTest.vibrator(main).isVibrating());
		// The hold is released before toggling back, so the next press starts a new hold.
		MainActivityTest.touch(main.findViewById(R.id.imageOff), MotionEvent.ACTION_UP);

		click(settings, "vibrate");
		MainActivityTest.touch(main.findViewById(R.id.imageOff), MotionEvent.ACTION_DOWN);
		assertTrue(MainActivityTest.vibrator(main).isVibrating());
	}

	@Test
	public void aboutShowsItsTitleAndBackArrowClosesIt() {
		assertTitleAndBackArrowCloses(about(false), R.string.title_activity_about);
	}

	@Test
	public void versionEntryShowsTheManifestsVersionName() {
		assertEquals("Version 1.0", about(false).getPreferenceScreen().findPreference("version")
				.getSummary());
	}

	@Test
	public void rateOpensTheStoreAppWhenInstalledElseTheWebPage() {
		Intent web = opened(false, "rate");
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// Without the store package, the rate entry opens a plain http page with ACTION_VIEW.
		assertEquals("http://play.google.com/store/apps/details?id=com.belverix.hairclipper",
				web.getDataString());

		// With the store package installed, the same entry opens the market URI.
		assertEquals("market://details?id=com.belverix.hairclipper",
				opened(true, "rate").getDataString());
	}

	@Test
	public void moreAppsOpensTheDevelopersPage() {
		assertEquals("market://search?q=pub:ExampleStudio", opened(true, "moreapps").getDataString());
	}

	@Test
	public void shareSendsTheAppNameAndWebStoreLink() {
		Intent chooser = opened(false, "share");
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser carries the actual send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Try Hair Clipper: https://play.google.com/store/apps/details?id="
				+ "com.belverix.hairclipper", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("A hair clipper app", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void feedbackMailsTheDeveloper() {
		Intent chooser = opened(false, "feedback");
		assertEquals("Send feedback via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// This mail type limits the chooser to apps that handle email messages.
		assertEquals("message/rfc822", mail.getType());
		assertEquals("contact@examplestudio.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Hair Clipper Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
