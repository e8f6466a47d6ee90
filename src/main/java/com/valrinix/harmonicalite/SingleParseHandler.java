/*
 * A SAX handler that fills one RadioStat from a feed. startElement resets the text buffer and
 * characters accumulates text. endElement then copies the buffered text into the RadioStat field
 * picked by the element's qualified name, and callers read the result through getPosition after
 * parsing.
 */
package com.valrinix.harmonicalite;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SingleParseHandler extends DefaultHandler{
	private String urlSource;

	/**
	 * One instance per handler, so repeated elements overwrite earlier values and the last
	 * occurrence wins.
	 */
	private RadioStat rp = new RadioStat();
	StringBuffer chars = new StringBuffer();

	public SingleParseHandler(String url){
		if (rp == null) {
			Log.e("SingleHandler", "this is null");
		} else {
			Log.e("SingleHandler", "new stat");
		}
		this.urlSource = url;
	}

	public RadioStat getPosition() {
		if (rp == null) {
			Log.e("SingleHandler", "this is null 2");
		} else {
			Log.e("SingleHandler", "new stat 2");
		}
		return rp;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
							 Attributes attributes) throws SAXException {

		// A fresh buffer at each element start keeps earlier text out of the next value; text a
		// parent holds before a child element is discarded.
		chars = new StringBuffer();

	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		Log.e("SingleHandler", qName);

		// Names match case-insensitively and include the "song:" prefix, so qName must carry that
		// prefix; unmatched elements are ignored.
		if (qName.equalsIgnoreCase("song:rank")) {
			rp.setRadioPosition(chars.toString());
		} else if (qName.equalsIgnoreCase("song:rankchange")) {
			rp.setPositionChange(chars.toString());
		} else if (qName.equalsIgnoreCase("song:spins")) {
			rp.setSpins(chars.toString());
		} else if (qName.equalsIgnoreCase("song:spinschange")) {
			rp.setSpinsChange(chars.toString());
		} else if (qName.equalsIgnoreCase("song:spinspeak")) {
			rp.setSpinsPeak(chars.toString());
		} else if (qName.equalsIgnoreCase("song:bullet")) {
			rp.setBullet(chars.toString());
		} else if (qName.equalsIgnoreCase("song:bulletchange")) {
			rp.setBulletChange(chars.toString());
		} else if (qName.equalsIgnoreCase("song:bulletpeak")) {
			rp.setBulletPeak(chars.toString());
		} else if (qName.equalsIgnoreCase("song:aud")) {
			rp.setAudience(chars.toString());
		} else if (qName.equalsIgnoreCase("song:audchange")) {
			rp.setAudienceChange(chars.toString());
		} else if (qName.equalsIgnoreCase("song:audpeak")) {
			rp.setAudiencePeak(chars.toString());
		} else if (qName.equalsIgnoreCase("song:days")) {
			rp.setDays(chars.toString());
		} else if (qName.equalsIgnoreCase("pubDate")) {
			rp.setDate(chars.toString());
		}

	}

	public void characters(char ch[], int start, int length)
			throws SAXException {
		// SAX may deliver one text node in several chunks, so appending keeps the full value.
		chars.append(new String(ch, start, length));
	}
}
