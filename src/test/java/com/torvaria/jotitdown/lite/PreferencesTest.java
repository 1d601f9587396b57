/*
 * Tests the preferences screen that the list's menu opens. One test checks it holds four
 * preferences under known keys and that stopping it copies the check boxes into other keys. The
 * others change a preference, stop the screen and return to the list, which then hides note text
 * or sizes titles by the chosen font.
 */
package com.torvaria.jotitdown.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PreferencesTest extends ScreenTest {
	/** Chooses the list's preferences menu item and opens the screen that it starts. */
	ActivityController<Preferences> openPreferences() {
		// True means the list handled the item and started the preferences screen.
		assertTrue(list.onOptionsItemSelected(menu().findItem(R.id.preferences)));
		Intent intent = nextStarted();
		assertEquals(Preferences.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Preferences.class, intent).setup();
	}

	@Test
	public void menuOpensTheFourPreferencesAndStopCopiesTheCheckBoxes() throws Exception {
		startList();
		ActivityController<Preferences> screen = openPreferences();
		Preferences prefs = screen.get();
		// Counting after a pause and resume shows that resuming does not add entries to the
		// screen.
		screen.pause().resume();
		assertEquals(4, prefs.getPreferenceScreen().getPreferenceCount());
		for (String key : new String[] { "chkIdeaTitleOnly", "chkInitDB",
				Preferences.IDEALISTMAINFONT, Preferences.IDEALISTSUBFONT }) {
			assertNotNull(key, prefs.findPreference(key));
		}
		((CheckBoxPreference) prefs.findPreference("chkInitDB")).setChecked(true);
		// Stopping the screen is what copies the check boxes, so values are read only after stop.
		screen.pause().stop();
		SharedPreferences values = PreferenceManager.getDefaultSharedPreferences(prefs);
		assertTrue(values.getBoolean("InitDBMenu", false));
		// Each default is the opposite of the expected value, so both asserts prove a value was
		// written: "chkInitDB" was checked, "chkIdeaTitleOnly" was not.
		assertFalse(values.getBoolean("OnlyShowTitle", true));
	}

	@Test
	public void titlesOnlyHidesTheText() throws Exception {
		store("Groceries", "milk and bread");
		startList();
		ActivityController<Preferences> screen = openPreferences();
		((CheckBoxPreference) screen.get().findPreference("chkIdeaTitleOnly")).setChecked(true);
		screen.pause().stop();
		returnToList();
		// The text is hidden, so rows() reports it as empty after the colon.
		assertEquals(Arrays.asList("Groceries:"), rows());
	}

	@Test
	public void chosenFontSizeIsTheTitlesTextSize() throws Exception {
		store("Groceries", "milk and bread");
		startList();
		ActivityController<Preferences> screen = openPreferences();
		((ListPreference) screen.get().findPreference(Preferences.IDEALISTMAINFONT)).setValue("22.0");
		screen.pause().stop();
		returnToList();
		TextView title = (TextView) listView().getChildAt(0).findViewById(R.id.ideaTitle);
		// The title's size is in pixels, so 22 sp is converted with this display's metrics and
		// compared within 0.01.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22f,
				list.getResources().getDisplayMetrics()), title.getTextSize(), 0.01f);
	}
}
