/*
 * Turns a station RSS feed into a list of Station objects as a SAX content handler. The parser
 * calls startElement, characters and endElement in document order. startElement empties the shared
 * text buffer, characters appends to it, and endElement copies the buffered text into the matching
 * setter of the station being built. When an item element closes, that station is added to the
 * list and a fresh one replaces it, so getItems holds complete stations only after parsing ends.
 */
package com.valrinix.harmonicalite;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class parses the RSS XML using the SAXParser
 * @see org.xml.sax.helpers.DefaultHandler
 */
public class StationParseHandler extends DefaultHandler {
	private static final String TAG = "StationParseHandler";
	/**
	 * Station being filled. Tags that close outside any item, such as a channel-level title or
	 * link, also land here and carry into the next stored item unless that item's own tags
	 * overwrite them.
	 */
	private Station currentStation;
    private List<Station> stationItems;
    private String urlSource;
    StringBuffer chars;
    
    /**
     * Constructor for StationParseHandler.
     * @param urlSource
     */
    public StationParseHandler(String urlSource) {
    	this.currentStation = new Station();
    	this.stationItems = new ArrayList<Station>();
    	this.chars = new StringBuffer();
    	this.urlSource = urlSource;
	}//constructor
    
    /**
     * Getter for StationItems
     * @return StationItems
     */
	public List<Station> getItems() {
		// Returns the live list the handler keeps appending to, not a copy.
		return this.stationItems;
	}//getter items
	
	@Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
        // Reset for each element so its text excludes earlier siblings; a parent's text therefore
        // keeps only what follows its last child start tag.
        chars = new StringBuffer();
    }//startElement

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {

        // Tags are matched on the qualified name, ignoring case, so a prefix like station: must
        // appear exactly as written here; unmatched tags are ignored.
        if (qName.equalsIgnoreCase("title")) {
        	this.currentStation.setName(chars.toString());
        } else if (qName.equalsIgnoreCase("station:nickname")) {
        	this.currentStation.setNickname(chars.toString());
        } else if (qName.equalsIgnoreCase("station:callsign")) {
        	this.currentStation.setCallsign(chars.toString());
        } else if (qName.equalsIgnoreCase("station:twitter")) {
        	this.currentStation.setTwitter(chars.toString());
        } else if (qName.equalsIgnoreCase("station:facebook")) {
        	this.currentStation.setFacebook(chars.toString());
        } else if (qName.equalsIgnoreCase("station:widget")) {
        	this.currentStation.setWidget(chars.toString());
        } else if (qName.equalsIgnoreCase("station:phone")) {
        	this.currentStation.setPhoneNumber(chars.toString());
        } else if (qName.equalsIgnoreCase("station:text")) {
        	this.currentStation.setTextNumber(chars.toString());
        } else if (qName.equalsIgnoreCase("station:zip")) {
        	this.currentStation.setZipcode(chars.toString());
        } else if (qName.equalsIgnoreCase("station:city")) {
        	this.currentStation.setCity(chars.toString());
        } else if (qName.equalsIgnoreCase("station:listen")) {
        	this.currentStation.setListenLive(chars.toString());
        } else if (qName.equalsIgnoreCase("link")){
        	this.currentStation.setWebsite(chars.toString());
        } else if (qName.equalsIgnoreCase("station:isCC")) {
        	// Only the exact text no clears the flag; anything else, including empty text, No or
        	// text with surrounding whitespace, sets it to true.
        	if (chars.toString().equals("no")) {
            	this.currentStation.setClearChannel(false);
        	}
        	else {
        		this.currentStation.setClearChannel(true);
        	}
        } else if (qName.equalsIgnoreCase("station:mediabase")) {
        	this.currentStation.setMediabase(chars.toString());
        } else if (qName.equalsIgnoreCase("station:countdowntitle")) {
        	this.currentStation.setCountdownName(chars.toString());
        } else if (qName.equalsIgnoreCase("station:tips")) {
        	this.currentStation.setTips(chars.toString());
        } else if (qName.equalsIgnoreCase("station:countdowntime")) {
        	this.currentStation.setCountdownTime(chars.toString());
        } else if (qName.equalsIgnoreCase("station:countdownDays")) {
        	this.currentStation.setCoundownDays(chars.toString());
        } else if (qName.equalsIgnoreCase("station:countdownLink")) {
        	this.currentStation.setCountdownLink(chars.toString());
        } else if (qName.equalsIgnoreCase("station:countdownTags")) {
        	this.currentStation.setCountdownTags(chars.toString());
        } 
        else if (qName.equalsIgnoreCase("item")) {//end of an article
    		this.stationItems.add(this.currentStation);
    		this.currentStation = new Station();
        }
    }//endElement

    @Override
    public void characters(char ch[], int start,
                    int length) throws SAXException {
        // SAX may deliver one element's text in several chunks, so chunks are appended rather than
        // assigned.
        chars.append(new String(ch, start, length));
    }//getting all the characters
	
}//class
