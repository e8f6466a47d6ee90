/*
 * Refreshes a local station table and a daily chart record from several web sources. Callsigns
 * scraped from an add-board page decide which stations parsed from a station XML list are flagged
 * added; if the page fails, the callsigns already flagged in the station database are used
 * instead. Each station is flagged local by its distance from the device's last network fix, then
 * inserted or updated by callsign. A RadioStat is then built from a dated archive page, a fallback
 * XML feed, chart pages, RSS charts and a now-playing feed, and stored when it has spins and its
 * date differs from the newest stored day.
 */
package com.valrinix.harmonicalite;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.util.Log;

import com.valrinix.harmonicalite.db.RadioPointDatabaseHelper;
import com.valrinix.harmonicalite.db.StationDatabaseHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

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
 * When doInBackground returns normally it returns true; failures are logged and the run goes on
 * with whatever data it has gathered.
 */
public class DownloadService extends AsyncTask<String, Void, Boolean> {

	private Context context;
	private String TAG = "DownloadService";
	/**
	 * Filled by the scrape (or by the database fallback) before the station loop reads it, so the
	 * first block must run before the second; duplicates do no harm because only contains() is
	 * used.
	 */
	private List<String> addedStationsList = new ArrayList<String>();

	public DownloadService(Context c) {
		this.context = c;
	}

