/*
 * Supplies an options menu for the screens that extend it. onCreateOptionsMenu inflates the menu
 * resource and returns true so the menu is shown. onOptionsItemSelected starts the settings or
 * about screen when the item id matches, and passes any other item to the superclass.
 */
package com.belverix.hairclipper;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Action bar options menu that opens the Settings and About screens.
 */
public class MenuActivity extends AppCompatActivity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}
		if (item.getItemId() == R.id.action_about) {
			startActivity(new Intent(this, AboutActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
