package com.valrinix.harmonicalite;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// Class to parse a Billboard chart RSS feed for the song's rank on that chart
public class BillboardParseHandler extends DefaultHandler {
	StringBuffer chars = new StringBuffer();
	private String urlSource;
	private String song;
	private String rank;
	private String position;

	public BillboardParseHandler(String urlSource) {
		this.urlSource = urlSource;
	}

	/** The song's rank on the chart, or null when it is not on it. */
	public String getPosition() {
		return position;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		chars = new StringBuffer();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("song")) {
			song = chars.toString().trim();
		} else if (localName.equalsIgnoreCase("rank")) {
			rank = chars.toString().trim();
		} else if (localName.equalsIgnoreCase("item")) {
			if ("Bo$$".equalsIgnoreCase(song)) {
				position = rank;
			}
			song = null;
			rank = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		chars.append(new String(ch, start, length));
	}
}
