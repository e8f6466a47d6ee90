/*
 * Gathers one song's airplay and chart figures from a scraped web page, several XML feeds and
 * chart pages, keeps a daily snapshot in a local database, and draws the result into a fragment's
 * view. onPreExecute builds a dated archive URL and shows a progress dialog only when nothing is
 * cached yet. doInBackground fills the shared radioPoint step by step, switches to a fallback XML
 * feed when the song's row is missing or a fetch fails, and then saves or restores a snapshot.
 * onPostExecute turns the figures into a sentence and position labels, and builds one button per
 * now-playing station; a button opens a detail activity when its station is in the station
 * database.
 */
package com.valrinix.harmonicalite;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrinix.harmonicalite.db.RadioPointDatabaseHelper;
import com.valrinix.harmonicalite.db.StationDatabaseHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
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
 * AsyncTask that takes URL strings, of which only the first is read, publishes no progress, and
 * yields the RadioStat that onPostExecute renders.
 */
class RadioStatService extends AsyncTask<String, Void, RadioStat>{
	private static final String TAG = "PromoteFragmenter";
	/**
	 * Shared result object. doInBackground fills or replaces it, onPostExecute reassigns it to the
	 * delivered value, and getRadioStat exposes it.
	 */
	RadioStat radioPoint = new RadioStat();
	/**
	 * Holds the date token from the page header with its slashes stripped; it is set only when
	 * that header is found.
	 */
	private String todaysDate;
	private String radioUrl;
	private PromoteFragment radioListFrag;
	private ProgressDialog progress;
	private Context context;
	View view;
	
	
	/**
	 * The dialog is created here but shown only in onPreExecute. The passed view is the root that
	 * every findViewById in onPostExecute searches.
	 */
	public RadioStatService(PromoteFragment radioFragment, View v){
		this.context = radioFragment.getActivity();
		this.radioListFrag = radioFragment;
		this.progress = new ProgressDialog(context);
		progress.setMessage("Loading...");
		this.view = v;
	}
	
	@Override
    protected void onPreExecute() {
		Log.e("ASYNC", "PRE EXECUTE");
		// The URL is built from the device's current date and kept in radioUrl; doInBackground
		// fetches whatever URL it is given as its argument.
		radioUrl = generateRadioUrl(new Date());
		RadioPointDatabaseHelper db = new RadioPointDatabaseHelper(radioListFrag.getActivity());
		// The spinner appears only when no snapshot has ever been saved, so later refreshes update
		// the screen without blocking it.
		if (db.getRadioCount() == 0){
	        progress.show();
		}
        db.closeDB();
    }	
	
	/**
	 * Parses the first chart feed on a separate thread, and join blocks the caller until that
	 * parse ends. Exceptions inside the thread are only printed, so the result is whatever the
	 * handler collected, which may be null.
	 */
	public String getPosition() throws Exception{
		String billboardUrl = "http://www1.billboard.com/rss/charts/hot-100"; 
		
		// Create handler to take care of the parsing
		final BillboardParseHandler rh = new BillboardParseHandler(billboardUrl);
		
		Thread thread = new Thread(new Runnable() {
		    public void run() {
		        try {
		        	String b = "http://www1.billboard.com/rss/charts/hot-100";
			        SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();
		            // Parse XML
					sp.parse(b, rh);
		        }catch(Exception e) {
		            e.printStackTrace();
		        }
		    }
		});

		thread.start();
		// Without join, the handler could be read before parsing had produced any position.
		thread.join();
				
		Log.e(TAG, "Billboard: " + rh.getPosition());
		return rh.getPosition();
	}
	