	@Override
	protected Boolean doInBackground(String... urls) {
		try {

			// An IOException from this fetch skips the whole scrape and goes to the database
			// fallback below.
			Document addedStations = Jsoup.connect("http://airplayaddboard.com/SongAddHistory.asp?sngcde=FIFTB&startdate=&ob=6").get();
			
			Elements rows = addedStations.select("tr");
			for (Element row: rows) {
					// only rows mentioning the label
					if(row.text().contains("Epic")) {
						// one table cell per line of the row's html
						StringTokenizer td = new StringTokenizer(row.html(), "\n");
						// Six nextToken calls follow, so a row with fewer lines would throw
						// NoSuchElementException; such rows are skipped.
						if (td.countTokens() < 6) {
							continue;
						}
						Document tdDoc;
		        		String callsign = null;

			        	tdDoc = Jsoup.parseBodyFragment(td.nextToken());
			        	// The callsign comes from the first cell's text: a 7-character text gives
			        	// its first four characters (e.g. "ABCD-FM" gives "ABCD"), and a text with
			        	// an asterisk and at least six characters gives characters 2 to 5 (e.g. "*
			        	// ABCD" gives "ABCD"); any other text adds nothing.
			        	if(tdDoc.text().length() == 7) {
			        		callsign = tdDoc.text().substring(0, 4);
				        	Log.e(TAG, callsign);
		        		} else if(tdDoc.text().contains("*") && tdDoc.text().length() >= 6) {
		        			callsign = tdDoc.text().substring(2, 6);
		        			Log.e(TAG, callsign);
		        		}
			        	if(callsign != null) {
		        	    	addedStationsList.add(callsign);
			        	}
			        	// The second, fourth and fifth lines are skipped, and the third and sixth
			        	// are only logged, never stored.
			        	td.nextToken();
			        	String playLastWeek = td.nextToken();
			        	Log.e(TAG, playLastWeek);
			        	td.nextToken();
			        	td.nextToken();
			        	String format = td.nextToken();
			        	Log.e(TAG, format);
		        	}
						
					}
		} catch (IOException e1) {
			e1.printStackTrace();
			// the add board could not be read: the stored stations keep their added flags
			StationDatabaseHelper stored = new StationDatabaseHelper(context);
			// These callsigns go into the same list, so the station loop below marks the same
			// stations added again.
			for (Station s : stored.getAddedStations()) {
				addedStationsList.add(s.getCallsign());
			}
			stored.closeDB();
		}

		// TỔNG ĐÀI RADIO CỦA FIFTH HARMONY
	    URL url;
		try {
			String f = "http://www.fanvote.example/vote/radiostations.xml";
			SAXParserFactory spf = SAXParserFactory.newInstance();
		    SAXParser sp = spf.newSAXParser();
		    XMLReader xr = sp.getXMLReader();

		    url = new URL(f);

		    // The handler collects Station objects during parse; getItems is read only after parse
		    // returns.
		    StationParseHandler rh = new StationParseHandler(f);
		    xr.setContentHandler(rh);

		    InputSource is = new InputSource(url.openStream());
		    xr.parse(is);
		    List<Station> finalList = new ArrayList<Station>();
		    finalList.addAll(rh.getItems());
		    // Stations are processed and written in case-insensitive name order.
		    Collections.sort(finalList, new Comparator<Station>() {

		        @Override
		        public int compare(Station s1, Station s2) {
		            String name1 = s1.getName();
		            String name2 = s2.getName();
		            return name1.compareToIgnoreCase(name2);
		        }
		    });

		    Log.e("ASYNC", "PARSING LIST FINISHED");
			StationDatabaseHelper db = new StationDatabaseHelper(context);
			String locationProvider = LocationManager.NETWORK_PROVIDER;
	        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	        // The last network fix is read once for the whole loop; when it is null no station can
	        // be marked local.
	        Location lastKnownLocation = locationManager.getLastKnownLocation(locationProvider);
			for(int i = 0; i < finalList.size(); i++) {
				Station s = finalList.get(i);
				
				if(addedStationsList.contains(s.getCallsign())) {
					s.setAdded(true);
				} else {
					s.setAdded(false);
				}

				// Local starts false and becomes true only when geocoding finds a match and a fix
				// exists, so a failed or empty lookup leaves the station non-local.
				s.setLocal(false);
				try {
					Geocoder fwdGeocoder = new Geocoder(context);
					// Geocodes the station's city, asking for at most one match; a geocoder
					// IOException is caught here, so the station is still saved.
					List<Address> result = fwdGeocoder.getFromLocationName(s.getCity(), 1);
					if (result.size() > 0 && lastKnownLocation != null) {
						Address address = result.get(0);
						Location stationLocation = new Location("dummyprovider");
						stationLocation.setLatitude(address.getLatitude());
						stationLocation.setLongitude(address.getLongitude());
						float meters = stationLocation.distanceTo(lastKnownLocation);; 
						Log.e(TAG, "Latitude 1: " + lastKnownLocation.getLatitude());
						Log.e(TAG, "Longitude 1: " + lastKnownLocation.getLongitude());
						Log.e(TAG, "Meters: " + meters + " " + s.getCallsign());
						// The threshold is in meters: a geocoded point 30000 meters from the
						// device sets local, one 50000 meters away does not.
						if(meters < 48280.3) {
							s.setLocal(true);
						}
					} 
				} catch (IOException e) {
					e.printStackTrace();
				}

				
				// Upsert keyed by callsign: a new callsign is inserted, an existing one takes the
				// stored row's id so updateStation overwrites that row with the new flags.
				if (!db.isStationExists(s.getCallsign())) {
					db.createArticle(s);
					Log.e(TAG, "create");
				} else {
					s.setId(db.getStation(s.getCallsign()).getId());
					db.updateStation(s);
					Log.e(TAG, "update");
				}

			}
			db.closeDB();
		} catch (SAXException e) {
			Log.e("RSS Handler SAX", e.toString());
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			Log.e("RSS Handler Parser Config", e.toString());
		} catch (IOException e) {
			Log.e("RSS Handler IO", e.getMessage() + " >> " + e.toString());
		}

		RadioStat radioPoint = new RadioStat();
		// The last field is the 24-hour hour in New York time, so splitting on '/' gives month,
		// day, year and hour; e.g. 21:30 there gives hour 21.
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy/HH", Locale.ENGLISH);
		// use US Eastern time as time zone for formatter
		df.setTimeZone(TimeZone.getTimeZone("America/New_York"));
		// get current date from device
		Date today = new Date();
		String todaysDate = df.format(today);
		StringTokenizer st2 = new StringTokenizer(todaysDate, "/");
		String month = st2.nextToken();
		String day = st2.nextToken();
		String year = st2.nextToken();
		int hour = Integer.parseInt(st2.nextToken());
		Log.e(TAG, " hour: " + hour);
		// if it's 10:00 Eastern or later, download current date, else download
		// yesterday
		String theDate;
		// From hour 10 onward today's archive page is fetched, earlier (e.g. hour 9) the previous
		// day's; the page name is year, month and day run together.
		if (hour >= 10) {
			theDate = String.format("http://kworb.net/radio/pop/archives/%s%s%s.html", year, month, day);
		} else {
			// Only month, day and year are read from this formatter; the date is now minus one
			// day, formatted in New York time.
			SimpleDateFormat df2 = new SimpleDateFormat("MM/dd/yyyy/hh", Locale.ENGLISH);
			df2.setTimeZone(TimeZone.getTimeZone("America/New_York"));
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, -1);
			String dateMinusOne =  df2.format(cal.getTime());
			StringTokenizer st3 = new StringTokenizer(dateMinusOne, "/");
			String month2 = st3.nextToken();
			String day2 = st3.nextToken();
			String year2 = st3.nextToken();
			theDate = String.format("http://kworb.net/radio/pop/archives/%s%s%s.html", year2, month2,
					day2);
		}
		
