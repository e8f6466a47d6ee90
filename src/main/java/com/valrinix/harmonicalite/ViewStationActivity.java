/*
 * Shows one radio station's details from the string extras of the launching Intent and wires its
 * buttons to calls, texts, web pages, a MediaBase screen and a show reminder. onCreate reads every
 * extra once into final locals that the click listeners capture, so each button acts on the values
 * the screen was opened with. onCreate also starts NPService, which downloads the station's play
 * log as XML in the background and then fills the plays-today and rank text views. The reminder
 * button passes all extras on to NotifyService through an alarm, so the later notification carries
 * this screen's full data.
 */
package com.valrinix.harmonicalite;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valrinix.harmonicalite.utils.NotifyService;

import java.io.IOException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ViewStationActivity extends Activity {
	/**
	 * Holds the PendingIntent of the reminder most recently scheduled from this screen; each
	 * reminder tap reassigns it.
	 */
	private PendingIntent pendingIntent;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station);
		
		// Each extra is read with getString, so a key missing from the Intent yields null; the
		// checks below call equals on call, msg, tweet, fb, mb and thumbs, so those keys must be
		// present.
		final String name = getIntent().getExtras().getString("name");
		final String nickname = getIntent().getExtras().getString("nickname");
		final String callsign = getIntent().getExtras().getString("callsign");
		final String call = getIntent().getExtras().getString("call");
		final String msg = getIntent().getExtras().getString("text");
		final String tweet = getIntent().getExtras().getString("tweet");
		final String listen = getIntent().getExtras().getString("listen");
		final String city = getIntent().getExtras().getString("city");
		final String fb = getIntent().getExtras().getString("fb");
		final String mb = getIntent().getExtras().getString("mb");
		final String zip = getIntent().getExtras().getString("zip");
		final String thumbs = getIntent().getExtras().getString("thumbs");
		final String cdName = getIntent().getExtras().getString("cdName");
		final String cdTime = getIntent().getExtras().getString("cdTime");
		final String cdDays = getIntent().getExtras().getString("cdDays");
		final String cdLink = getIntent().getExtras().getString("cdLink");
		final String cdTags = getIntent().getExtras().getString("cdTags");
		
		// The log query is built from callsign alone and passed as the task's only argument; the
		// task's results land in views of this activity.
		NPService radioService = new NPService(this, callsign, city);
		radioService.execute("http://api.yes.com/1/log?name=" + callsign + "&type=xml"); 
		
		TextView tv = (TextView) findViewById(R.id.main_station_title); 
		tv.setText(name);
		
		final ImageButton im = (ImageButton) findViewById(R.id.main_call);
		// The value "xxxx" marks a contact the station lacks; the button is disabled and greyed,
		// though its listener is still attached below.
		if(call.equals("xxxx")){
			im.setEnabled(false);
			im.setImageResource(R.drawable.call_disabled);
		}
		 
        im.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
               // On devices without telephony the tap does nothing; ACTION_CALL places the call
               // directly instead of opening the dialer.
               if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) 
               {
            	   Intent intent = new Intent(Intent.ACTION_CALL);
                   intent.setData(Uri.parse("tel:" + call));
                   startActivity(intent);
               } 
            }
        });
        
        final ImageButton im2 = (ImageButton) findViewById(R.id.main_msg);
		if(msg.equals("xxxx")){
			im2.setEnabled(false);
			im2.setImageResource(R.drawable.message_disabled);
		}
		 
        im2.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
               if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) 
               {
            	   Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            	   // This MIME type with the "address" extra opens the messaging app with msg
            	   // filled in as the recipient.
            	   smsIntent.setType("vnd.android-dir/mms-sms");
            	   smsIntent.putExtra("address", msg);
            	   startActivity(smsIntent);
                   
               } 
            }
        });
        
        
        final ImageButton im3 = (ImageButton) findViewById(R.id.main_tweet);
        if(tweet.equals("xxxx")){
			im3.setEnabled(false);
			im3.setImageResource(R.drawable.twitter_disabled);
		}
		 
        im3.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
        	   Uri uri = Uri.parse("http://www.twitter.com/" + tweet);
        	   Intent i= new Intent(Intent.ACTION_VIEW, uri);
        	   startActivity(i);
               
            }
        });
        
        final ImageButton im4 = (ImageButton) findViewById(R.id.main_fb);
        if(fb.equals("xxxx")){
			im4.setEnabled(false);
			im4.setImageResource(R.drawable.facebook_disabled);
		}
		 
        im4.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
        	   Uri uri = Uri.parse("http://www.facebook.com/" + fb);
        	   Intent i= new Intent(Intent.ACTION_VIEW, uri);
        	   startActivity(i);
               
            }
        });
        
        final ImageButton im5 = (ImageButton) findViewById(R.id.main_mb);
        if(mb.equals("xxxx")){
			im5.setEnabled(false);
			im5.setImageResource(R.drawable.mediabase_disabled);
		}
		 
        im5.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
            	// MediabaseActivity receives the mb value under the key "uri", together with the
            	// station's zip.
            	Intent mIntent = new Intent(ViewStationActivity.this, MediabaseActivity.class);
            	Bundle mBundle = new Bundle();
            	mBundle.putString("uri", mb);
            	mBundle.putString("zip", zip);
            	mIntent.putExtras(mBundle);
    			ViewStationActivity.this.startActivity(mIntent);
               
            }
        });
        
        final ImageButton im6 = (ImageButton) findViewById(R.id.main_tu);
        // thumbs is either "xxxx", "no" or a full URL that the listener below opens as it stands.
        if(thumbs.equals("xxxx") || thumbs.equals("no")){
			im6.setEnabled(false);
			im6.setImageResource(R.drawable.thumbsup_disabled);
		}
 
        im6.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
        	   Uri uri = Uri.parse(thumbs);
        	   Intent i= new Intent(Intent.ACTION_VIEW, uri);
        	   startActivity(i);
               
            }
        });
                
        Button l1 = (Button) findViewById(R.id.main_listen_live);
        l1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // listen must be a full stream or page URL; it is opened by whichever app handles
				 // ACTION_VIEW for it.
				 Uri uri = Uri.parse(listen);
	        	   Intent i= new Intent(Intent.ACTION_VIEW, uri);
	        	   startActivity(i);
	               
				
			}
		  });
        
        Button tv4 = (Button) findViewById(R.id.main_cd_link);
        Button bt = (Button) findViewById(R.id.main_cd_rm);
        // The countdown block is shown only for a non-empty cdName. Within it, the reminder button
        // also needs a non-empty cdTime, and the link button needs a non-empty cdLink other than
        // "xxxx". Listeners are attached to both buttons either way.
        if (cdName != null && cdName.length() > 0){
        	TextView tv2 = (TextView) findViewById(R.id.main_cd_header);
    		tv2.setVisibility(View.VISIBLE);
    		TextView tv3 = (TextView) findViewById(R.id.main_cd_title); 
    		tv3.setVisibility(View.VISIBLE);
    		tv3.setText(cdName);
    		if (cdTime != null && cdTime.length() > 0){
    	        bt.setVisibility(View.VISIBLE);
    		}
    		if (cdLink != null && cdLink.length() > 0 && !cdLink.equals("xxxx")){
    			tv4.setVisibility(View.VISIBLE);
    		}
        }

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (cdTime != null){
            		Intent myIntent = new Intent(ViewStationActivity.this, NotifyService.class);
                	Bundle mBundle = new Bundle();
                	mBundle.putString("name", name);
                	mBundle.putString("nickname", nickname);
                	mBundle.putString("callsign", callsign);
                	mBundle.putString("call", call);
                	mBundle.putString("text", msg);
                	mBundle.putString("tweet", tweet);
                	mBundle.putString("fb", fb);
                	mBundle.putString("listen", listen);
                	mBundle.putString("mb", mb);
                	mBundle.putString("thumbs", thumbs);
                	mBundle.putString("cdName", cdName);
                	mBundle.putString("cdTime", cdTime);
                	mBundle.putString("cdDays", cdDays);
                	mBundle.putString("cdLink", cdLink);
                	mBundle.putString("cdTags", cdTags);
                	mBundle.putString("zip", zip);
                	myIntent.putExtras(mBundle);
                	// one reminder per station, holding that station's extras
                	pendingIntent = PendingIntent.getService(ViewStationActivity.this, callsign.hashCode(), myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Because the request code comes from callsign and FLAG_UPDATE_CURRENT
                    // refreshes the extras, a second tap for the same station reuses the same
                    // PendingIntent, and AlarmManager.set then replaces that station's earlier
                    // alarm instead of adding another.
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    Calendar calendar = Calendar.getInstance();
                    // cdTime is "hours:minutes:seconds"
                    StringTokenizer st = new StringTokenizer(cdTime, ":");
                    // cdTime must hold three numeric fields. Fewer fields throw
                    // NoSuchElementException, and a non-number throws NumberFormatException;
                    // neither is caught in this listener.
                    int hour = Integer.parseInt(st.nextToken());
                    int min = Integer.parseInt(st.nextToken());
                    int sec = Integer.parseInt(st.nextToken());
                    calendar.setTime(new Date());
                    // The calendar starts from now with ZONE_OFFSET forced to 0. It then takes the
                    // parsed minute and second and an hour one below the parsed hour, so
                    // "20:15:00" sets the fields to 19:15:00 with zero milliseconds.
                    calendar.set(java.util.Calendar.ZONE_OFFSET,0);
                    calendar.set(Calendar.HOUR_OF_DAY, hour - 1);
                    calendar.set(Calendar.MINUTE, min);
                    calendar.set(Calendar.SECOND, sec);
                    calendar.set(Calendar.MILLISECOND, 0);
                    // a time already past today is the next day's show
                    while (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                        // Each step adds one day and keeps the time of day; the loop stops at the
                        // first such moment later than now.
                        calendar.add(Calendar.DATE, 1);
                    }
                    // RTC_WAKEUP wakes the device at that wall-clock instant and delivers myIntent
                    // to NotifyService.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, 
                            calendar.getTimeInMillis(),
                            pendingIntent);
                    Toast.makeText(ViewStationActivity.this, "Reminder Set", Toast.LENGTH_LONG).show();
            	}
            	
            }
        });
        
        tv4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// cdLink is opened as a full URI; the button is only made visible for a non-empty
				// value other than "xxxx".
				if(cdLink != null){
					Uri uri = Uri.parse(cdLink);
		        	Intent i= new Intent(Intent.ACTION_VIEW, uri);
		         startActivity(i);
				}        	   
               
				
			}
		  });

	}
	
	
	/**
	 * Downloads and parses the play log off the UI thread and returns a StationSong, or null when
	 * fetching or parsing fails. As a non-static inner class, its findViewById calls resolve to
	 * the enclosing ViewStationActivity's views.
	 */
	class NPService extends AsyncTask<String, Void, StationSong> {
	    
		private static final String TAG = "ViewStationActivity";
	    private String radioUrl;
	    RadioStat radioPoint = new RadioStat();
	    private Activity theActivity;
	    private String callSign;
	    private String theCity;
	    
	    public NPService(ViewStationActivity activity, String callsign, String city){
	    	theActivity = activity;
	    	callSign = callsign;
	    	theCity = city;
	    }
	    	    
	    protected void onPreExecute() {
	    	Log.e("ASYNC", "PRE EXECUTE");
	    	radioUrl = "http://api.yes.com/1/log?name=" + callSign;
	    }
	    
	    protected void onPostExecute(final StationSong stat) {
	    	Log.e("ASYNC", "POST EXECUTE");
	    	theActivity.runOnUiThread(new Runnable() {
	    		public void run() {
	    	       
	    	    	TextView tv3 = (TextView) findViewById(R.id.main_plays_today); 
	    	    	int count = -1;
	    	    	if(stat != null)
	    	    		count = stat.getCount();
	    	    	// A null result and a count of -1 both mean no data and are shown as "N/A";
	    	    	// the rank line is revealed only alongside a real count.
	    	    	if(count == -1 || stat == null){
	    	    		tv3.setText("Plays Today: N/A");
	    	    	}
	    	    	else{
	    	    		tv3.setText("Plays Today: " + count);
	    	    		TextView ranking = (TextView) findViewById(R.id.main_ranking); 
	    	    		ranking.setText("BO$$ Rank: #" + stat.getRank());
	    	    		ranking.setVisibility(View.VISIBLE);
	    	    	}
	    	       
	    		}
	    	});
	    }
	   	    
	    

		@Override
		protected StationSong doInBackground(String... urls) {

			// Only the first argument is used: the full log URL built in onCreate.
			final String theUrl = urls[0];
		   	    	
			StationSong ss = new StationSong();
			StationSong finalSS;
			Log.e("ViewStationView", theUrl);
			try {
		    
				 /* Get a SAXParser from the SAXPArserFactory. */
				 SAXParserFactory spf = SAXParserFactory.newInstance();
				 SAXParser sp = spf.newSAXParser();

				 /* Get the XMLReader of the SAXParser we created. */
				 XMLReader xr = sp.getXMLReader();
				 /* Do not resolve external entities from the downloaded document. */
				 try {
					 // Turning off external entities stops the parser from fetching resources the
					 // downloaded XML refers to. If the parser rejects these features, the error
					 // is logged and parsing goes on without them.
					 xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					 xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				 } catch (SAXException e) {
					 Log.e("RSS Handler SAX", e.toString());
				 }
				 /* Create a new ContentHandler and apply it to the XML-Reader*/
				 URL url = new URL(theUrl);
				 // LogParseHandler collects the parsed elements, and its getItem afterwards yields
				 // the StationSong that this method returns.
				 LogParseHandler rh = new LogParseHandler(theUrl);
				 xr.setContentHandler(rh);
				 
				 /* Parse the xml-data from our URL. */
				 xr.parse(new InputSource(url.openStream()));
				 /* Parsing has finished. */

				 /* The handler now provides the parsed data to us. */
				 finalSS = rh.getItem();
				 ss = finalSS;
				 return ss;

			}catch (IOException e) {
				Log.e("RSS Handler IO", e.getMessage() + " >> " + e.toString());
			} catch (SAXException e) {
				Log.e("RSS Handler SAX", e.toString());
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				Log.e("RSS Handler Parser Config", e.toString());
			}

			// Reached after any of the caught failures; onPostExecute then shows "N/A".
			return null;
		}      
	    
	}
	

	
}
