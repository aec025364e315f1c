/*
 * Mirrors the rate dialog's checkbox into the rater preferences: checking sets the
 * don't-show-again flag, and unchecking clears it. Each change is committed at once through the
 * shared editor.
 */
package com.belverix.hairclipper;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class DontShowAgainListener implements CompoundButton.OnCheckedChangeListener {

	final SharedPreferences.Editor editor;

	DontShowAgainListener(SharedPreferences.Editor editor) {
		this.editor = editor;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			AppRater.setDontShowAgain(editor);
		} else {
			AppRater.clearDontShowAgain(editor);
		}
	}
}
