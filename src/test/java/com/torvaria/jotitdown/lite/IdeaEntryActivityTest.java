/*
 * Tests the note editor as the list screen reaches it. Each test starts the list, clicks New or a
 * row, and checks that the started Intent names the editor and carries the row's position as
 * "Index". It then builds the editor from that Intent and types into it, saves or cancels. Results
 * are read back from the database and, after returning, from the rows the list shows. State is
 * shared through the inherited list and controller and through the static IdeaDBWrapper store.
 */
package com.torvaria.jotitdown.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class IdeaEntryActivityTest extends ScreenTest {
	/** Clicks New (-1) or the row at this position, then opens the editor that it starts. */
	IdeaEntryActivity openEditor(int position) {
		if (position == -1) {
			list.findViewById(R.id.btnNewIdea).performClick();
		} else {
			listView().getChildAt(position).performClick();
			// Runs the work the row click left on the main thread before the started Intent is
			// read.
			ShadowLooper.idleMainLooper();
		}
		Intent intent = nextStarted();
		assertEquals(IdeaEntryActivity.class.getName(), intent.getComponent().getClassName());
		// The default of -2 differs from both a row position and the -1 of a new note, so a
		// missing extra fails here instead of passing as "new".
		assertEquals(position, intent.getIntExtra("Index", -2));
		return Robolectric.buildActivity(IdeaEntryActivity.class, intent).setup().get();
	}

	static void type(IdeaEntryActivity editor, String title, String text) {
		((EditText) editor.findViewById(R.id.editTitle)).setText(title);
		((EditText) editor.findViewById(R.id.editIdea)).setText(text);
	}

	@Test
	public void newNoteIsStoredAndListed() throws Exception {
		startList();
		IdeaEntryActivity editor = openEditor(-1);
		assertEquals("", ((EditText) editor.findViewById(R.id.editTitle)).getText().toString());
		type(editor, "Garden", "plant tulips");
		editor.findViewById(R.id.btnSave).performClick();
		// Finishing shows the title passed the empty check and the editor closed after storing.
		assertTrue(editor.isFinishing());
		// The added note carries its row's key, so it can be changed before any reload.
		Idea added = IdeaDBWrapper.get(0);
		added.setIdea("plant tulips today");
		IdeaDBWrapper.updateIdea(added);
		assertEquals(Arrays.asList("Garden:plant tulips today"), stored());
		// Returning reloads the list from the store, so the row must show the text changed after
		// the save.
		returnToList();
		assertEquals(Arrays.asList("Garden:plant tulips today"), rows());
	}

	@Test
	public void editingChangesOnlyThatNote() throws Exception {
		store("First", "one", "Second", "two");
		startList();
		int key = IdeaDBWrapper.get(1).getKey();
		IdeaEntryActivity editor = openEditor(1);
		assertEquals("Second", ((EditText) editor.findViewById(R.id.editTitle)).getText().toString());
		assertEquals("two", ((EditText) editor.findViewById(R.id.editIdea)).getText().toString());
		type(editor, "Second!", "two, changed");
		editor.findViewById(R.id.btnSave).performClick();
		assertTrue(editor.isFinishing());
		assertEquals(Arrays.asList("First:one", "Second!:two, changed"), stored());
		assertEquals(key, IdeaDBWrapper.get(1).getKey());
		returnToList();
		assertEquals(Arrays.asList("First:one", "Second!:two, changed"), rows());
	}

	@Test
	public void emptyTitleStoresNothingAndSaysWhy() throws Exception {
		startList();
		IdeaEntryActivity editor = openEditor(-1);
		type(editor, "", "no title here");
		editor.findViewById(R.id.btnSave).performClick();
		// Still not finishing means the editor stayed open for the title to be entered.
		assertFalse(editor.isFinishing());
		assertEquals(Collections.emptyList(), stored());
		Dialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		// The message is taken as the first child of the OK button's parent, so this check depends
		// on the dialog layout keeping that order.
		ViewGroup content = (ViewGroup) dialog.findViewById(R.id.btnOK).getParent();
		assertEquals(editor.getString(R.string.musthavetitle),
				((TextView) content.getChildAt(0)).getText().toString());
		click(dialog, R.id.btnOK);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancelStoresNothing() throws Exception {
		startList();
		IdeaEntryActivity editor = openEditor(-1);
		type(editor, "Never mind", "");
		// Text was typed, so an empty store proves cancel drops it instead of saving.
		editor.findViewById(R.id.btnCancel).performClick();
		assertTrue(editor.isFinishing());
		assertEquals(Collections.emptyList(), stored());
	}
}
