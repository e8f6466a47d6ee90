/*
 * Builds the station list on a background thread. It first scrapes an add-history HTML table for
 * rows mentioning a fixed label and collects their callsigns; if that page can't be read, it uses
 * the stations the database already marks as added. It then SAX-parses the station feed at the
 * first URL, sorts the stations by name and marks each one as added or not. Each station gets a
 * stored database id, and a location callback flags stations within about 30 miles as local. The
 * sorted list is returned, or null if the feed fails with an IO, SAX or parser-configuration
 * error.
 */
package com.valrinix.harmonicalite.services;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.valrinix.harmonicalite.MyLocation;
import com.valrinix.harmonicalite.Station;
import com.valrinix.harmonicalite.StationParseHandler;
import com.valrinix.harmonicalite.db.StationDatabaseHelper;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class StationUpdateService extends AsyncTask<String, Void, List<Station>> {

	private static final String TAG = "StationUpdateService";

	/**
	 * Used to open the database helpers, for the geocoder and for the location request.
	 */
	Context context;
	StationDatabaseHelper stationDB;

	// constructor
	public StationUpdateService(Context c) {
		context = c;
	}

	/**
	 * Return a list of {@link Station} from a given URL. The list is sorted
	 * by station name, ignoring case.
	 * 
	 * @return A list of {@link Station} from a given URL.
	 */
	@Override
	protected List<Station> doInBackground(String... urls) {

		try {

			// Callsigns that count as added. They come from the scraped table or, if the page
			// can't be read, from the database.
			List<String> addedStationsList = new ArrayList<String>();
			
			try
			{
				
				Document addedStations = Jsoup.connect("http://airplayaddboard.com/SongAddHistory.asp?sngcde=MAHOMY&startdate=&ob=6").get();
			    
	            Elements rows = addedStations.select("tr");
	            for (Element row : rows)
	            {
	            	if(row.text().contains("Chase/CM/Republic"))
	            	{
	            		String callsign = null;
	            		
	            		// Each newline-separated token of the row's inner HTML is taken as one
	            		// cell. Rows with fewer than six tokens are skipped because six tokens are
	            		// read below: the callsign cell and five more.
	            		StringTokenizer td = new StringTokenizer(row.html(), "\n");
	            		if (td.countTokens() < 6)
	            			continue;
	            		Document tdDoc = Jsoup.parseBodyFragment(td.nextToken());
	            		
	            		// Seven-character text keeps its first four characters, so "ABCD-FM" gives
	            		// "ABCD". Text of six or more characters containing "*" keeps characters 2
	            		// to 5, so "* ABCD" gives "ABCD". Any other shape adds no callsign, but
	            		// the row's remaining tokens are still read.
	            		if(tdDoc.text().length() == 7)
	            		{
	            			callsign = tdDoc.text().substring(0, 4);
	            			Log.e(TAG, callsign);
	            		}
	            		else if(tdDoc.text().contains("*") && tdDoc.text().length() >= 6) 
	            		{
	            			callsign = tdDoc.text().substring(2, 6);
	            			Log.e(TAG, callsign);
	            		}
	            		
	            		if (callsign != null)
	            			addedStationsList.add(callsign);
	            		
	            		// skip main spin
	            		td.nextToken();
	            		
	            		// get last week
	            		
	            		String playLastWeek = td.nextToken();
	            		Log.e(TAG, playLastWeek);
	            		
	            		// skip week pls
	            		td.nextToken();
	            		
	            		// skip adds
	            		td.nextToken();
	            		
	            		// get format
	            		String format = td.nextToken();
	            		Log.e(TAG, format);
	            		
	            	}
	            }
			}
			catch (IOException e) 
			{
				e.printStackTrace();
				// the add board could not be read: the stored stations keep their added flags
				StationDatabaseHelper stored = new StationDatabaseHelper(context);
				// Keeps the added flags from the last successful scrape so the feed update below
				// doesn't clear them.
				for (Station s : stored.getAddedStations())
					addedStationsList.add(s.getCallsign());
				stored.closeDB();
			}
			
			
	            
			
			
			
			
			
            
			// Only the first URL is used, so the caller must pass at least one.
			String f = urls[0];

			SAXParserFactory spf = SAXParserFactory.newInstance();
			// do not resolve external entities from the remote feed
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser sp = spf.newSAXParser();

			XMLReader xr = sp.getXMLReader();

			URL url = new URL(f);

			StationParseHandler rh = new StationParseHandler(f);

			xr.setContentHandler(rh);

			// An IO or SAX failure here skips all database work and returns null.
			xr.parse(new InputSource(url.openStream()));
			
			List<Station> finalList = new ArrayList<Station>();
			
			finalList.addAll(rh.getItems());

			// Case is ignored, so "kabc" and "KABC" compare equal; each station must have a
			// non-null name.
			Collections.sort(finalList, new Comparator<Station>() {
		        @Override
		        public int compare(Station s1, Station s2) {
		            String name1 = s1.getName();
		            String name2 = s2.getName();
		            
		            return name1.compareToIgnoreCase(name2);
		        }
			});

			
			Log.e("ASYNC", "PARSING LIST FINISHED");
			final StationDatabaseHelper db = new StationDatabaseHelper(context);

			for (int i = 0; i < finalList.size(); i++) {
				Station s = finalList.get(i);
				
				
				// Sets the added flag to true or false on every pass, so a stale flag from the
				// feed is overwritten.
				if (addedStationsList.contains(s.getCallsign()))
					s.setAdded(true);
				else
					s.setAdded(false);
					
				// A new callsign is inserted and gets its new row id; a known one reuses its
				// stored id, so the same callsign never gets a second row.
				if(!db.isStationExists(s.getCallsign()))
				{
					long id = db.createArticle(s);
					s.setId(id);
				}
				else
					s.setId(db.getStation(s.getCallsign()).getId());
				
				final List<Station> list = finalList;
				
				// determine whether or not stations are local
				MyLocation myLocation = new MyLocation();
				// A location request is made on each pass of the loop, and each callback geocodes
				// every station in the list.
				MyLocation.LocationResult locationResult = new MyLocation.LocationResult(){
				    @Override
				    public void gotLocation(Location location){
				       
				    	for(int i = 0; i < list.size(); i++ )
				    	{
				    		Station s = list.get(i);

				    		try
				    		{
					    		Geocoder gc = new Geocoder(context);
							    // Uses only the first geocoder match for the city; with no match,
							    // the station's local flag is left unchanged.
							    List<Address> result = gc.getFromLocationName(s.getCity(), 1);
							    if (result.size() > 0)
							    {
							    	Address address = result.get(0);
							    	
							    	Location stationLocation = new Location("dummyprovider");
							    	stationLocation.setLatitude(address.getLatitude());
							    	stationLocation.setLongitude(address.getLongitude());
							    	
							    	float meters = stationLocation.distanceTo(location);
							    	
							    	// 48280.3 meters is about 30 miles. Stations inside that
							    	// radius are marked local and saved at once; this code never
							    	// sets local back to false.
							    	if (meters < 48280.3)
							    	{
							    		s.setLocal(true);
							    		
							    		db.updateStation(s);
							    	}
							    }
				    		}
				    		catch (IOException e) {
							    e.printStackTrace();
				    		}
				    	}
				    }
				};
				myLocation.getLocation(context, locationResult);
			}
			
			db.closeDB();
			
			for (int i = 0; i < finalList.size(); i++) {
				Station s = finalList.get(i);
				db.updateStation(s);
			}
			
			
			
			return finalList;
		} catch (IOException e1) {
			Log.e("RSS Handler IO", e1.getMessage() + " >> " + e1.toString());
		} catch (SAXException e2) {
			Log.e("RSS Handler SAX", e2.toString());
			e2.printStackTrace();
		} catch (ParserConfigurationException e3) {
			Log.e("RSS Handler Parser Config", e3.toString());
		}
		// Null tells the caller that the feed couldn't be read or parsed.
		return null;
	}

}
