/*
 * Binds Idea objects to rows of a list view, inflating the given layout resource into a
 * LinearLayout for each new row. Font sizes, and whether the body text is shown, are read from the
 * default shared preferences when an adapter is built. They are kept in static fields, so the
 * settings read by the latest adapter apply to all. Rows alternate between two background colors
 * and the selected position gets its own color. A click or long click on a row sends an ordered
 * broadcast carrying the row's position.
 */
package com.torvaria.jotitdown.lite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.List;

public class IdeaItemAdapter extends ArrayAdapter<Idea> implements ListAdapter {
	
	///////////////////////////////////////////////////////////////////////////////////////
	// Constants
	//
	public static String ITEM_CLICKED = "ItemClicked";
	public static String ITEM_LONGCLICKED = "ItemLongClicked";
	/**
	 * Row backgrounds by position parity: even positions use the first entry and odd positions the
	 * second.
	 */
	public static int[] colors = new int[] { 0xFFFFFFFF, 0xFFDEFADE };  

	///////////////////////////////////////////////////////////////////////////////////////
	// Variables
	//
	private static float floatMainFont;
	private static float floatSubFont;
	private static boolean showIdea = true;
	
	private TextView titleView = null;
	private TextView ideaView = null;
	
	private LinearLayout row = null;
	private int color;
	/**
	 * Starts at 0, so the first row is drawn as selected until setSelectedPosition is called.
	 */
	private int selectedPos = 0;
	
	int resource;
	
	Context ctx;
	
	private SharedPreferences app_preferences;
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Class Constructor
	//
	
