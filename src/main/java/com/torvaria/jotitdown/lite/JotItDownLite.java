/*
 * Shows the stored ideas in a list and routes loads, item clicks and long clicks through one
 * receiver that listens for ordered broadcasts. onResume binds a fresh adapter to the shared
 * idealist and broadcasts LoadDB. The receiver starts updateArray only while myUpdater is null, so
 * overlapping requests collapse into one load. An Updater then reads every record from
 * IdeaDBWrapper behind a progress dialog, refills idealist on the UI thread and broadcasts
 * DBLoaded, which clears myUpdater and refreshes the adapter. The delete and reset dialogs change
 * the store, then broadcast LoadDB again.
 */
package com.torvaria.jotitdown.lite;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class JotItDownLite extends Activity {
	public static final String DEBUG_TAG = "JotItDownLite";
	/**
	 * Checked before each log or stack-trace call; while false, exceptions caught in this class
	 * are dropped without output.
	 */
	public static boolean DEBUG = false;

	ListView lv = null;
	Button btnNew = null;
	EditText txtTitle = null;
	/**
	 * Created once in onResume and reused afterwards; the adapter and each Updater hold this same
	 * object, so it is changed in place, never reassigned.
	 */
	private ArrayList<Idea> idealist = null;

	String extStorageDirectory;

	ProgressDialog progressDialog = null;
	/**
	 * Non-null from updateArray until DBLoaded is handled; the receiver treats it as the busy flag
	 * for LoadDB.
	 */
	Timer myUpdater = null;

	IdeaItemAdapter listAdapter;

	IdeaReceiver receiver;

	/**
	 * Cleared the first time a load finds the store empty, so the hint appears at most once per
	 * activity instance.
	 */
	private boolean showHint = true;
	private SharedPreferences app_preferences;

	@Override
	protected void onDestroy() {
		// A load still pending is cancelled with its timer thread, and its progress dialog closed.
		if (myUpdater != null) {
			myUpdater.cancel();
			progressDialog.dismiss();
		}
		// The one receiver was registered under four filters in onCreate; this single call removes
		// all of them.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		lv = (ListView) findViewById(R.id.ideaView);
		btnNew = (Button) findViewById(R.id.btnNewIdea);

		app_preferences = PreferenceManager
				.getDefaultSharedPreferences(JotItDownLite.this);

		try {
			if (lv != null) {
				registerForContextMenu(lv);
			}
		} catch (Exception e) {
			if (DEBUG)
				e.printStackTrace();
		}

		// One receiver handles four actions, each registered with its own filter; the actions
		// arrive as ordered broadcasts so the handler can abort them.
		receiver = new IdeaReceiver();

		IntentFilter filter = new IntentFilter("LoadDB");
		registerReceiver(receiver, filter);

		IntentFilter dbLoadedFilter = new IntentFilter("DBLoaded");
		registerReceiver(receiver, dbLoadedFilter);
		
		IntentFilter itemClickedFilter = new IntentFilter(
				IdeaItemAdapter.ITEM_CLICKED);
		registerReceiver(receiver, itemClickedFilter);

		IntentFilter itemLongClickedFilter = new IntentFilter(
				IdeaItemAdapter.ITEM_LONGCLICKED);
		registerReceiver(receiver, itemLongClickedFilter);

		extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		if (DEBUG)
		Log.i(JotItDownLite.DEBUG_TAG, extStorageDirectory);

		IdeaDBWrapper.setContext(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Kept across pause and resume; only the adapter is rebuilt on each resume.
		if (idealist == null) {
			idealist = new ArrayList<Idea>();
		}

		listAdapter = new IdeaItemAdapter(this, R.layout.ideaitem, idealist);

		try {

			if (lv != null) {
				lv.setAdapter(listAdapter);
				lv.setClickable(true);
				lv.setFocusable(true);
				lv.setEnabled(true);
				lv.setItemsCanFocus(true);
			}
		} catch (Exception e) {
			if (DEBUG)
				e.printStackTrace();
		}

		btnNew.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OpenEditIdea(-1);
			}
		});

		// Each resume asks for a reload, so changes made in IdeaEntryActivity appear on return; if
		// a load is still running, the receiver ignores this request.
		Intent intent = new Intent("LoadDB");
		sendOrderedBroadcast(intent, null);
	}

	/**
	 * btnNew passes -1 and the item-click handler passes a position already checked against the
	 * store size; IdeaEntryActivity receives it as the Index extra.
	 */
	protected void OpenEditIdea(int index) {
		Intent newIntent = new Intent(getApplicationContext(),
				IdeaEntryActivity.class);
		newIntent.putExtra("Index", index);
		startActivity(newIntent);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mainmenu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The reset item is enabled only while chkInitDB is checked; the value is read again each
		// time the menu is prepared, so a change in Preferences applies at once.
		boolean init_db = app_preferences.getBoolean("chkInitDB",
				false);
		menu.findItem(R.id.init_db).setEnabled(init_db);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (DEBUG)
			Log.d(DEBUG_TAG, "Item Selected: " + item.getItemId());

		switch (item.getItemId()) {
		case R.id.preferences:
			try {
				Intent intentPrefs = new Intent(this, Preferences.class);
				startActivity(intentPrefs);
			} catch (Exception e) {
				if (DEBUG)
					Log.e(DEBUG_TAG, e.getMessage());
			}
			return true;
		// The reset asks for confirmation first; break leads to the final return true.
		case R.id.init_db:
			try {
				AskInitDatabase();
			} catch (Exception e) {
				if (DEBUG)
					Log.e(DEBUG_TAG, e.getMessage());
			}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Reached only from the LoadDB branch of the receiver while myUpdater is null, so only one
	 * load and one dialog are active at a time.
	 */
	public void updateArray() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading data...");
		progressDialog.setIndeterminate(false);

		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();

		// idealist is the same list the adapter holds. The Updater refills it in place on the UI
		// thread, and the adapter is told about the change when DBLoaded arrives.
		myUpdater = new Timer("updateTaskList");

		try {
			Time time = new Time();
			time.setToNow();
			// The task runs on the timer thread about 100 ms after this call, e.g. a current time
			// of 5000 ms schedules it at 5100 ms.
			Date when = new Date(time.toMillis(false) + 100);
			myUpdater.schedule(new Updater(idealist, progressDialog), when);
		} catch (Exception e) {
			showMessage(e.getLocalizedMessage());
		}
	}

	private void showMessage(String message) {
		try {
			Toast toast = Toast.makeText(getApplicationContext(), message,
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			if (DEBUG)
				e.printStackTrace();
		}
	}

	private class Updater extends TimerTask {
		private ArrayList<Idea> mIdealist = null;
		private ProgressDialog mProgressDialog = null;

		/**
		 * Built while the Updater is constructed on the UI thread, so handleMessage runs there;
		 * each message moves the bar on by one record.
		 */
		Handler progressHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (mProgressDialog != null)
					mProgressDialog.incrementProgressBy(1);
			}
		};

		public Updater(ArrayList<Idea> _idealist,
				ProgressDialog _progressDialog) {
			mIdealist = _idealist;
			mProgressDialog = _progressDialog;
		}

		/**
		 * Runs on the Timer's thread, not the UI thread. The loaded ideas replace the adapter's list,
		 * and DBLoaded is sent, on the UI thread, even when loading threw, because the exception is
		 * caught above. That broadcast is what clears myUpdater; without it, later LoadDB requests
		 * would be ignored.
		 */
		public void run() {
			final ArrayList<Idea> loaded = new ArrayList<Idea>();
			try {
				IdeaDBWrapper.setContext(getApplicationContext());
				int dbSize = IdeaDBWrapper.size();

				if (mProgressDialog != null) {
					mProgressDialog.setProgress(0);
					// The maximum equals the record count, e.g. 7 records give a bar from 0 to 7
					// that is full after seven messages.
					mProgressDialog.setMax(dbSize);
				}

				// The bound is the dialog maximum, that is dbSize; if a get throws, the loop stops
				// and the records read so far are still published.
				for (int index = 0; index < mProgressDialog.getMax(); index++) {
					loaded.add(IdeaDBWrapper.get(index));
					progressHandler.sendMessage(progressHandler
							.obtainMessage());
				}
			} catch (Exception e) {
				if (DEBUG)
					Log.e("Updater.run", e.getMessage());

			}

			try {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			} catch (Exception e) {
				if (DEBUG)
					Log.e("Updater.run", e.getLocalizedMessage());
			}
			
			Intent intent = new Intent("DBLoaded");
			runOnUiThread(new Runnable() {
				public void run() {
					// Swapping the contents on the UI thread keeps the adapter from seeing the
					// list change while it draws.
					mIdealist.clear();
					mIdealist.addAll(loaded);
					sendOrderedBroadcast(intent, null);
				}
			});
		}
	};

	/**
	 * position is the long-clicked index; the record is fetched by that index only when yes is
	 * pressed.
	 */
	private void openDeleteDialog(int position) {
		final Dialog dialog = new Dialog(this);
		dialog.setTitle("Remove this note ?");
		dialog.setContentView(R.layout.areyousure);

		Button yes = (Button) dialog.findViewById(R.id.btnYes);
		Button no = (Button) dialog.findViewById(R.id.btnNo);

		IdeaDBWrapper.setContext(getApplicationContext());

		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					IdeaDBWrapper.removeIdea(IdeaDBWrapper.get(position));
				} catch (Exception e) {
					if (DEBUG)
						Log.e(DEBUG_TAG, e.getMessage());
				}

				// Sent whether or not the removal succeeded, so the list shows what the store
				// currently holds.
				Intent intent = new Intent("LoadDB");
				sendOrderedBroadcast(intent, null);

				dialog.dismiss();
			}

		});

		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Each branch aborts the ordered broadcast after handling it, so lower-priority receivers do
	 * not get these actions.
	 */
	public class IdeaReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("LoadDB")) {
				abortBroadcast();
				if (myUpdater == null)
					updateArray();
			} else if (intent.getAction().equals("DBLoaded")) {
				abortBroadcast();
				if (myUpdater != null) {
					myUpdater.cancel();
					myUpdater.purge();
					myUpdater = null;
				}
				
				// Updater has already refilled the adapter's list on the UI thread before sending
				// this broadcast.
				listAdapter.notifyDataSetInvalidated();

				// Emptiness is read from the store, not from idealist.
				if (IdeaDBWrapper.size() == 0 && showHint) {
					showHint = false;
					OpenAddIdeaHint();
				}
			} else if (intent.getAction().equals(IdeaItemAdapter.ITEM_CLICKED)) {
				abortBroadcast();
				int index = intent.getIntExtra("Index", -1);

				// -1, the default when Index is missing, and any index at or past the store size
				// are logged rather than opened.
				if (index < IdeaDBWrapper.size() && index != -1) {
					((IdeaItemAdapter) lv.getAdapter()).setSelectedPosition(index);
					OpenEditIdea(index);
				} else {
					if (DEBUG)
					Log.e("ItemTaskReceiver index Error: ",
							Integer.toString(lv.getSelectedItemPosition()));
				}
				listAdapter.notifyDataSetInvalidated();
			} else if (intent.getAction().equals(IdeaItemAdapter.ITEM_LONGCLICKED)) {
				abortBroadcast();
				int index = intent.getIntExtra("Index", -1);
				((IdeaItemAdapter) lv.getAdapter()).setSelectedPosition(index);
				openDeleteDialog(index);
				listAdapter.notifyDataSetInvalidated();
			}
		}
	}

	private void OpenAddIdeaHint() {
		final Dialog dialog = new Dialog(this);
		dialog.setTitle("Empty Idea List");
		dialog.setContentView(R.layout.addsplash);

		Button ok = (Button) dialog.findViewById(R.id.btnOK);
		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Same shape as openDeleteDialog, but yes empties the whole store before the reload.
	 */
	private void AskInitDatabase() {
		final Dialog dialog = new Dialog(this);
		dialog.setTitle("Initialize the Database ?");
		dialog.setContentView(R.layout.areyousure);

		Button yes = (Button) dialog.findViewById(R.id.btnYes);
		Button no = (Button) dialog.findViewById(R.id.btnNo);

		IdeaDBWrapper.setContext(getApplicationContext());

		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// A failure is logged only in debug mode; the reload below runs either way.
					IdeaDBWrapper.clear();
				} catch (Exception e) {
					if (DEBUG)
						Log.e(DEBUG_TAG, e.getMessage());
				}

				Intent intent = new Intent("LoadDB");
				sendOrderedBroadcast(intent, null);

				dialog.dismiss();
			}

		});

		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

};
