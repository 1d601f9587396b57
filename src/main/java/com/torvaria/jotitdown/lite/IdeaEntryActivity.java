package com.torvaria.jotitdown.lite;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class IdeaEntryActivity extends Activity {

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Variables
	//
	EditText txtTitle = null;
	EditText txtIdea = null;
	Button btnSave = null;
	Button btnCancel = null;

	/**
	 * The list position of the idea being edited, or -1 for a new idea.
	 */
	private int mIndex = -1;

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Class Methods
	//
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ideaentrydialog);
		txtTitle = (EditText) findViewById(R.id.editTitle);
		txtIdea = (EditText) findViewById(R.id.editIdea);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnCancel = (Button) findViewById(R.id.btnCancel);

		IdeaDBWrapper.setContext(getApplicationContext());

		mIndex = getIntent().getIntExtra("Index", -1);
		if (mIndex != -1) {
			Idea idea = IdeaDBWrapper.get(mIndex);
			txtTitle.setText(idea.getTitle());
			txtIdea.setText(idea.getIdea());
		}

		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SaveIdea();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void SaveIdea() {
		String title = txtTitle.getText().toString();

		// An idea without a title is not stored, and the editor stays open.
		if (title.length() == 0) {
			OpenMustHaveTitle();
			return;
		}

		// An edited idea keeps its key, so the update writes to the same row.
		Idea idea = (mIndex == -1) ? new Idea() : IdeaDBWrapper.get(mIndex);
		idea.setTitle(title);
		idea.setIdea(txtIdea.getText().toString());

		if (mIndex == -1) {
			IdeaDBWrapper.add(idea);
		} else {
			IdeaDBWrapper.updateIdea(idea);
		}

		finish();
	}

	private void OpenMustHaveTitle() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.musthavetitle);

		Button ok = (Button) dialog.findViewById(R.id.btnOK);
		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
} // End class
