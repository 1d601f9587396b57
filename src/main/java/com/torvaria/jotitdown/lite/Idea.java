/*
 * Holds one note as a title, a body text and an integer key, and can be written with Java
 * serialization.
 */
package com.torvaria.jotitdown.lite;

import java.io.Serializable;

public class Idea implements Serializable {
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Variables
	//
	private static final long serialVersionUID = 1L;
	private String mTitle = new String();
	private String mIdea = new String();
	/**
	 * -1 means no database row yet; IdeaDBWrapper.add replaces it with the inserted row id, or
	 * with -1 again if the insert fails.
	 */
	private int mKey = -1;
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Class Methods
	//
	public void setTitle (String _Title) {
		mTitle = _Title;
	}
	
	public String getTitle () {
		return mTitle;
	}

	public void setIdea(String _Idea) {
		mIdea = _Idea;
	}
	
	public String getIdea() {
		return mIdea;
	}
	
	public void setKey(int _Key) {
		mKey = _Key;
	}
	
	public int getKey() {
		return mKey;
	}
} // End class
