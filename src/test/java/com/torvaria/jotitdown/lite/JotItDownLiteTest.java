/*
 * Tests the notes list screen: listing stored notes across a reload, a hint dialog for an empty
 * store, deleting one note through a long press and a yes or no question, and a clear-all menu
 * item. The clear-all item is only enabled once a preference is set. Each test checks both what
 * the database holds and which rows the list shows.
 */
package com.torvaria.jotitdown.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class JotItDownLiteTest extends ScreenTest {
	@Test
	public void startListsStoredNotes() throws Exception {
		store("Groceries", "milk and bread", "Call Ann", "about Sunday");
		startList();
		assertEquals(Arrays.asList("Groceries:milk and bread", "Call Ann:about Sunday"), rows());

		// While a reload runs, the adapter keeps the rows that the list counts.
		list.sendOrderedBroadcast(new Intent("LoadDB"), null);
		// Running just one task delivers the broadcast and starts the reload without finishing it,
		// so myUpdater is still set while the counts are compared.
		Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
		assertNotNull(list.myUpdater);
		assertEquals(listView().getCount(), listView().getAdapter().getCount());
		waitForLoad();
		assertEquals(Arrays.asList("Groceries:milk and bread", "Call Ann:about Sunday"), rows());
	}

	@Test
	public void emptyStoreShowsHintOnlyOnce() throws Exception {
		startList();
		Dialog hint = latestDialog();
		assertTrue(hint.isShowing());
		assertNotNull(hint.findViewById(R.id.btnOK));
		click(hint, R.id.btnOK);
		assertFalse(hint.isShowing());

		// Coming back starts a reload, so its progress dialog is the latest; only one other dialog
		// ever shown proves the hint did not show again.
		returnToList();
		assertTrue(latestDialog() instanceof ProgressDialog);
		assertEquals(1, ShadowDialog.getShownDialogs().stream()
				.filter(d -> !(d instanceof ProgressDialog)).count());
	}

	/** Long-presses the second of three rows and answers the question with this button. */
	void longPressSecondAndAnswer(int button) throws Exception {
		store("A", "a", "B", "b", "C", "c");
		startList();
		listView().getChildAt(1).performLongClick();
		ShadowLooper.idleMainLooper();
		// The long-pressed row is marked with this background colour while the question is open.
		assertEquals(0xFFFF8F45, ((ColorDrawable) listView().getChildAt(1).getBackground()).getColor());
		click(latestDialog(), button);
		// Waits for any reload the answer starts before the store and rows are read.
		waitForLoad();
	}

	@Test
	public void longPressThenYesDeletesThatNote() throws Exception {
		longPressSecondAndAnswer(R.id.btnYes);
		assertEquals(Arrays.asList("A:a", "C:c"), stored());
		assertEquals(Arrays.asList("A:a", "C:c"), rows());
	}

	@Test
	public void longPressThenNoKeepsAll() throws Exception {
		longPressSecondAndAnswer(R.id.btnNo);
		assertEquals(Arrays.asList("A:a", "B:b", "C:c"), stored());
		assertEquals(Arrays.asList("A:a", "B:b", "C:c"), rows());
	}

	@Test
	public void clearAllNeedsThePreferenceThenEmptiesTheStore() throws Exception {
		store("A", "a", "B", "b");
		startList();
		RoboMenu menu = menu();
		// With "chkInitDB" unset, preparing the menu leaves clear-all disabled.
		list.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.init_db).isEnabled());

		PreferenceManager.getDefaultSharedPreferences(list).edit()
				.putBoolean("chkInitDB", true).commit();
		// Preparing the menu again reads the preference anew, so the item is now enabled.
		list.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.init_db).isEnabled());
		list.onOptionsItemSelected(menu.findItem(R.id.init_db));
		// Clear-all only asks first; yes empties the store and the reloaded list.
		click(latestDialog(), R.id.btnYes);
		waitForLoad();
		assertEquals(Collections.emptyList(), stored());
		assertEquals(Collections.emptyList(), rows());
	}
}
