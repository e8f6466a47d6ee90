/*
 * Loads the station list off the UI thread and stores it in the local database. doInBackground
 * first scrapes a song add-history page for the call signs of stations that added the song. It
 * then parses the RSS feed at the first URL with StationParseHandler, sorts the stations by name,
 * flags each as added and local, and creates or updates its database row by call sign.
 * onPreExecute shows a progress dialog only while the database is empty, and onPostExecute or
 * onCancelled dismisses it; onPostExecute also binds the returned list to the activity's list.
 */
package com.valrinix.harmonicalite;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.util.Log;

import com.valrinix.harmonicalite.adapters.StationAdapter;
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

/**
 *	This is the StationService class that handles getting the station list via an AsyncTask
 *	@see android.os.AsyncTask
 */
public class StationService extends AsyncTask<String, Void, List<Station>> {
	
	private static final String TAG = "StationService";
	private ProgressDialog progress;
	private String rssUrl;
	private ListActivity stationList;
	/**
	 * Filled by the scrape before the feed is parsed, then read by the loop that sets each
	 * station's added flag. When the page cannot be fetched it holds the stations already stored
	 * as added, so their flags are kept.
	 */
	private List<String> addedStationsList = new ArrayList<String>();
	
	public StationService(ListActivity theStationList) {
	    stationList = theStationList;
	    progress = new ProgressDialog(stationList);
	    progress.setMessage("Loading...");
	}
	
	@Override
    protected void onPreExecute() {
		Log.e("ASYNC", "PRE EXECUTE");
	    StationDatabaseHelper db = new StationDatabaseHelper(stationList);
	    // The dialog appears only on a first load; refreshes over cached stations run without it.
	    if(db.getStationCount() == 0) {
	    	progress.show();
	    }
	    db.closeDB();
    }
	
	@Override
    protected void onCancelled() {
		// AsyncTask calls onCancelled instead of onPostExecute after cancel, so the dialog has to
		// be dismissed here too.
		if (progress.isShowing()) {
	        progress.dismiss();
	    }
	}
	
