/*
 * Collects now-playing stations from a SAX stream. Element text builds up in a buffer between
 * start and end tags; callsign and seconds_remaining fill the current NPStation, and each closing
 * station tag decides whether that entry is kept. Only call signs of exactly four characters or
 * containing "-FM" are added, with "-FM" removed. getItems returns the list in document order once
 * parsing is done.
 */
package com.valrinix.harmonicalite;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// Class to parse XML returned for the Now Playing screen
public class PNParseHandler extends DefaultHandler
{
	/**
	 * Reused across station elements and replaced with a new object only after being added, so a
	 * kept entry is never changed by later elements.
	 */
	private NPStation currentItem = new NPStation();
    private List<NPStation> npItems = new ArrayList<NPStation>();
    StringBuffer chars = new StringBuffer();
    
    private String urlSource;
    
    public PNParseHandler(String urlSource)
    {
    	this.urlSource = urlSource;
    }

    public List<NPStation> getItems()
    { 	return npItems; }

    @Override
    public void startElement(String uri,
                             String localName,
                             String qName,
                             Attributes attributes)
    		 throws SAXException 
    {
    	// Initialise the StringBuffer for the characters to parse
        chars = new StringBuffer();
    }

    @Override
    public void endElement(String uri,
                           String localName,
                           String qName)
                           throws SAXException 
    {
        // Tag names are matched on localName ignoring case, so "CallSign" and "callsign" are
        // treated the same.
        if (localName.equalsIgnoreCase("callsign"))
        {
            currentItem.setCallSign(chars.toString());
        }
        else if (localName.equalsIgnoreCase("seconds_remaining"))
        {
        	currentItem.setTimeLeft(chars.toString());
        }
        else if (localName.equalsIgnoreCase("station"))
        {
        	String callsign = currentItem.getCallSign();
        	Log.e("PNParseHandler", "Callsign: " + callsign);
        	
        	// For example "WXYZ-FM" passes and is stored as "WXYZ", "KABC" passes unchanged, and
        	// "WABC-AM" or "KQ" is skipped.
        	if((callsign.length() == 4) || (callsign.contains("-FM")))
        	{
        		// Strip the "-FM" suffix from the call sign
        		if(callsign.contains("-FM"))
        		{
        			callsign = callsign.replace("-FM", "");
        			currentItem.setCallSign(callsign);
        		}
        		this.npItems.add(currentItem);
            	this.currentItem = new NPStation();
        	}
        }
    }

    @Override
    public void characters(char[] ch,
                           int start,
                           int length)
                    throws SAXException 
    {
       // SAX may deliver one element's text in several chunks, so chunks are appended rather than
       // assigned; startElement clears the buffer for each new element.
       this.chars.append(new String(ch, start, length));
    }
}
