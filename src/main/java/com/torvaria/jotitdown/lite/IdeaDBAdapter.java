/*
 * Stores ideas as rows of one SQLite table with an autoincrement id, a title and a body text. The
 * constructor builds the nested SQLiteOpenHelper. open() must run before any read or write and
 * close() after, since every method works on the ideaDB handle that open() sets. Inserts, updates
 * and deletes map Idea fields to columns, and updates and deletes find the row by the Idea's key.
 * clearAll and the query fallback drop and recreate the table, losing every row.
 */
package com.torvaria.jotitdown.lite;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

public class IdeaDBAdapter {

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Constants
	//

	private static final String DATABASE_NAME = "IDEA.db";
	private static final int DATABASE_VERSION = 1;
	private static final String IDEA_TABLE = "ideas";
	public static final String DEBUG_TAG = "IdeaDBAdapter";
	/**
	 * Returned by addNewIdea on failure; it equals the -1 that SQLiteDatabase.insert itself
	 * returns when a row cannot be inserted.
	 */
	static final private long ERROR = -1;

	// Column names
	public final static String KEY_ID = "_id";
	public final static String KEY_TITLE = "title";
	public final static String KEY_IDEA = "idea";
	
	// Column numbers
	public final static int ID_COLUMN = 0;
	public final static int TITLE_COLUMN = 1;
	public final static int IDEA_COLUMN = 2;

	// Log tag used by the database helper
	private static final String TAG = "JotItDownProvider"; 

	// Provider Fields
	public static final Uri CONTENT_URI = Uri.parse("content://com.torvaria.jotitdown.lite/ideas"); 

	//	 Content URI matching Ideas table
	private static final int IDEAS = 1; 

	// Content URI matching a specific idea row.
	private static final int IDEA_ID = 2;

	// Create the constants used to differentiate between the different URI 
	// request types.
	private static final UriMatcher uriMatcher;
	static {
		// '#' matches any numeric path segment, so "ideas/7" yields IDEA_ID and "ideas" yields
		// IDEAS; any other path gives NO_MATCH.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.torvaria.jotitdown.lite.provider.JotItDown", "ideas", IDEAS);
		uriMatcher.addURI("com.torvaria.jotitdown.lite.provider.JotItDown", "ideas/#", IDEA_ID);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Variables
	//
	private SQLiteDatabase ideaDB;
	private IdeaDatabaseHelper dbHelper = null;
	private Context context;

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Class constructors
	//
	public IdeaDBAdapter(Context _context) {

		context = _context;
		// A null CursorFactory selects the default cursor, and SQLiteOpenHelper only opens or
		// creates the file later, when open() asks for a database.
		dbHelper = new IdeaDatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public String toString() {

		return KEY_ID + "|" + KEY_TITLE + "|" + KEY_IDEA;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Class Methods
	//

	public void open() throws SQLiteException { 
		// If a writable handle cannot be had, fall back to a read-only one so queries still work;
		// writes then fail on this handle.
		try {
			ideaDB = dbHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			ideaDB = dbHelper.getReadableDatabase();
		}
	}

	public void close() {
		ideaDB.close();
	}

	/////////////////////////////////////////////////////////////////////////////////////

	public long addNewIdea(Idea _idea) {

		// Any exception, including one from a null _idea, is caught and reported as ERROR;
		// otherwise the result is whatever insert returns, the new row id or -1.
		long result = ERROR;

		try {
			// Create a new row of values to insert.
			ContentValues newIdeaValues = new ContentValues();

			// Assign values for each col.
			newIdeaValues.put(KEY_TITLE, _idea.getTitle());
			newIdeaValues.put(KEY_IDEA, _idea.getIdea());

			// Insert the row.
			result = ideaDB.insert(IDEA_TABLE, null, newIdeaValues);
		} catch (Exception ex) {
			if (JotItDownLite.DEBUG) Log.e(DEBUG_TAG, ex.getMessage());
			result = ERROR;
		}

		return result;
	}

	/**
	 * Returns the number of rows changed: 1 when a row with the Idea's key exists and 0 otherwise,
	 * e.g. for an Idea still keyed -1; exceptions are not caught here.
	 */
	public long updateIdea(Idea _idea) {

		// Create the updated row contents.
		ContentValues updatedIdeaValues = new ContentValues();
		updatedIdeaValues.put(KEY_TITLE, _idea.getTitle());
		updatedIdeaValues.put(KEY_IDEA, _idea.getIdea());

		// Create a String containing the primary key.
		String whereArgs = Integer.toString(_idea.getKey());

		// Update the row corresponding to the specified primary key.
		return ideaDB.update(IDEA_TABLE, updatedIdeaValues, KEY_ID + "=?", 
				new String[]{whereArgs});
	}

	/**
	 * Returns the number of rows deleted, 0 when no row has the key; the key is bound as a ?
	 * argument rather than joined into the SQL text.
	 */
	public long removeIdea(Idea _idea) {

		// Create a String containing the primary key.
		String whereArgs = Integer.toString(_idea.getKey());

		// Delete the row corresponding to the primary key.
		return ideaDB.delete(IDEA_TABLE, KEY_ID + "=?", new String[]{whereArgs});
	}

	/////////////////////////////////////////////////////////////////////////////////////

	public void clearAll() {

		// Dropping then running DATABASE_CREATE empties the table, and also recreates it when it
		// was missing.
		ideaDB.execSQL("DROP TABLE IF EXISTS " + IDEA_TABLE);
		ideaDB.execSQL(IdeaDatabaseHelper.DATABASE_CREATE);
	}

	/////////////////////////////////////////////////////////////////////////////////////

	public Cursor getAllIdeaItems() {

		Cursor listCursor = null;

		try {

			// No selection, grouping or ordering, so every row is returned in whatever order
			// SQLite yields.
			listCursor = ideaDB.query(IDEA_TABLE, 
					new String[] { 
					KEY_ID, 
					KEY_TITLE, 
					KEY_IDEA },
					null,
					null, 
					null,
					null,
					null);
		}
		catch (Exception ex) {
			// Any query failure wipes and rebuilds the table and retries once; the retry is not
			// inside a try, so a second failure reaches the caller.
			Log.e(DEBUG_TAG, ex.getMessage());
			clearAll();
			listCursor = ideaDB.query(IDEA_TABLE, 
					new String[] { 
					KEY_ID, 
					KEY_TITLE, 
					KEY_IDEA },
					null,
					null, 
					null,
					null,
					null);
		}

		return listCursor;
	}
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Inner Class
	//

	private static class IdeaDatabaseHelper extends SQLiteOpenHelper {

		///////////////////////////////////////////////////////////////////////////////////////////
		// Constants
		//

		// SQL Statement to create a new database.

		public static final String DATABASE_CREATE = "create table " + 
		IDEA_TABLE + " (" + KEY_ID +
		" integer primary key autoincrement, " +
		KEY_TITLE + " TEXT, " +
		KEY_IDEA + " TEXT);";

		///////////////////////////////////////////////////////////////////////////////////////////
		// Class Constructor

		public IdeaDatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {

			super(context, name, factory, version);
		}

		/**
		 * Runs only when the database file does not yet exist, creating the single ideas table.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		/**
		 * Called when DATABASE_VERSION is raised above the stored version; it drops and recreates
		 * the table, so every stored idea is lost.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (JotItDownLite.DEBUG) Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");

			db.execSQL("DROP TABLE IF EXISTS " + IDEA_TABLE);
			onCreate(db);
		}

	} // End Inner Class

} // End class