	@Override
	protected void onPostExecute(final List<Station> articles) {
		Log.e("ASYNC", "POST EXECUTE");
	    // get a reference to the activity if it is still there
	
	    stationList.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				// articles is null when doInBackground caught a parse, configuration or IO error;
				// the list is then left as it is.
				if (stationList != null && articles != null){
					StationAdapter adapter = new StationAdapter(stationList, articles);				 
				    stationList.setListAdapter(adapter);
				    adapter.notifyDataSetChanged();
				}				
			}
		});
	
	    if (progress.isShowing()) {
	        progress.dismiss();
	    }
	}

    /**
     * This method returns the items of the XML from the RSS feed
     * @return
     * @throws Exception
     */
    public List<Station> getItems() throws Exception{
    	StationParseHandler stationParseHandler = new StationParseHandler(rssUrl);
    	Thread parseThread =new Thread(new Runnable() {
            public void run() {
                try {
                	// First create a new SAXParserFactory
                	SAXParserFactory sf = SAXParserFactory.newInstance();
                	//Now create a SAXParser from the SAXParserFactory
                	SAXParser sp = sf.newSAXParser();
                	// Create the handler to parse the XML
                	StationParseHandler rh = new StationParseHandler(rssUrl);
                	//Parse the XML
                    sp.parse(rssUrl, rh);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
    	});
    	parseThread.start();
    	return stationParseHandler.getItems();
    }
    	

	/**
	 * This method retrieves the station list from the XML document
	 */
	@Override
	protected List<Station> doInBackground(String... urls){ 

		try{
			try {
				String SongURL =
					   "http://airplayaddboard.com/SongAddHistory.asp?sngcde=FIFTB&startdate=&ob=6";

					Document SongDoc = Jsoup.connect(SongURL).get();
					Elements tables = SongDoc.select("tr");
						// Only table rows whose text contains Epic are read; each row's HTML is
						// split on newlines and its tokens are taken by fixed position.
						for (Element table : tables) {
							if (table.text().contains("Epic")) {	

								// Each station row yields at least six newline-separated tokens;
								// a matching row with fewer is not a station's and is skipped.
								StringTokenizer str = new StringTokenizer(table.html(), "\n");		
								if (str.countTokens() < 6) {
									continue;
								}

								/**
								 * add callsign of stations that added song
								**/
								Document doc = Jsoup.parseBodyFragment(str.nextToken());
								String callSignString = null;

									// A first cell whose text is exactly 7 characters gives its
									// first 4 as the call sign. Otherwise, a cell of at least 6
									// characters containing an asterisk gives the characters at
									// indexes 2 through 5, and any other cell adds nothing.
									if (doc.text().length() == 7) {
										callSignString = doc.text().substring(0,4);
										Log.e(TAG, callSignString);
									}//length
									else if (doc.text().contains("*") && doc.text().length() >= 6) {
										callSignString = doc.text().substring(2, 6);
										Log.e(TAG, callSignString);
									}//*
									if (callSignString != null) {
										addedStationsList.add(callSignString);
									}

								/** 
								 * get play last value
								**/
								str.nextToken();
								String playLast = str.nextToken();
								Log.e(TAG, playLast);

								/**
								 * Ignore Avg Week and Est Weekly Audience values
								**/
								str.nextToken();
								str.nextToken();

								/**
								 * get format of station
								**/
								String formatString = str.nextToken();
								Log.e(TAG, formatString);
							}
						}	
				}
				catch (IOException e) {
					// A failed scrape is logged and the feed is still parsed; the stations keep
					// the added flags already stored.
					e.printStackTrace();
					StationDatabaseHelper stored = new StationDatabaseHelper(stationList);
					for (Station s : stored.getAddedStations()) {
						addedStationsList.add(s.getCallsign());
					}
					stored.closeDB();
				}
			
			String f = urls[0];
			// Connect to the XML source   		
			SAXParserFactory spf = SAXParserFactory.newInstance();
		    SAXParser sp;
		    sp = spf.newSAXParser();
		    XMLReader xr = sp.getXMLReader();
		    // Do not resolve external entities in the feed
		    try {
		    	// External entities stay unresolved so the feed cannot pull in other files or
		    	// URLs; parsers that reject these feature names keep their defaults.
		    	xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    	xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    } catch (SAXException unsupported) {
		    	// parser does not support these features
		    }
		    URL url = new URL(f);
		    //handler
		    StationParseHandler rh = new StationParseHandler(f);
		    xr.setContentHandler(rh);
		    xr.parse(new InputSource(url.openStream()));
		  
		    List<Station> finalList = new ArrayList<Station>();
		    // Copied into a new list so the sort and the loop below work on their own list.
		    finalList.addAll(rh.getItems());
		    
		    /**
			 * Sorting the list in alphabetical order
			 */
		    Collections.sort(finalList, new Comparator<Station>(){
		         public int compare(Station oneItem, Station otherItem) {
		        	 String item = oneItem.getName();
		        	 String other = otherItem.getName();
		             // The comparison ignores case, so a name starting with b sorts between names
		             // starting with A and C.
		             return item.compareToIgnoreCase(other);
		         }
		     });
		    
		    /**
		     * Add station objects to database
		     */
		    Log.e("ASYNC", "PARSING LIST FINISHED");
		    StationDatabaseHelper db = new StationDatabaseHelper(stationList);
		    
			/**
			  * Get users current location coordinates
			  */
			 LocationManager locationManager = (LocationManager) stationList.getSystemService(Context.LOCATION_SERVICE);
			 // This is the network provider's cached fix. It is null when none exists; then no
			 // station is marked local, but each city is still geocoded.
			 Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			 Address address = null;
			 List<Address> result;
			 
		    for (int i = 0; i < finalList.size(); i ++) {
		    	Station station = finalList.get(i);
		    	if (addedStationsList.contains(station.getCallsign())) {
		    		station.setAdded(true);
		    	}	
		    	else {
		    		station.setAdded(false);
		    	}
		    	
		    	/**
			    	* Mark stations within range of the user's last known location as local
		    	*/
		    	station.setLocal(false);
		    	
				 try {					 
					 Geocoder gc = new Geocoder(stationList);
					 result = gc.getFromLocationName(station.getCity(), 1);
					 if (result.size() > 0) {
						 if (lastKnownLocation != null) {
							 address = result.get(0);
							 Location dummyLoc = new Location("dummyprovider");
							 dummyLoc.setLatitude(address.getLatitude());
				             dummyLoc.setLongitude(address.getLongitude());
				             // distanceTo returns metres, so a city geocoded 40000 m away is local
				             // and one 50000 m away is not.
				             float calDis = dummyLoc.distanceTo(lastKnownLocation);
				             
				             Log.e(TAG, "Latitude 1: " + lastKnownLocation.getLatitude()); 
							 Log.e(TAG, "Longitude 1: " + lastKnownLocation.getLongitude());
				            
				            Log.e(TAG, "Meters: " + calDis + " " + station.getCallsign());
				            if (calDis < 48280.3) {
				            	station.setLocal(true);
				            }
						 }
						 
					 }					 
				} catch (IOException e) {
					// A geocoding failure only leaves this station non-local; it is still saved
					// below.
					e.printStackTrace();
				}					
		    		    	
		    	// The call sign is the key: an existing row is updated, otherwise a new one is
		    	// created.
		    	if (!db.isStationExists(station.getCallsign())) {
		    		db.createArticle(station);
		    		Log.e("StationService", "create");
		    	}
		    	else {
		    		station.setId(db.getStation(station.getCallsign()).getId());
		    		db.updateStation(station);
		    		Log.e("StationService", "update");
		    	}
		    }//for loop for handling database items
		    
		    db.closeDB();
		    
		    /**
		     * return list for display to the user
		     */
		    return finalList;
		}
		catch (SAXException se) {
			Log.e("RSS Handler SAX", se.toString());
			se.printStackTrace();
		} catch (ParserConfigurationException pce) {
			Log.e("RSS Handler Parser Config", pce.toString());
		} catch (IOException ioe) {
			Log.e("RSS Handler IO", ioe.getMessage() + " >> " + ioe.toString());
		}
		// Reached only after one of the caught exceptions; the null goes to onPostExecute.
		return null;
	}//background
	
}//class
