package com.belverix.hairclipper;

import android.view.MotionEvent;
import android.view.View;

class MainTouchListener implements View.OnTouchListener {
	final MainActivity activity;

	MainTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true on ACTION_DOWN keeps the rest of the gesture coming here; a cancelled
		// gesture stops like a release, other actions return false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.startFeedback();
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			activity.stopFeedback();
			return true;
		}
		return false;
	}
}