	/* Generates the radio link for jsoup to grab the html of */
	private String generateRadioUrl(Date date) {
	    // The fixed English locale keeps the pattern's output in plain digits. The MM/dd/yyyy
	    // string is split on slashes and rejoined as year, month, day, with leading zeros, to form
	    // the archive file name.
	    SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
	    String todaysDate = df.format(date);
		StringTokenizer st2 = new StringTokenizer(todaysDate, "/");
		String month = st2.nextToken();
		String day = st2.nextToken();
		String year = st2.nextToken();
	    return String.format(
	        "http://kworb.net/radio/pop/archives/%s%s%s.html",
	        year, month, day);
	}
	
	@Override
	protected void onCancelled(){
		// The dialog may never have been shown, because onPreExecute shows it only when the cache
		// is empty, so it is dismissed only if visible.
		if (progress.isShowing()){
			progress.dismiss();
		}
	}
	
	@Override
	protected void onPostExecute(final RadioStat stat){
		Log.e("ASYNC", "POST EXECUTE");
		// onPostExecute already runs on the UI thread, so runOnUiThread runs this body at once,
		// before the dialog is dismissed below.
		radioListFrag.getActivity().runOnUiThread(new Runnable() {
		     public void run() {
				
				radioPoint = stat;
				
				Resources resources = context.getResources();
				
				
				
				TextView tv = (TextView) view.findViewById(R.id.radio_performance_description);
				// A null result or missing spins falls through to the "not impacted" message and
				// hides the more button.
				if (radioPoint != null && radioPoint.getSpins() != null){
					// Spins are kept as text, so only the exact string "0" counts as no airplay.
					if (radioPoint.getSpins().equals("0")){
						tv.setText("BO$$ has not impacted radio yet.");
					}
					else{
						// How many more or less than last time
						String spinsEffect;
						// The sign of the change text picks the wording. "+0" means the same, any
						// other text with a plus means more, and anything else, such as "-12",
						// means less.
						if (radioPoint.getSpinsChange().contains("+")){
							if (radioPoint.getSpinsChange().equals("+0")){
								spinsEffect = resources.getString(R.string.same_number_of_times);
							}
							else{
								spinsEffect = resources.getString(R.string.more_lc);
							}
						}
						else{
							spinsEffect = resources.getString(R.string.less);
						}
						
						//Moving up or down on bullets
						String bullets;
						// A minus anywhere in the bullet text reads as moving down; all other
						// values, including an empty string, read as up.
						if (radioPoint.getBullet().contains("-")){
							bullets = resources.getString(R.string.down);
						}
						else{
							bullets = resources.getString(R.string.up);
						}
						
						String bulletEffect;
						// Only a plus in the bullet change counts as faster; a zero without a sign
						// reads as slower.
						if (radioPoint.getBulletChange().contains("+")){
							bulletEffect = resources.getString(R.string.faster);
						}
						else{
							bulletEffect = resources.getString(R.string.slower);
						}
						
						// Get yesterday's day of the week
						Calendar cal = Calendar.getInstance();
						// The weekday uses the default locale. Stepping the calendar back one day
						// means a run on a Tuesday produces "Monday".
						DateFormat dateFormat = new SimpleDateFormat("EEEE");
						cal.add(Calendar.DATE, -1);
						String yesterdayDay = dateFormat.format(cal.getTime());
						
						if (tv != null){
							tv.setText("BO$$ was played " + spinsEffect + " yesterday than last "
									+ yesterdayDay + " and is moving " + bullets + " at a " + bulletEffect + " pace than last week.");
							// The more button is revealed only on this path with real spins, and
							// the no-data branch hides it again.
							Button b = (Button) view.findViewById(R.id.more_button);
							b.setVisibility(view.VISIBLE);
						}
						
						
						TextView tv2 = (TextView) view.findViewById(R.id.itunes_position);
						// The store position label stays hidden unless a value was scraped.
						if (radioPoint.getItunesPosition() != null){
							tv2.setVisibility(View.VISIBLE);
							tv2.setText("iTunes: #" + radioPoint.getItunesPosition());
						}
						
						TextView tv3 = (TextView) view.findViewById(R.id.billboard_position);
						try{
						// A failure while setting this label is printed and does not stop the rest
						// of the rendering.
						if (radioPoint.getBillboardPosition() != null){
							tv3.setVisibility(view.VISIBLE);
							tv3.setText("Billboard: #" + radioPoint.getBillboardPosition());
						}
						}
						catch (Exception e){
							e.printStackTrace();
						}
						

						TextView tv4 = (TextView) view.findViewById(R.id.radio_position);
						// This label is set without a null check, so a missing position shows as
						// "Radio: #null".
						tv4.setText("Radio: #" + radioPoint.getRadioPosition());
						
					}
				}
				else{
					tv.setText("BO$$ has not impacted radio yet.");
					Button b = (Button) view.findViewById(R.id.more_button);
					b.setVisibility(view.INVISIBLE);
				}
				
				// Copies into a fresh list, which stays empty when the result is null, so the size
				// check below also covers that case.
				List<NPStation> npList = new ArrayList<NPStation>();
				if (radioPoint != null){
					npList.addAll(radioPoint.getNowPlaying());
				}
				
				
				// With no now-playing entries, the station row and its label keep whatever an
				// earlier run left there.
				if (npList.size() > 0){
					Station item = null;
					StationDatabaseHelper db = new StationDatabaseHelper(radioListFrag.getActivity());
					
					LinearLayout topLinearLayout = (LinearLayout)view.findViewById(R.id.linearLayout);
					// Clearing first stops repeated refreshes from stacking duplicate buttons.
					topLinearLayout.removeAllViews();
					
					for (int i = 0; i < npList.size(); i++){
						// Reset on each pass so a station found for an earlier entry is not reused
						// for an unknown call sign.
						item = null;
						Button textView = new Button(radioListFrag.getActivity());
						
						// Lookups run only when the station table has rows; otherwise every button
						// gets the plain background and the raw call sign.
						if (db.getStationCount() > 0){
							String call = npList.get(i).getCallSign();
							if (db.isStationExists(call)){
								item = db.getStation(call);
							}
							
							
							if (item != null){
								// Background is clear channel
								if (item.isClearChannel()){
									// Stations flagged as clear channel get the red background;
									// all others, known or not, get the normal one.
									textView.setBackgroundResource(R.drawable.red_button);
								}
								// Background is not clear channel
								else{
									textView.setBackgroundResource(R.drawable.normal_button);
								}
							}
							// Background is not in our database
							else{
								// Background is not clear channel
								textView.setBackgroundResource(R.drawable.normal_button);
							}
						}
						else{
							textView.setBackgroundResource(R.drawable.normal_button);
						}
						
						LinearLayout.LayoutParams params = new 
						        LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  

						// The tag records the entry's index in npList.
						textView.setTag(i);
						
						// LayoutParams sizes are in pixels, so each button is a fixed 150 by 150
						// pixel square with a 30 pixel gap to its right.
						params.height = 150;
						params.width = 150;
						
						textView.setGravity(Gravity.CENTER);
						params.setMargins(0, 0, 30, 0);
						
						textView.setLayoutParams(params);
						textView.setTextSize(14);
						
						// It's in our database
						if (item != null){
							// A known station shows its stored name; an unknown one falls back to
							// the call sign from the feed.
							textView.setText(item.getName());
						}
						// It's not in our database
						else{
							textView.setText(npList.get(i).getCallSign());
						}
						// A final copy is needed so the click listener can capture the call sign
						// for this entry.
						final String callSign = npList.get(i).getCallSign();
						
						textView.setOnClickListener(new View.OnClickListener() {
					         @Override
					         public void onClick(View v) 
					         {
					           try{							        	   
				        			            	
					        	   // The listener looks the station up again when clicked, so a
					        	   // station added after rendering still opens. Clicks on unknown
					        	   // stations do nothing.
					        	   StationDatabaseHelper db = new StationDatabaseHelper(radioListFrag.getActivity());
				        			
					        	   
					        	   if (db.getStationCount() > 0){
					        		   Station item = null;
					        		   if (db.isStationExists(callSign)){
					        			   item = db.getStation(callSign);
					        		   }
					        			// If the station already has been added to our database
					        			if (item != null){
					        				 // Create a new Bundle object
					        			       Intent mIntent = new Intent(radioListFrag.getActivity(), ViewStationActivity.class);
					        			       Bundle mBundle = new Bundle();
					        			       
					        			         
					        					// These key strings are what the detail activity
					        					// receives in its extras, so renaming one here
					        					// changes what that screen gets.
					        					mBundle.putString("name", item.getName());
					        					mBundle.putString("nickname", item.getNickname());
					        					mBundle.putString("callsign", item.getCallsign());
					        					mBundle.putString("call", item.getPhoneNumber());
					        					mBundle.putString("text", item.getTextNumber());
					        					mBundle.putString("tweet", item.getTwitter());
					        					mBundle.putString("fb", item.getFacebook());
					        					mBundle.putString("listen", item.getListenLive());
					        					mBundle.putString("mb", item.getMediabase());
					        					mBundle.putString("thumbs", item.getWidget());		
					        					mBundle.putString("cdName", item.getCountdownName());
					        					mBundle.putString("cdTime", item.getCountdownTime());
					        					mBundle.putString("cdDays", item.getCoundownDays());
					        					mBundle.putString("cdLink", item.getCountdownLink());
					        					mBundle.putString("cdTags", item.getCountdownTags());
					        					mBundle.putString("zip", item.getZipcode());
					        							        			       
					        			         
					        			       mIntent.putExtras(mBundle);         
					        			       radioListFrag.getActivity().startActivity(mIntent);
					        			}
					        	   }
					           }
					           catch (Exception e){
					        	   e.printStackTrace();
					           }
					 		
					 		}
						});
						
						topLinearLayout.addView(textView);
								
					}
					// Closes the helper used for rendering; each click listener opens its own.
					db.closeDB();
					
					TextView cp = (TextView) view.findViewById(R.id.currently_playing_label);
					cp.setVisibility(View.VISIBLE);
					
				}
			   // everything related to ui should happen only inside this run method
		     }
		});
		
		// Runs after the UI body above has finished, since that body ran immediately on this same
		// thread.
		if (progress.isShowing()){
			progress.dismiss();
		}
	}
	
