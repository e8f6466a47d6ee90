/*
 * Fetches now-playing XML from a URL on a background thread and turns it into a list of stations
 * through PNParseHandler. On the UI thread the result replaces the buttons in the fragment view's
 * linearLayout with one button per station. A button is labelled with the stored station name when
 * the call sign exists in StationDatabaseHelper, otherwise with the call sign itself. Clicking a
 * button looks the station up again and opens ViewStationActivity with its details in a Bundle.
 */
package com.valrinix.harmonicalite;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valrinix.harmonicalite.db.StationDatabaseHelper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

// Class to deal with XML parsing of radio tracking links element and populating buttons in the Now Playing screen
class NowPlayingService extends AsyncTask<String, Void, List<NPStation>>
{
	private Context context;
	RadioStat radioPoint = new RadioStat();
	private PromoteFragment radioListFrag;
	
	View view;
	
	/**
	 * The fragment must already be attached to an activity, since its activity is used as the
	 * context here and for database access and new views later.
	 */
	public NowPlayingService(PromoteFragment radioFragment, View v)
	{
		this.context = radioFragment.getActivity();
		this.radioListFrag = radioFragment;
		this.view = v;
	}
	
	@Override
    protected void onPreExecute()
	{
		Log.e("ASYNC", "PRE EXECUTE");
	}
	
	@Override
	 protected void onPostExecute(List<NPStation> npList)
	{
		Log.e("ASYNC", "POST EXECUTE");
		
		// A null result (any fetch or parse failure) or an empty list leaves the existing buttons
		// unchanged, because old views are removed only inside this branch.
		if(npList != null)
		{
			if(npList.size() > 0)
			{
				Station item;		
				StationDatabaseHelper db2 = new StationDatabaseHelper(radioListFrag.getActivity());
				
				LinearLayout topLinearLayout = (LinearLayout)view.findViewById(R.id.linearLayout);
				topLinearLayout.removeAllViews();
				
				for(int i = 0; i < npList.size(); i++)
				{
					item = null;
					Button textView = new Button(radioListFrag.getActivity());
					
					// The count check avoids per-call-sign lookups against an empty table; an
					// unknown call sign leaves item null, giving the normal background and the raw
					// call sign label.
					if(db2.getStationCount() > 0)
					{
						String call = npList.get(i).getCallSign();
						
						if(db2.isStationExists(call) == true)
						{
							item = db2.getStation(call);
						}
					}
					
					// Known stations flagged as clear channel get the red background; every other
					// case falls back to the normal one.
					if(item != null)
					{
						if(item.isClearChannel())
						{	textView.setBackgroundResource(R.drawable.red_button);	}
						else
						{	textView.setBackgroundResource(R.drawable.normal_button);	}
					}
					else
					{	textView.setBackgroundResource(R.drawable.normal_button);	}
    		        
    		        // Every button has a fixed 150 by 150 pixel size with a 30 pixel right margin,
    		        // which overrides the WRAP_CONTENT values passed to the constructor.
    		        int height, width;
    		        
    		        height = width = 150;
    		        
    		        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    		                LinearLayout.LayoutParams.WRAP_CONTENT,
    		                LinearLayout.LayoutParams.WRAP_CONTENT);

    		        // The tag holds the button's index in npList.
    		        textView.setTag(i);

    		        params.height = height;
    		        params.width = width;
    		        
    		        textView.setGravity(Gravity.CENTER);
    		        
    		        params.setMargins(0, 0, 30, 0);
    		        
    		        textView.setLayoutParams(params);
    		        
    		        textView.setTextSize(14);
    		        
    				if(item != null)
    				{	textView.setText(item.getName());	}
    				else
    				{	textView.setText(npList.get(i).getCallSign()); }
    				
    				// The call sign is copied into a final local so each listener keeps the one
    				// from its own loop pass rather than reading npList later.
    				final String callSign = npList.get(i).getCallSign();
    				
				    // set the listener
    				textView.setOnClickListener(new View.OnClickListener()
    				{
    			         @Override
						public void onClick(View v)
    			         {
    			        	 Station item2;
    			        	 StationDatabaseHelper db;
    			        	 
    			        	 try
    			        	 {
    			        		 item2 = null;
    			        		 // A fresh helper is opened on each click so the station is read
    			        		 // as stored at click time, and it is closed before the activity
    			        		 // starts.
    			        		 db = new StationDatabaseHelper(radioListFrag.getActivity());
    			        		 if(db.getStationCount() > 0)
			    				 {
			    					 if(db.isStationExists(callSign) == true)
			    					 {
			    						 item2 = db.getStation(callSign);
			    					 }
			    				 }
    			        		 db.closeDB();
    			        		 if(item2 != null)
    			        		 {
    			        			 // Nothing happens when the station is not found. The bundle
    			        			 // keys are what ViewStationActivity must read; note "call"
    			        			 // carries the phone number and "text" the text number. Any
    			        			 // exception in this handler is printed and the click is
    			        			 // otherwise ignored.
    			        			 Intent mIntent = new Intent(radioListFrag.getActivity(), ViewStationActivity.class);
    			        			 
    			        			 Bundle mBundle = new Bundle();
    								 mBundle.putString("name", item2.getName());
    								 mBundle.putString("nickname", item2.getNickname());
    								 mBundle.putString("callsign", item2.getCallsign());
    								 mBundle.putString("call", item2.getPhoneNumber());
    								 mBundle.putString("text", item2.getTextNumber());
    								 mBundle.putString("tweet", item2.getTwitter());
    								 mBundle.putString("fb", item2.getFacebook());
    								 mBundle.putString("listen", item2.getListenLive());
    								 mBundle.putString("mb", item2.getMediabase());
    								 mBundle.putString("thumbs", item2.getWidget());
    								 mBundle.putString("cdName", item2.getCountdownName());
    								 mBundle.putString("cdTime", item2.getCountdownTime());
    								 mBundle.putString("cdDays", item2.getCoundownDays());
    								 mBundle.putString("cdLink", item2.getCountdownLink());
    								 mBundle.putString("cdTags", item2.getCountdownTags());
    								 mBundle.putString("zip", item2.getZipcode());
    								 mIntent.putExtras(mBundle);
    								 
    			        			 radioListFrag.getActivity().startActivity(mIntent);
    			        		 }
    			        	 }
    			        	 catch(Exception e)
    			        	 {	e.printStackTrace();	}
    			         }
    				});
    				
    				topLinearLayout.addView(textView);
	         }
				// The helper opened before the loop stays open for every lookup and is closed only
				// after all buttons are added.
				db2.closeDB();
				
			}
		}
	}

	@Override
	protected List<NPStation> doInBackground(String... urls) 
	{
		try
		{
			URL np = new URL(urls[0]);
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			
			// The handler collects the stations while the reader walks the stream; its list is
			// returned once parse finishes.
			PNParseHandler nph = new PNParseHandler(urls[0]);
			
			xr.setContentHandler(nph);
			
			xr.parse(new InputSource(np.openStream()));
			
			return nph.getItems();
		}
		catch (MalformedURLException e) 
	    {
			e.printStackTrace();
	    }
	    catch (ParserConfigurationException e) 
	    {
			e.printStackTrace();
	    }
	    catch (SAXException e)
	    {
			e.printStackTrace();
	    }
	    catch (IOException e)
	    {
			e.printStackTrace();
	    } 
	    
		// Reached only after one of the caught exceptions, which onPostExecute treats as having
		// nothing to show.
		return null;
	}
}
