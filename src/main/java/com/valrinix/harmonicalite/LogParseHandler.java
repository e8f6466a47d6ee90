/*
 * SAX handler that turns an XML log into StationSong entries. Each start tag clears the text
 * buffer and characters appends to it, so endElement sees the text of the element just closed; at
 * and rank fill the current entry, and a closing title ends it, keeping it with an increasing
 * count only when its title equals the marker ignoring case, then starting a new entry. An err
 * element keeps the current entry with count -1.
 */
package com.valrinix.harmonicalite;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LogParseHandler extends DefaultHandler {
	
	List<StationSong> list = new ArrayList<StationSong>();
	StringBuffer chars = new StringBuffer();
	private String urlSource;
	private StationSong stationSong = new StationSong();
	private String lastPlayed;
	private int count = 0;
	private static final String TAG = "LogParseHandler";
	
	public LogParseHandler(String urlSource) {
		Log.e(TAG, "Source: " + urlSource);
		this.urlSource = urlSource;
	}

	/**
	 * Returns the newest kept entry, or null when none was kept.
	 */
	public StationSong getItem() {
		return (list.size() > 0) ? list.get(list.size() - 1) : null;
	}
	
	public String lastPlayed() {
		return lastPlayed;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Clearing here means a parent element's text is lost after a nested tag; only leaf text
		// such as title, at and rank is read.
		chars = new StringBuffer();
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// at and rank must close before title, since title ends the entry; values after it go to
		// the next entry.
		if (localName.equalsIgnoreCase("title")) {
			if(chars.toString().equalsIgnoreCase("Bo$$")) {
				Log.e(TAG, "count");
				// Pre-increment numbers kept entries from 1.
				stationSong.setCount(++count);
				list.add(stationSong);
			}
			stationSong = new StationSong();
		} else if(localName.equalsIgnoreCase("at")) {
			stationSong.setLastPlayed(chars.toString()); 
		} else if(localName.equalsIgnoreCase("rank")) {
			stationSong.setRank(chars.toString()); 
		} else if(localName.equalsIgnoreCase("err")) {
			// The entry is not replaced here, so later at or rank values still change the object
			// already in the list.
			stationSong.setCount(-1);
			list.add(stationSong); 
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		chars.append(new String(ch, start, length));
	}

}
