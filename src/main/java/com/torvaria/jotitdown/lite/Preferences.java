/*
 * Builds the settings screen from the preferences XML resource and, when the screen stops, copies
 * two checkbox values into further keys of the same default shared preferences.
 */
package com.torvaria.jotitdown.lite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * The Class Preferences.<br>
 * Set the user preferences.
 */
public class Preferences extends PreferenceActivity {
	public static final String IDEALISTSUBFONT = "IdeaSubFontSize";
	public static final String IDEALISTMAINFONT = "IdeaMainFontSize";

	/* (non-Javadoc)
	 * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

	/* (non-Javadoc)
	 * @see android.preference.PreferenceActivity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.preference.PreferenceActivity#onStop()
	 */
	@Override
	public void onStop() {
		// chkIdeaTitleOnly is copied to OnlyShowTitle and chkInitDB to InitDBMenu, each defaulting
		// to false when unset; commit writes both synchronously before super.onStop runs.
		boolean value = PreferenceManager.getDefaultSharedPreferences(
				Preferences.this).getBoolean("chkIdeaTitleOnly", false);

		boolean init_db = PreferenceManager.getDefaultSharedPreferences(
				Preferences.this).getBoolean("chkInitDB", false);

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Preferences.this)
				.edit();
		editor.putBoolean("OnlyShowTitle", value);
		editor.putBoolean("InitDBMenu", init_db);
		editor.commit();

		super.onStop();
	}
}
