/*
 * Keeps an in-memory list of Idea objects that mirrors the database table, with all state in
 * static fields shared by every instance. setContext must be called first: it creates the
 * IdeaDBAdapter and loads the list, and every other database method uses that adapter. Each write
 * opens the adapter, runs one operation and closes it in finally. add and set patch the list
 * directly, while updateIdea and removeIdea reload the whole list from the database afterwards.
 * Errors are caught and logged, and the write methods then return -1.
 */
package com.torvaria.jotitdown.lite;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

public class IdeaDBWrapper {
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Constants
	//
	public static final String DB_LOADED = "DBLoaded";
	public static final String LOAD_DB = "LoadDB";
	public static final String DEBUG_TAG = "IdeaDBWrapper";
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Variables
	//
	private static Context ctx;
	private static ArrayList<Idea> ideaList;
	private static IdeaDBAdapter dbProvider = null;
	private static Cursor listCursor = null;

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Class constructors
	//
	public IdeaDBWrapper()
	{
		// Every construction, including the one behind INSTANCE, replaces the shared static list
		// and discards whatever was loaded.
		ideaList = new ArrayList<Idea>();
	}

	public final static IdeaDBWrapper INSTANCE = new IdeaDBWrapper();

	public static IdeaDBWrapper getInstance()
	{		
		return(INSTANCE);
	}
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Class Methods
	//
	
	public static void clear() {
		try {
			// The memory list is emptied before the database, so it is cleared even if opening or
			// dropping the table fails.
			ideaList.clear();
			dbProvider.open();
			dbProvider.clearAll();
		} catch (Exception ex) {
			if (JotItDownLite.DEBUG) Log.e(DEBUG_TAG + ".clear", ex.getMessage());
		} finally {
			dbProvider.close();
		}
		
	}
	
	public boolean isEmpty()
	{
		return(ideaList.isEmpty());
	}
	
	public static int size()
	{
		return(ideaList.size());
	}
	
	public static void setContext(Context _ctx)
	{
		ctx = _ctx;
		dbProvider = new IdeaDBAdapter(ctx);
		// The list is loaded at once, so calling setContext again reloads it from the database.
		updateDBArray();
	}
	
	private static void updateDBArray()
	{
		try {
			// Cleared first so that a reload replaces entries rather than appending; if reading
			// fails partway, the list keeps only the rows read so far.
			ideaList.clear();
			
			dbProvider.open();
			listCursor = dbProvider.getAllIdeaItems();
			
			if (listCursor.moveToFirst()) {
				do {
					// Columns are looked up by name, so the projection order in IdeaDBAdapter does
					// not matter here.
					String title = listCursor.getString(listCursor.getColumnIndex(IdeaDBAdapter.KEY_TITLE));
					String desc = listCursor.getString(listCursor.getColumnIndex(IdeaDBAdapter.KEY_IDEA));
					int keyID = listCursor.getInt(listCursor.getColumnIndex(IdeaDBAdapter.KEY_ID));
					
					Idea newIdea = new Idea();
					newIdea.setKey(keyID);
					newIdea.setTitle(title);
					newIdea.setIdea(desc);
					
					ideaList.add(newIdea);
				
					if (JotItDownLite.DEBUG) Log.i("updateArray", newIdea.toString());
					
				} while (listCursor.moveToNext());
			}
		} catch (Exception ex) {
			if (JotItDownLite.DEBUG) Log.e(DEBUG_TAG + ".updateArray", ex.getMessage());
		} finally {
			listCursor.close();
			dbProvider.close();
		}
		
	}
	
	public static ArrayList<Idea> getIdeaList() {
		return ideaList;
	}
	
	public static long add(Idea object)
	{
		long retValue = -1L;
		
		try {
			dbProvider.open();
			retValue = dbProvider.addNewIdea(object);
			// The long row id is cast to int for the key; on failure the key becomes -1.
			object.setKey((int) retValue);
		} catch (Exception ex) {
			if (JotItDownLite.DEBUG) Log.e(DEBUG_TAG + ".add", ex.getMessage());
		} finally {
			dbProvider.close();
		}
		
		// Runs even when the insert failed. The Idea then has key -1 until the list is reloaded
		// from the database.
		ideaList.add(object);
		
		return retValue;
	}
	
	public static Idea get(int index)
	{
		return ideaList.get(index);
	}

	public static ArrayList<Idea> getArray()
	{
		return ideaList;
	}

	public long set(int index, Idea object)
	{
		long retValue = -1L;
		
		try {
			dbProvider.open();
			retValue = dbProvider.updateIdea(object);
		} catch (Exception ex) {
			if (JotItDownLite.DEBUG) Log.e(DEBUG_TAG + ".set", ex.getMessage());
		} finally {
			dbProvider.close();
			// Inside finally, so the entry at index is replaced even when the database update
			// failed; index must lie within the list.
			ideaList.set(index, object);
		}
		
		return retValue;
	}
	
	public static long updateIdea(Idea object)
	{
		long retValue = -1L;
		
		try {
			dbProvider.open();
			retValue = dbProvider.updateIdea(object);
		} catch (Exception ex) {
			if (JotItDownLite.DEBUG) Log.e(DEBUG_TAG + ".updateIdea", ex.getMessage());
		} finally {
			dbProvider.close();
		}
		
		// The reload rebuilds every Idea from the database, so list entries are new objects rather
		// than the ones callers hold.
		updateDBArray();
		return retValue;
	}

	public static long removeIdea(Idea object) {

		long retValue = -1L;

		try {
			dbProvider.open();
			retValue = dbProvider.removeIdea(object);
		} catch (Exception ex) {
			if (JotItDownLite.DEBUG) Log.e(DEBUG_TAG + ".removeIdea", ex.getMessage());
		} finally {
			dbProvider.close();
		}
		
		updateDBArray();
		return retValue;
	}

	@Override
	public String toString()
	{
		return dbProvider.toString();
	}
} // End class
