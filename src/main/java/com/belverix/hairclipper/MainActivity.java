/*
 * Shows an off image. Pressing it swaps in an on image, starts a looping sound and vibrates if the
 * setting allows. MainTouchListener calls startFeedback on press and stopFeedback on release or
 * cancel. onPause also calls stopFeedback, so sound and vibration end when the screen is left.
 * Back counts a launch with AppRater and finishes only if no rating dialog was opened, which
 * leaves the activity behind the dialog.
 */
package com.belverix.hairclipper;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends MenuActivity {

	private Vibrator vibrator;
	private AdView adView;
	private SoundPlayer soundPlayer;
	private View onImageView;
	private View offImageView;

	@Override
	public void onBackPressed() {
		// If back is pressed, check if rater is rated/needs show
		AppRater.countLaunch(this);
		// only finish if RaterDialog is not shown
		if (!AppRater.rateDialogShowing)
			finish();
	}

	private void setupAds() {
		// With the emulator registered as a test device, requests made there get test ads.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(adRequest);
	}

	private void setupVibrator() {
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	}

	private void vibrateIfEnabled() {
		// Read on every press, so a change in settings applies to the next touch.
		boolean vibrateEnabled = SettingsActivity.isVibrateEnabled(MainActivity.this);
		if (vibrateEnabled) {
			// vibrate for up to ten hours, stopped by stopVibration()
			vibrator.vibrate(10 * 60 * 60 * 1000);
		}
	}

	private void stopVibration() {
		// short pause before the vibration is cancelled
		try {
			// Waits 50 ms on the calling thread before the vibration is cancelled.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		vibrator.cancel();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// volume keys control the music stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		ActionBar actionbar = getSupportActionBar();
		if (actionbar != null) {
			actionbar.setDisplayShowTitleEnabled(false);
			actionbar.setDisplayHomeAsUpEnabled(false);
		}
		setupAds();
		setupVibrator();
		soundPlayer = new SoundPlayer(this);
		onImageView = findViewById(R.id.imageOn);
		offImageView = findViewById(R.id.imageOff);

		MainTouchListener listener = new MainTouchListener(this);
		// Only the off image gets the listener; both press and release events arrive there.
		offImageView.setOnTouchListener(listener);
	}

	public void startFeedback() {
		soundPlayer.start();
		vibrateIfEnabled();
		onImageView.setVisibility(View.VISIBLE);
		offImageView.setVisibility(View.INVISIBLE);
	}

	public void stopFeedback() {
		soundPlayer.pause();
		stopVibration();
		offImageView.setVisibility(View.VISIBLE);
		onImageView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
		releaseSoundPlayer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause(); // Pause any ongoing ads
		}
		stopFeedback();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume(); // Resume the delayed ads
		}
	}

	private void releaseSoundPlayer() {
		// make sure SoundPlayer is destroyed
		soundPlayer.release();
		// After this call, any later use of the player would dereference null, so release must
		// come last in the lifecycle.
		soundPlayer = null;
	}

}
