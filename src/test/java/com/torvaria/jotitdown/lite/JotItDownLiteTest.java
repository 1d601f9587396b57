package com.torvaria.jotitdown.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class JotItDownLiteTest extends ScreenTest {
	@Test
	public void startListsStoredNotes() throws Exception {
		store("Groceries", "milk and bread", "Call Ann", "about Sunday");
		startList();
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

		returnToList();
		assertTrue(latestDialog() instanceof ProgressDialog);
		assertEquals(1, ShadowDialog.getShownDialogs().stream()
				.filter(d -> !(d instanceof ProgressDialog)).count());
	}
}
