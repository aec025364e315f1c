/*
 * Builds an about screen from a preference resource, shows the installed version as a summary, and
 * sends taps on four entries (rate, share, more apps, feedback) to onPreferenceClick. That method
 * tells them apart by comparing the tapped object by reference with the fields filled in onCreate,
 * so onCreate must run first. Each action starts another app through an Intent. Store links use a
 * market: URI when the store package is installed and a web URL otherwise, while share and
 * feedback go through a chooser. AppRater reads the static packageName.
 */
package com.belverix.hairclipper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v7.widget.Toolbar;

@SuppressWarnings("deprecation")
public class AboutActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener {
	// Package Identifiers
	public static String packageName = "com.belverix.hairclipper";
	/**
	 * Used as the publisher query in the market: search URI and as the developer id in the web
	 * URL.
	 */
	public static String developerName = "ExampleStudio";
	/**
	 * The only recipient in the feedback mail, wrapped in the String array that EXTRA_EMAIL
	 * expects.
	 */
	public static String contactEmail = "contact@examplestudio.example";

	private Preference ratePreference;
	private Preference sharePreference;
	private Preference moreAppsPreference;
	private Preference feedbackPreference;
	/**
	 * Stays null when the package lookup fails, and string concatenation then shows it as "Version
	 * null".
	 */
	private String versionName;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain a Toolbar with id actionbar, because the cast result below is
		// used without a null check.
		setContentView(R.layout.activity_about);
		addPreferencesFromResource(R.xml.about);
		// Show back arrow to go back
		Toolbar actionbar = (Toolbar) findViewById(R.id.actionbar);
		actionbar.setTitle(getResources().getString(R.string.title_activity_about));
		actionbar.setNavigationIcon(getResources().getDrawable(
				R.drawable.ic_arrow_back_white_24dp));
		actionbar.setNavigationOnClickListener(new AboutBackClickListener(this));
		try {
			// Flag 0 asks for basic package info only, which is enough for versionName.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Set Summary to Version
		getPreferenceScreen().findPreference("version").setSummary("Version " + versionName);
		// Each entry is used without a null check, so the keys rate, share, moreapps and feedback
		// must exist in the about resource. The stored fields are what onPreferenceClick compares
		// against.
		ratePreference = getPreferenceScreen().findPreference("rate");
		ratePreference.setOnPreferenceClickListener(this);
		sharePreference = getPreferenceScreen().findPreference("share");
		sharePreference.setOnPreferenceClickListener(this);
		moreAppsPreference = getPreferenceScreen().findPreference("moreapps");
		moreAppsPreference.setOnPreferenceClickListener(this);
		feedbackPreference = getPreferenceScreen().findPreference("feedback");
		feedbackPreference.setOnPreferenceClickListener(this);
	}

	// Send Feedback
	private void sendFeedbackEmail() {

		String appName = getResources().getString(R.string.app_name);
		String emailFeedback = getResources().getString(R.string.email_feedback);
		String emailVia = getResources().getString(R.string.email_via);
		// An app name "X" and a feedback string "Feedback" give the subject "X Feedback".
		String emailSubject = appName + " " + emailFeedback;

		Intent intent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle mail messages.
		intent.setType("message/rfc822");

		intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { contactEmail });
		intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);

		startActivity(Intent.createChooser(intent, emailVia));
	}

	// Show app in AppStore
	private void openAppStorePage() {
		Uri uri;

		// Picks the URI scheme: market: needs the store app, and the web URL opens in a browser.
		if (isPlayStoreInstalled()) {
			// Play Store installed, open Play Store App
			uri = Uri.parse("market://details?id=" + packageName);
		} else {
			// Play Store not installed. Open Browser with Store
			uri = Uri.parse("http://play.google.com/store/apps/details?id=" + packageName);
		}

		// Both URI cases get the same flags and the same startActivity call.
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// keep the store out of this app's history
		myAppLinkToMarket
				.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivity(myAppLinkToMarket);

	}

	// Show Developer AppStorePage
	private void openDeveloperPage() {
		Uri uri;

		if (isPlayStoreInstalled()) {
			// Play Store installed, open Play Store App
			uri = Uri.parse("market://search?q=pub:" + developerName);
		} else {
			// Play Store not installed. Open Browser with Store
			uri = Uri.parse("https://play.google.com/store/apps/developer?id=" + developerName);
		}

		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// keep the store out of this app's history
		myAppLinkToMarket
				.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivity(myAppLinkToMarket);

	}

	// Share App
	private void shareApp() {
		// Always the web URL, whatever is installed on this device, so the people receiving the
		// shared text can open it anywhere.
		String appStoreLink = "https://play.google.com/store/apps/details?id=" + packageName;
		String appName = getResources().getString(R.string.app_name);
		// The share_text resource must take two format arguments, in this order: app name, then
		// link.
		String shareText = String.format(getResources().getString(R.string.share_text),
				appName, appStoreLink);
		String shareSubject = getResources().getString(R.string.share_subject);
		String shareVia = getResources().getString(R.string.share_via);

		Intent sharingIntent = new Intent();

		sharingIntent.setAction(Intent.ACTION_SEND);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
		sharingIntent.setType("text/plain");
		startActivity(Intent.createChooser(sharingIntent, shareVia));
	}

	private boolean isPlayStoreInstalled() {
		boolean installed = false;
		PackageManager packageManager = getPackageManager();
		try {
			// getPackageInfo throws NameNotFoundException when the store package is absent, which
			// is how the catch below yields false.
			packageManager.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;

	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Only these four entries have this listener, and each has a different key, so at most one
		// branch runs. True marks the click as handled.
		if (preference == sharePreference)
			shareApp();
		if (preference == feedbackPreference)
			sendFeedbackEmail();
		if (preference == ratePreference)
			openAppStorePage();
		if (preference == moreAppsPreference)
			openDeveloperPage();
		return true;
	}
}