	/**
	 * Before the task completes, this returns the partly filled or initial object rather than a
	 * final result.
	 */
	public RadioStat getRadioStat(){
		return radioPoint;
	}
	
	@Override
	protected RadioStat doInBackground(String... urls) {
	 
		// Grab the first URL
		String url = urls[0];
		
	    try {
			
	    	// The URL of the XML to be used
			URL input;
			
	        /*Get all of the points needed from kworb webpage */
			
			//Get the base page
            Document doc = Jsoup.connect(url).get();
            if (doc==null)
            	Log.e(TAG, "doc is null");
            // The data date is in a bold element whose text includes the header phrase. Its
            // seventh whitespace token is taken as the date, and the slashes are removed, so a
            // token like 1/2/3 becomes 123.
            Elements dateData = doc.select("b");
            
            boolean bossFound = false;
            
            // First, find the date of the data
            for (Element el : dateData){
            	if (el.text().contains("Daily US Radio Updates")){            		
            		StringTokenizer st = new StringTokenizer(el.text());
            		st.nextToken();st.nextToken();st.nextToken();st.nextToken();st.nextToken();st.nextToken();
            		String theDate = st.nextToken();
            		todaysDate = theDate.replace("/", "");
            		
            		radioPoint.setDate(theDate.replace("/", ""));
            	}
            }
           
            // Now get the pretty rows of the data
            Elements data = doc.select("tr"); 
            // Loop through until we find qualifying string
            for (Element el : data){
            	// Rows are matched by the upper-case artist text and read by position. Each cell
            	// must be a single token, because a title containing spaces would shift every
            	// later field.
            	if (el.text().contains("FIFTH HARMONY")){
            		// If several rows match, the last one read overwrites the earlier values.
            		bossFound = true;
            		//Tokenize the string
            		StringTokenizer st = new StringTokenizer(el.text());
            		
            		// Then add the appropriate nuggets of information to the radio object
            		
            		// First Position            		
            		radioPoint.setRadioPosition(st.nextToken());
            		// Second Position Change
            		radioPoint.setPositionChange(st.nextToken());
            		// studio_name
            		st.nextToken();
            		// artist
            		st.nextToken();
            		// title
            		st.nextToken();
            		// spins
            		radioPoint.setSpins(st.nextToken());
            		// Spins Change
            		radioPoint.setSpinsChange(st.nextToken());
            		// bullet
            		radioPoint.setBullet(st.nextToken());
            		// bullet change
            		radioPoint.setBulletChange(st.nextToken());
            		// audience
            		radioPoint.setAudience(st.nextToken());
            		// Audience Change
            		radioPoint.setAudienceChange(st.nextToken());
            		// Days since debut
            		radioPoint.setDays(st.nextToken());
            		// peak date
            		st.nextToken();
            		// peak position
            		st.nextToken();
            		// peak spins
            		radioPoint.setSpinsPeak(st.nextToken());
            		// peak bullets
            		radioPoint.setBulletPeak(st.nextToken());
            		// peak audience
            		radioPoint.setAudiencePeak(st.nextToken());
            	}
            }

            // The fallback feed's result replaces radioPoint completely when it is non-null, so
            // the date taken from the page header does not carry over.
            if (!bossFound){
            	Log.e(TAG, "BOSS was not found");
				//Boss was not found in the radio data site so fall back to the XML feed
				String fh = "http://www.votefeed.example/vote/boss.xml";
				// Get the XML
				input = new URL(fh);
				// Create handler to take care of the parsing
				SingleParseHandler rh = new SingleParseHandler(fh);
				
				// Create reader to parse the xml
				XMLReader xr;
				// A fresh reader is created for this one parse; the chart feeds below share a
				// separate one.
				xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		
				// Tell the parser which handler to send the callbacks to
				xr.setContentHandler(rh);
						
				// Open the input stream to the XML
				xr.parse(new InputSource(input.openStream()));
				
				// Send the chartPosition data to the RadioStat variable
				if (rh.getPosition() != null){
					radioPoint = rh.getPosition();
				}
				else{
					Log.e(TAG, "radio point is null");
				}
            }
            else{
            	Log.e(TAG, "boss was found");
            }
            
            
            // Chart entries are article elements. The entry whose track id attribute matches the
            // fixed id supplies the US position.
            Document shazamPage = Jsoup.connect("http://www.shazam.com/charts/usa_top_100").get();
    	    Elements shazamDocument = shazamPage.select("article");
    	    
    	    for (Element song : shazamDocument){
    	    	if (song.attr("data-track-id").equals("116161937")){
    	    		radioPoint.setShazamPositionUS(song.attr("data-current-position"));
    	    		Log.e(TAG, "shazam" + song.attr("data-current-position"));
    	    	}
    	    }
            
            
    		// The downloaded page is re-serialized and cut on underscores. In the chunk containing
    		// the song marker, the third hyphen-separated piece holds the position between the
    		// first '>' and the next '<'. For example, "a-b-c>12<d" gives "12". Chunks with fewer
    		// than three pieces are skipped.
    		Document itunesPage = Jsoup.parse(downloadHtml("http://www.livepopbars2.com/lpb1024.php?ref=lpb1&t=1403748119"));
    		Log.e(TAG, "iTunes");
    		StringTokenizer st = new StringTokenizer(itunesPage.html(), "_");
    		
    		while (st.hasMoreTokens()){
    			String theSong = st.nextToken();
    			if (theSong.contains("BO$$")){
    				StringTokenizer st1 = new StringTokenizer(theSong, "-");
    				if (st1.countTokens() < 3){
    					continue;
    				}
    				st1.nextToken();st1.nextToken();
    				String thePosition = st1.nextToken();
    				
    				StringTokenizer st2 = new StringTokenizer(thePosition, ">");
    				st2.nextToken();
    				String position2 = st2.nextToken();
    				String[] positions = position2.split("<");
    				
    				radioPoint.setItunesPosition(positions[0]);
    			}
    		}
    		
    		
            // Initialize our xmlreader
            XMLReader xr;
            // One reader is reused and its handler swapped before each parse, so the feeds are
            // read one after another. An IOException in any of them skips the rest and goes to the
            // fallback in the catch.
            xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
    		
		    /*Get all of the points needed from Billboard.com RSS feeds */
		    // billboard hot 100
			String b = "http://www1.billboard.com/rss/charts/hot-100";		
			input = new URL(b);
			BillboardParseHandler rh = new BillboardParseHandler(b);		
			xr.setContentHandler(rh);	
			xr.parse(new InputSource(input.openStream()));
			
			// billboard pop songs
			String bp = "http://www1.billboard.com/rss/charts/pop-songs";		
			input = new URL(bp);
			BillboardParseHandler rh2 = new BillboardParseHandler(bp);		
			xr.setContentHandler(rh2);	
			xr.parse(new InputSource(input.openStream()));
			
			// billboard heatseekers
			String bh = "http://www1.billboard.com/rss/charts/heatseekers-songs";		
			input = new URL(bh);
			BillboardParseHandler rh3 = new BillboardParseHandler(bh);		
			xr.setContentHandler(rh3);	
			xr.parse(new InputSource(input.openStream()));
			
			// billboard digital song
			String bd = "http://www1.billboard.com/rss/charts/digital-songs";		
			input = new URL(bd);
			BillboardParseHandler rh4 = new BillboardParseHandler(bd);		
			xr.setContentHandler(rh4);	
			xr.parse(new InputSource(input.openStream()));
			
			// darfm currently playing
			String npUrl = "http://api.dar.fm/playlist.php?q=fifth+harmony&index=now&partner_token=YOUR_PARTNER_TOKEN";		
			input = new URL(npUrl);
			PNParseHandler nph = new PNParseHandler(npUrl);		
			xr.setContentHandler(nph);	
			xr.parse(new InputSource(input.openStream()));
			
			// billboard streaming song
			String bs = "http://www1.billboard.com/rss/charts/streaming-songs";		
			input = new URL(bs);
			BillboardParseHandler rh5 = new BillboardParseHandler(bs);		
			xr.setContentHandler(rh5);	
			xr.parse(new InputSource(input.openStream()));
			
			// billboard social50
			String bsoc = "http://www1.billboard.com/rss/charts/social-50";		
			input = new URL(bsoc);
			BillboardParseHandler rh6 = new BillboardParseHandler(bsoc);		
			xr.setContentHandler(rh6);	
			xr.parse(new InputSource(input.openStream()));
		
			Log.e("ASYNC", "PARSING LIST FINISHED");
            
			// Only positions that were found are copied, so a feed without the song leaves the
			// existing value untouched.
			if (rh.getPosition() != null){
				radioPoint.setBillboardPosition(rh.getPosition());
			}
			if (rh2.getPosition() != null){
				radioPoint.setBillboardPopSongs(rh2.getPosition());
			}
			if (rh3.getPosition() != null){
				radioPoint.setBillboardHeatseakers(rh3.getPosition());
			}
			if (rh4.getPosition() != null){
				radioPoint.setBillboardDigitalSongs(rh4.getPosition());
			}
			if (rh5.getPosition() != null){
				radioPoint.setBillboardStreamingSongs(rh5.getPosition());
			}
			if (rh6.getPosition() != null){
				radioPoint.setBillboardSocial50(rh6.getPosition());
			}
			
			// The now-playing list is replaced only when the feed returned stations.
			if (nph.getItems().size() > 0){
				radioPoint.setNowPlaying(nph.getItems());
			}
			
            
        	Document shazamPageCA = Jsoup.connect("http://www.shazam.com/charts/ca_top_100").get();
    	    Elements shazamDocumentCA = shazamPageCA.select("article");
    	    
    	    for (Element song : shazamDocumentCA){
    	    	if (song.attr("data-track-id").equals("116161937")){
    	    		radioPoint.setShazamPositionCA(song.attr("data-current-position"));
    	    		Log.e(TAG, "shazam" + radioPoint.getShazamPositionCA());
    	    	}
    	    }
    	    
    	    RadioPointDatabaseHelper db = new RadioPointDatabaseHelper(radioListFrag.getActivity());
    	    
    	    // If radio figures were found
            if (radioPoint.getSpins() != null){
            	
            	RadioStat s = null;
            	if (db.getRadioCount() > 0){
                	// instance of the Radio Stat 
            		s = db.getLastRadioDay();            		
            	}
            	// If there's no saved point for this date, save one
            	if (s == null || !s.getDate().equals(radioPoint.getDate())){
        			db.createRadioData(radioPoint);
            	}
            }
            else{
            	if (db.getRadioCount() > 0){
            		// The restored row takes the place of radioPoint, so positions gathered
            		// earlier in this run are not shown.
            		radioPoint = db.getLastRadioDay();
            	}
            }
            db.closeDB();
            
            
        } catch (MalformedURLException e) {
        	Log.e(TAG, "E1");
            e.printStackTrace();
	    } catch (IOException e) {
	    	Log.e(TAG, "E2");
	        e.printStackTrace();
	        
	        // Get latest radio position from the fallback XML feed
	        try {
	        	Log.e(TAG, "Try again");
				String fh = "http://www.votefeed.example/vote/boss.xml";
				// Get the XML
				URL input = new URL(fh);
				// Create handler to take care of the parsing
				SingleParseHandler rh = new SingleParseHandler(fh);
				
				// Create reader to parse the xml
				XMLReader xr;
				xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		
				// Tell the parser which handler to send the callbacks to
				xr.setContentHandler(rh);
						
				// Open the input stream to the XML
				xr.parse(new InputSource(input.openStream()));
				
				// Send the chartPosition data to the RadioStat variable
				radioPoint = rh.getPosition();
        	    RadioPointDatabaseHelper db = new RadioPointDatabaseHelper(radioListFrag.getActivity());
				
				if (radioPoint.getSpins() != null){					
	        		 db.createRadioData(radioPoint);
	     	        db.closeDB();
				}
        	    
			} catch (MalformedURLException e1) {
				e1.printStackTrace();

			} catch (ParserConfigurationException e1) {
				e1.printStackTrace();
			} catch (SAXException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	        
	    } catch (SAXException e) {
	    	Log.e(TAG, "E3");
	        e.printStackTrace();
	    } catch (ParserConfigurationException e) {
	    	Log.e(TAG, "E4");
	        e.printStackTrace();
	    }
	    
	    // Send the chartPosition data to the RadioStat variable
	    return radioPoint;
	}
	
	/**
	 * Reads the page line by line and joins the lines with no separators. It returns an empty
	 * string on any read failure, which the caller parses as an empty document. The stream is
	 * closed in finally, and a failure to close is ignored.
	 */
	private String downloadHtml(String path) {
		String htmlResult = "";
    	// current line
    	String line;
        InputStream is = null;
        
		try {
	    	//open the url stream
			URL url = new URL(path);
			// open the input stream 
            is = url.openStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            //while there's a line to be read
            while ((line = br.readLine())!=null){
                htmlResult += line;
            }
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return "";
		} finally {
            try {
            	//close the stream
				if(is!=null) is.close(); 
            } catch (IOException ioe) {
               // nothing to see here
            }
        }
		
		return htmlResult;
	}
		
}
