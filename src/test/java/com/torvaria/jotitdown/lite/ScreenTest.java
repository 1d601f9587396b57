package com.torvaria.jotitdown.lite;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Drives the notes list as Android would and reads what it shows. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
	ActivityController<JotItDownLite> controller;
	JotItDownLite list;

	/** Stores notes as title, text pairs. */
	static void store(String... titlesAndTexts) {
		IdeaDBWrapper.setContext(RuntimeEnvironment.getApplication());
		for (int i = 0; i < titlesAndTexts.length; i += 2) {
			Idea idea = new Idea();
			idea.setTitle(titlesAndTexts[i]);
			idea.setIdea(titlesAndTexts[i + 1]);
			IdeaDBWrapper.add(idea);
		}
	}

	/** The stored notes as "title:text", read back from the database. */
	static List<String> stored() {
		IdeaDBWrapper.setContext(RuntimeEnvironment.getApplication());
		List<String> notes = new ArrayList<String>();
		for (Idea idea : IdeaDBWrapper.getIdeaList()) {
			notes.add(idea.getTitle() + ":" + idea.getIdea());
		}
		return notes;
	}

	void startList() throws InterruptedException {
		controller = Robolectric.buildActivity(JotItDownLite.class).setup();
		list = controller.get();
		waitForLoad();
	}

	/** Leaves the list and comes back to it, which reloads it. */
	void returnToList() throws InterruptedException {
		controller.pause().resume();
		waitForLoad();
	}

	/** The load runs on a Timer thread; DBLoaded clears myUpdater once it is shown. */
	void waitForLoad() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		ShadowLooper.idleMainLooper();
		while (list.myUpdater != null) {
			assertTrue("list load timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	ListView listView() {
		return (ListView) list.findViewById(R.id.ideaView);
	}

	/** The rows the list shows as "title:text"; a hidden text shows as nothing. */
	List<String> rows() {
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < listView().getChildCount(); i++) {
			View row = listView().getChildAt(i);
			TextView desc = (TextView) row.findViewById(R.id.ideaDesc);
			shown.add(((TextView) row.findViewById(R.id.ideaTitle)).getText() + ":"
					+ (desc.getVisibility() == View.VISIBLE ? desc.getText() : ""));
		}
		return shown;
	}

	/** The list's options menu, as Android builds it before showing it. */
	RoboMenu menu() {
		RoboMenu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		return menu;
	}

	Intent nextStarted() {
		return Shadows.shadowOf(list).getNextStartedActivity();
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}
}
