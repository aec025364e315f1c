package com.belverix.hairclipper;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

/**
 * Wraps a one-stream SoundPool holding a single looped clip.
 */
public class SoundPlayer {

	private SoundPool soundPool;
	private int soundId;
	private int streamId;
	// save how often Audio was started
	private int playCount = 0;

	public SoundPlayer(Context context) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// build audio attributes for usage of the sound
			AudioAttributes audioAttributes = new AudioAttributes.Builder()
					.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.setUsage(AudioAttributes.USAGE_MEDIA).build();
			// build the SoundPool
			soundPool = new SoundPool.Builder().setMaxStreams(1)
					.setAudioAttributes(audioAttributes).build();
		} else {
			@SuppressWarnings("deprecation")
			SoundPool newSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			soundPool = newSoundPool;
		}

		// load a Raw Resource with Version compatible loading
		soundId = soundPool.load(context, R.raw.works, 1);
	}

	public void start() {
		// first start loops the sound, later starts resume it
		if (playCount == 0) {
			// Full left and right volume, priority 1, loop -1 for forever, rate 1.0; play returns
			// 0 on failure, for instance before the load has finished, and the next start then
			// tries again.
			streamId = soundPool.play(soundId, 1, 1, 1, -1, 1);
			if (streamId != 0)
				playCount++;
		} else
			soundPool.resume(streamId);
	}

	public void pause() {
		soundPool.pause(streamId);
	}

	public void release() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		// Resetting playCount makes the next start call play again rather than resume.
		playCount = 0;
	}

}