	public IdeaItemAdapter(Context _context, int _resource, List<Idea> _items) {
		
		super(_context, _resource, _items);
		resource = _resource; 
		ctx = _context;
		// Adding, inserting, removing or clearing through ArrayAdapter methods then redraws the
		// list without a separate notify call.
		setNotifyOnChange(true);

		try {
			app_preferences = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
			
			// Sizes are stored as strings and parsed; a non-numeric value throws
			// NumberFormatException, which is caught below, so later settings are skipped and
			// earlier static values stay (0 if none were read).
			floatMainFont = Float.parseFloat(app_preferences.getString("IdeaMainFontSize", "18.0"));
			floatSubFont = Float.parseFloat(app_preferences.getString("IdeaSubFontSize", "16.0"));
			// The preference asks for titles only, so it is inverted: true hides the body text.
			showIdea = !app_preferences.getBoolean("chkIdeaTitleOnly", false);
		} catch (java.lang.RuntimeException ex) {
			if (JotItDownLite.DEBUG) Log.e("IdeaItemAdapter Error:", ex.getMessage());
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	// Class Methods
	//

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		String title = null;
		String ideaText = null;
		Idea idea = null;
		
		// A position past the end leaves title and text null, so that row is drawn blank instead
		// of failing on getItem.
		if (this.getCount() > position) {
			
			idea = getItem(position);
			title = idea.getTitle();
			ideaText = idea.getIdea();
			
		}
		
		// New rows wrap the inflated layout in a LinearLayout; recycled rows are taken to be such
		// a wrapper and cast back.
		if (convertView == null) {
			
			row = new LinearLayout(getContext());

			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(resource, row, true);

		} else {

			row = (LinearLayout)convertView;
		}

		titleView = (TextView) row.findViewById(R.id.ideaTitle);
		ideaView = (TextView) row.findViewById(R.id.ideaDesc);
		
		// A size of 0, the static value before any preference is read, keeps the size the layout
		// defines.
		if (floatMainFont > 0.0)
		{
			titleView.setTextSize(floatMainFont);
		}

		if (floatSubFont > 0.0) 
		{
			ideaView.setTextSize(floatSubFont);
		}
		
		titleView.setText(title);
		ideaView.setText(ideaText);

		// Force the text to be black.
		titleView.setTextColor(Color.BLACK);
		ideaView.setTextColor(Color.BLACK);
		
		// Make the text field not clickable

		titleView.setClickable(false);
		titleView.setFocusable(false);
		// Disabled, non-clickable text views leave touch handling to the row, whose listeners are
		// set below.
		titleView.setEnabled(false);
		
		ideaView.setClickable(false);
		ideaView.setFocusable(false);
		ideaView.setEnabled(false);
		
		if (showIdea) {
			ideaView.setVisibility(View.VISIBLE);
		} else {
			ideaView.setVisibility(View.GONE);
		}
		
		// Example: position 5 gives 5 % 2 = 1, so the second color is used unless 5 is the
		// selected position.
		int colorPos = position % colors.length;
		color = colors[colorPos];

		if (selectedPos == position)
		{
			row.setBackgroundColor(0xFFFF8F45);
		} else {
			row.setBackgroundColor(color);
		}
		
		row.setClickable(true);
		row.setFocusable(true);
		row.setEnabled(true);
		// New listeners are attached on every bind, because a recycled row may last have shown
		// another position.
		row.setOnClickListener(new OnItemClickListener(ctx, position, row.getId()));
		row.setOnLongClickListener(new OnItemLongClickListener(ctx, position, row.getId()));
		
		return row;
	}

	public String getTitle()
	{
		// Reads the views of whichever row getView bound last, not a chosen row.
		return(titleView.getText().toString());
	}
	
	public String getIdea()
	{
		return(ideaView.getText().toString());
	}

	public int getColor(int position)
	{
		return (colors[position % colors.length]);
	}

	public void setSelectedPosition(int pos)
	{
		// Only the highlight moves; there is no bounds check, so a position past the end
		// highlights no row.
		selectedPos = pos;
		// inform the view of this change
		notifyDataSetChanged();
	}

	public int getSelectedPosition()
	{
		return selectedPos;
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	// Inner Class
	//

	private class OnItemClickListener implements View.OnClickListener {        
		private int mPosition;
		private Context mCtx;

		OnItemClickListener(Context _ctx, int position, int _id){
			mCtx = _ctx;
			mPosition = position;
			if (JotItDownLite.DEBUG) Log.v("IdeaItemAdapter.OnItemClickListener", "position: " + mPosition);
		}

		public void onClick(View v) {
			try {
				if (JotItDownLite.DEBUG) Log.i("IdeaItemAdapter.onClick", " position: " + mPosition);
				// Receivers get the row position under "Index" and the clicked view's id under
				// "ID"; being ordered, the broadcast reaches receivers one at a time.
				Intent intent = new Intent(ITEM_CLICKED);
				intent.putExtra("Index", mPosition);
				int id = v.getId();
				intent.putExtra("ID", id);
				mCtx.sendOrderedBroadcast(intent, null);

				return;
			} catch (Exception ex) {
				if (JotItDownLite.DEBUG) Log.e("IdeaItemAdapter.onClick", ex.getMessage());
			}
		}        
	}  

	private class OnItemLongClickListener implements View.OnLongClickListener {        
		private int mPosition;
		private Context mCtx;

		OnItemLongClickListener(Context _ctx, int position, int _id){
			mCtx = _ctx;
			mPosition = position;
			if (JotItDownLite.DEBUG) Log.v("IdeaItemAdapter.OnItemLongClickListener", "position: " + mPosition);
		}

		public boolean onLongClick(View v) {
			try {
				if (JotItDownLite.DEBUG) Log.i("IdeaItemAdapter.onLongClick", " position: " + mPosition);
				Intent intent = new Intent(ITEM_LONGCLICKED);
				intent.putExtra("Index", mPosition);
				mCtx.sendOrderedBroadcast(intent, null);

			} catch (Exception ex) {
				if (JotItDownLite.DEBUG) Log.e("IdeaItemAdapter.onLongClick", ex.getMessage());
			}

			// Returning true marks the long press as handled, so the row's click listener does not
			// also fire for it.
			return true;
		}
	} // End class
} // End class
