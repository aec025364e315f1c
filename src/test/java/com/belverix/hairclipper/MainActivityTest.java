/*
 * Robolectric tests that press and release the clipper image, then check sound, vibration, which
 * image is visible, lifecycle pause, the ad request and the menu. @Config puts PausingSoundPool in
 * place of the SoundPool the activity creates. Tests reach that pool by reflection through the
 * activity's soundPlayer field. They then extract its shadow to read the recorded pause and resume
 * calls, or to make play fail. Each test gets a fresh activity from the @Before method.
 */
package com.belverix.hairclipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.PausingSoundPool.class)
public class MainActivityTest {

	/**
	 * SoundPool's pause and resume are native: this shadow records them. Until loaded, play fails
	 * as it does before the sound has loaded.
	 */
	@Implements(SoundPool.class)
	public static class PausingSoundPool extends ShadowSoundPool {
		/**
		 * Each entry is "pause <id>" or "resume <id>", in call order. Tests strip the prefix to
		 * compare stream ids.
		 */
		final List<String> calls = new ArrayList<String>();
		/**
		 * True by default so ordinary tests play. Setting it to false makes play return
		 * SoundPool's failure result.
		 */
		boolean loaded = true;

		@Override
		protected int _play(int soundId, float left, float right, int priority, int loop, float rate) {
			// Zero is SoundPool's failed-play stream id. Because super is skipped, a failed play
			// is never recorded as a playback.
			return loaded ? super._play(soundId, left, right, priority, loop, rate) : 0;
		}

		@Implementation
		protected void pause(int streamId) {
			// Only the list changes; nothing is forwarded to the superclass.
			calls.add("pause " + streamId);
		}

		@Implementation
		protected void resume(int streamId) {
			calls.add("resume " + streamId);
		}
	}

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private View offImage;
	private View onImage;

	@Before
	public void startMainScreen() {
		// setup() runs the lifecycle through resume, so the views, sound pool and ad view exist
		// before each test.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		offImage = activity.findViewById(R.id.imageOff);
		onImage = activity.findViewById(R.id.imageOn);
	}

	static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// The down time and event time are equal, and the event lands at (1,1) with no meta state.
		// dispatchTouchEvent delivers it to the view's touch handling.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	static ShadowVibrator vibrator(Context context) {
		return shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
	}

	/**
	 * The hidden view must be INVISIBLE, not GONE.
	 */
	static void assertShown(View shown, View hidden) {
		assertEquals(View.VISIBLE, shown.getVisibility());
		assertEquals(View.INVISIBLE, hidden.getVisibility());
	}

	private SoundPool soundPool() {
		// These private field names are read by reflection. Renaming either field breaks these
		// tests at run time, not at compile time.
		Object soundPlayer = ReflectionHelpers.getField(activity, "soundPlayer");
		return ReflectionHelpers.getField(soundPlayer, "soundPool");
	}

	private PausingSoundPool shadowPool() {
		return (PausingSoundPool) Shadow.extract(soundPool());
	}

	private List<String> pausesAndResumes() {
		return shadowPool().calls;
	}

	@Test
	public void startsWithTheOffImageAndNoTitle() {
		assertShown(offImage, onImage);
		ActionBar actionBar = activity.getSupportActionBar();
		// Masking leaves 0 only when the show-title flag is cleared.
		assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
	}

	@Test
	public void holdingTheClipperLoopsSoundVibratesAndShowsOnImageUntilReleased() {
		touch(offImage, MotionEvent.ACTION_DOWN);
		List<ShadowSoundPool.Playback> plays = shadowOf(soundPool()).getResourcePlaybacks(R.raw.works);
		assertEquals(1, plays.size());
		// In SoundPool, a loop value of -1 repeats the sound until it is stopped or paused.
		assertEquals(-1, plays.get(0).loop);
		assertTrue(vibrator(activity).isVibrating());
		assertShown(onImage, offImage);

		touch(offImage, MotionEvent.ACTION_UP);
		// Exactly one entry: releasing pauses the stream and records no resume.
		assertEquals(1, pausesAndResumes().size());
		assertTrue(pausesAndResumes().get(0).startsWith("pause "));
		assertFalse(vibrator(activity).isVibrating());
		assertShown(offImage, onImage);
	}

	@Test
	public void aSecondHoldResumesThePausedStream() {
		touch(offImage, MotionEvent.ACTION_DOWN);
		touch(offImage, MotionEvent.ACTION_UP);
		touch(offImage, MotionEvent.ACTION_DOWN);
		// Still one playback after the second hold, so the stream was resumed rather than played
		// again.
		assertEquals(1, shadowOf(soundPool()).getResourcePlaybacks(R.raw.works).size());
		// The resume must name the same stream id that the pause did.
		String stream = pausesAndResumes().get(0).substring("pause ".length());
		assertEquals("resume " + stream, pausesAndResumes().get(1));
	}

	@Test
	public void aHoldBeforeTheSoundHasLoadedLeavesTheNextHoldToPlayIt() {
		shadowPool().loaded = false;
		touch(offImage, MotionEvent.ACTION_DOWN);
		touch(offImage, MotionEvent.ACTION_UP);
		shadowPool().loaded = true;
		touch(offImage, MotionEvent.ACTION_DOWN);
		// The first play returned 0 and was not recorded, so this single playback is the one from
		// the second hold.
		assertEquals(1, shadowOf(soundPool()).getResourcePlaybacks(R.raw.works).size());
	}

	@Test
	public void leavingTheScreenWhileHoldingStopsEverything() {
		touch(offImage, MotionEvent.ACTION_DOWN);
		// onPause runs while the image is still held down.
		controller.pause();
		assertTrue(pausesAndResumes().get(0).startsWith("pause "));
		assertFalse(vibrator(activity).isVibrating());
		assertShown(offImage, onImage);
	}

	@Test
	public void theBannerIsHandedATestDeviceRequest() {
		// Reads the last request the ad view was handed. The request's test devices must include
		// the emulator id.
		Object request = ReflectionHelpers.getField(activity.findViewById(R.id.adView), "request");
		assertNotNull(request);
		assertTrue(ReflectionHelpers.<Set<String>>getField(request, "testDevices")
				.contains(AdRequest.DEVICE_ID_EMULATOR));
	}

	@Test
	public void theMenuOpensSettingsAndAbout() {
		// clickMenuItem returns true when the item was handled. getNextStartedActivity removes
		// each intent it returns, so the second check sees only the about screen.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shadowOf(activity).clickMenuItem(R.id.action_about));
		assertEquals(AboutActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