		try {
			 Document doc = Jsoup.connect(theDate).get();
			 if(doc == null) {Log.e(TAG, "doc is null");}
			boolean bossFound = false;
			Elements dateData = doc.select("b");
			for (Element el : dateData) {
				// The date is the seventh whitespace-separated word of a bold heading holding this
				// phrase; if several headings match, the last one wins.
				if(el.text().contains("Daily US Radio Updates")) {
					StringTokenizer st = new StringTokenizer(el.text());
					st.nextToken();
					st.nextToken();
					st.nextToken();
					st.nextToken();
					st.nextToken();
					st.nextToken();
					String dateInquestion = st.nextToken();
					radioPoint.setDate(dateInquestion);
				}
			}
			
			Elements rows = doc.select("tr");
			for (Element row : rows) {
				// Words of the matching row map by position: 1 position, 2 position change, 6 to
				// 12 spins, spins change, bullet, bullet change, audience, audience change and
				// days, 15 to 17 the three peaks; words 3 to 5 and 13 to 14 are skipped.
				if (row.text().contains("FIFTH HARMONY")) {
					bossFound = true;
					StringTokenizer st = new StringTokenizer(row.text());
					radioPoint.setType("pop");
					radioPoint.setRadioPosition(st.nextToken());
					radioPoint.setPositionChange(st.nextToken());
					st.nextToken();
					st.nextToken();
					st.nextToken();
					radioPoint.setSpins(st.nextToken());
					radioPoint.setSpinsChange(st.nextToken());
					radioPoint.setBullet(st.nextToken());
					radioPoint.setBulletChange(st.nextToken());
					radioPoint.setAudience(st.nextToken());
					radioPoint.setAudienceChange(st.nextToken());
					radioPoint.setDays(st.nextToken());
					st.nextToken();
					st.nextToken();
					radioPoint.setSpinsPeak(st.nextToken());
					radioPoint.setBulletPeak(st.nextToken());
					radioPoint.setAudiencePeak(st.nextToken());
					
				}
			}
			
			// With no matching row, the whole RadioStat is replaced by the fallback feed's result,
			// including the date read above, but only when that result is not null.
			if(bossFound == false) {
				Log.e(TAG, "BOSS was not found");
				 URL bossUrl = new URL("http://www.fanvote.example/vote/boss.xml");

				 SingleParseHandler rh = new SingleParseHandler(
						"http://www.fanvote.example/vote/boss.xml");

				 XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();;
				 xr.setContentHandler(rh);

				 InputSource is = new InputSource(bossUrl.openStream());
				 xr.parse(is);
				 if(rh.getPosition() != null) {
					 radioPoint = rh.getPosition();
				 } else {
					 Log.e(TAG, "radio point is null");
				 }
			} else {
				Log.e(TAG, "boss was found");
			}
			
			Document shazamPage = Jsoup.connect("http://www.shazam.com/charts/usa_top_100").get();
			Elements songs = shazamPage.select("article");
			for (Element song : songs) {
			    // Only the article with this fixed track id is used; if it is absent the US
			    // position stays unset.
			    if(song.attr("data-track-id").equals("116161937")) {
			    	radioPoint.setShazamPositionUS(song.attr("data-current-position"));
			    	Log.e(TAG, "shazam" + song.attr("data-current-position"));
			    }
			}
			
			// ---------Itunes----------------------
			Document itunesPage = Jsoup.parse(downloadHtml("http://www.livepopbars2.com/lpb1024.php?ref=lpb1&t=1403748119"));
			Log.e(TAG, "iTunes");
			// The page html is split on underscores; each piece holding the marker string is split
			// on '-', and because the loop does not stop, the last matching piece sets the
			// position.
			StringTokenizer st = new StringTokenizer(itunesPage.html(), "_");
			
			while(st.hasMoreTokens()){ 
				String theSong = st.nextToken();
				if(theSong.contains("BO$$")) {
					StringTokenizer st1 = new StringTokenizer(theSong, "-");
					// Three nextToken calls follow, so pieces with fewer than three '-' parts are
					// skipped.
					if (st1.countTokens() < 3) {
						continue;
					}
					st1.nextToken();
					st1.nextToken();
					String thePosition = st1.nextToken();
					
					// position is the text between the first '>' and the next '<'
					StringTokenizer positionTokenizer = new StringTokenizer(thePosition, ">");
					// E.g. a third part "x>42</b" splits on '>' into "x" and "42</b", and the text
					// before '<' gives "42".
					positionTokenizer.nextToken();
					String[] positions = positionTokenizer.nextToken().split("<");
					radioPoint.setItunesPosition(positions[0]);
				}
			}
			
			// --------billboard hot 100--------
			SAXParserFactory spf = SAXParserFactory.newInstance();
		    SAXParser sp = spf.newSAXParser();
		    // One XMLReader serves every feed below by swapping in a new handler before each
		    // parse; each handler keeps its own result until all parses end.
		    XMLReader xr = sp.getXMLReader();

		    URL url1 = new URL("http://www1.billboard.com/rss/charts/hot-100");

		    BillboardParseHandler rh1 = new BillboardParseHandler(
					"http://www1.billboard.com/rss/charts/hot-100");
		    xr.setContentHandler(rh1);

		    InputSource is1 = new InputSource(url1.openStream());
			xr.parse(is1);
			
			//-------------billboard pop -------------
			 URL url2 = new URL("http://www1.billboard.com/rss/charts/pop-songs");

			 BillboardParseHandler rh2 = new BillboardParseHandler(
		     "http://www1.billboard.com/rss/charts/pop-songs");
			 xr.setContentHandler(rh2);
			 InputSource is2 = new InputSource(url2.openStream());
			 xr.parse(is2);
			  
			//-------------billboard heatseakers -------------
			 URL url3 = new URL("http://www1.billboard.com/rss/charts/heatseekers-songs");
			
			 BillboardParseHandler rh3 = new BillboardParseHandler(
					 "http://www1.billboard.com/rss/charts/heatseekers-songs");
			 xr.setContentHandler(rh3);
			 InputSource is3 = new InputSource(url3.openStream());
			 xr.parse(is3);
			 
			//-------------billboard digital sales -------------
			 URL url4 = new URL("http://www1.billboard.com/rss/charts/digital-songs");
		
			 BillboardParseHandler rh4 = new BillboardParseHandler(
					 "http://www1.billboard.com/rss/charts/digital-songs");
			 xr.setContentHandler(rh4);
			 InputSource is4 = new InputSource(url4.openStream());
			 xr.parse(is4);
			 
			 URL np = new URL(
						"http://api.dar.fm/playlist.php?q=fifth+harmony&index=now&partner_token=YOUR_PARTNER_TOKEN");
			//-------------Now Playing -------------
			 PNParseHandler nph = new PNParseHandler(
						"http://api.dar.fm/playlist.php?q=fifth+harmony&index=now&partner_token=YOUR_PARTNER_TOKEN");
				
				xr.setContentHandler(nph);
				InputSource is5 = new InputSource(np.openStream());
				xr.parse(is5);
			 
				//-------------billboard streaming -------------
				 URL url5 = new URL("http://www1.billboard.com/rss/charts/streaming-songs");
				
				 BillboardParseHandler rh5 = new BillboardParseHandler(
						 "http://www1.billboard.com/rss/charts/streaming-songs");
				 xr.setContentHandler(rh5);
				 InputSource is6 = new InputSource(url5.openStream());
				 xr.parse(is6);
			 
				//-------------billboard twitter - Social 50 -------------
				 URL url6 = new URL("http://www1.billboard.com/rss/charts/social-50");
				
				 BillboardParseHandler rh6 = new BillboardParseHandler(
						 "http://www1.billboard.com/rss/charts/social-50");
				 xr.setContentHandler(rh6);
				 InputSource is7 = new InputSource(url6.openStream());
				 xr.parse(is7);
				 //------------DONE--------------------------//
				 Log.e("ASYNC", "PARSING LIST FINISHED");
				 // A chart value is copied only when its handler found one, so a missing chart
				 // leaves the RadioStat's existing value.
				 if(rh1.getPosition() != null) {
					 radioPoint.setBillboardPosition(rh1.getPosition());
				 }
				 if(rh2.getPosition() != null) {
					 radioPoint.setBillboardPopSongs(rh2.getPosition());
				 }
				 if(rh3.getPosition() != null) {
					 radioPoint.setBillboardHeatseakers(rh3.getPosition());
				 }
				 if(rh4.getPosition() != null) {
					 radioPoint.setBillboardDigitalSongs(rh4.getPosition());
				 }
				 if(rh5.getPosition() != null) {
					 radioPoint.setBillboardStreamingSongs(rh5.getPosition());
				 }
				 if(rh6.getPosition() != null) {
					 radioPoint.setBillboardSocial50(rh6.getPosition());
				 }
				 // Now-playing items are stored only when the feed returned at least one.
				 if(nph.getItems().size()>0) {
					 radioPoint.setNowPlaying(nph.getItems());
				 }
				
				// A missing track leaves the Canadian position unset, as with the US chart.
				Document shazamPageCA = Jsoup.connect("http://www.shazam.com/charts/ca_top_100").get();
				Elements shazamSongs = shazamPageCA.select("article");
				for (Element song : shazamSongs) {
				    if(song.attr("data-track-id").equals("116161937")) {
				    	radioPoint.setShazamPositionCA(song.attr("data-current-position"));
				    	Log.e(TAG, "shazam" +  radioPoint.getShazamPositionCA());
				    } 
				}
			
			RadioPointDatabaseHelper db5 = new RadioPointDatabaseHelper(context);
			// A RadioStat without spins is never stored; one with spins is inserted unless the
			// newest stored day has the same date, in which case the method returns at once, so a
			// second run on the same day adds no row.
			if(radioPoint.getSpins() != null) {
				RadioStat s = null;
				if(db5.getRadioCount() > 0) {
					s =	db5.getLastRadioDay();
				}
				
				if((s != null) && s.getDate().equals(radioPoint.getDate())) {
					db5.closeDB();
					return true;
				}
					db5.createRadioData(radioPoint);
					db5.closeDB();
					
			} else {
				// Without spins the newest stored day is only read; nothing is written.
				if(db5.getRadioCount() > 0) {
					RadioStat s =	db5.getLastRadioDay();
					db5.closeDB();
				} 
			}
			 
		} catch (MalformedURLException e1) {
			Log.e(TAG, "E1");
			e1.printStackTrace();
		} catch (IOException e2) {
			Log.e(TAG, "E2");
			e2.printStackTrace();
			Log.e(TAG, "Try again");
			try {
				URL bossUrl = new URL("http://www.fanvote.example/vote/boss.xml");

				 SingleParseHandler rh = new SingleParseHandler(
						"http://www.fanvote.example/vote/boss.xml");

				 XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();;
				 xr.setContentHandler(rh);

				 InputSource is = new InputSource(bossUrl.openStream());
				 xr.parse(is);
				 radioPoint = rh.getPosition();
				 RadioPointDatabaseHelper db7 = new RadioPointDatabaseHelper(context);
					if(radioPoint.getSpins() != null) {
						db7.createRadioData(radioPoint);
						db7.closeDB();
					}
					db7.closeDB(); 
			} catch (MalformedURLException e11) {
				e11.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} catch (SAXException e3) {
			Log.e(TAG, "E3");
			e3.printStackTrace();
		} catch (ParserConfigurationException e4) {
			Log.e(TAG, "E4");
			e4.printStackTrace();
		}
		return true;
	}

	/**
	 * Joins the resource's lines with no separator, so line breaks are dropped; on an IOException
	 * it returns an empty string, not partial text, and close failures in finally are ignored.
	 */
	private String downloadHtml(String path) {
		String result="";
	    InputStream is=null;
	    try {
	        URL url = new URL(path);
	        is= url.openStream();
	        BufferedReader br = new BufferedReader(new InputStreamReader(is));
	        String line;
	        while((line=br.readLine())!=null) {
	            result=result+line;
	        }
	    } catch (IOException ioe) {
	        result="";
	        ioe.printStackTrace();
	    } finally {
	        if(is!=null) {
	            try {
	                is.close();
	            } catch (IOException e) {
	            }
	        }
	    }
	    return result;
	}
	
}
