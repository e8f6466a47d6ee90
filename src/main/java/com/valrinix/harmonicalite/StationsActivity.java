/*
 * Shows the radio station list, preferring stations cached in the database over a network load.
 * onCreate reads every stored station and binds them through StationAdapter. Only when the
 * database is empty and a connection is up does it start a StationService, which fills the list
 * and the database itself. The refresh menu item starts a new StationService at any time, and
 * onPause cancels the running one. Tapping a row opens ViewStationActivity with that station's
 * fields copied into the intent extras.
 */
package com.valrinix.harmonicalite;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.valrinix.harmonicalite.adapters.StationAdapter;
import com.valrinix.harmonicalite.db.StationDatabaseHelper;

import java.util.List;

/**
 * Activity to get all the radio station names
 *
 */
public class StationsActivity extends ListActivity {
	//Tag's are very handy for debugging 
	private static final String TAG = "StationActivity";
	//Database used to store the radio stations
	StationDatabaseHelper db;
	//StationService object
    private StationService stationService;
    
    /**
     * Method to automate when the activity comes into existence
     * @param savedInstanceState
     */
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
		//Run super OnCreate method within the Context of this class
        super.onCreate(savedInstanceState);
        //Make a new instance of the DB
        db = new StationDatabaseHelper(getApplicationContext());
        List<Station> stations = db.getAllStations();
        //Log the number of stations present in the DB
        Log.e(TAG, "DB count " + stations.size());
        
        // With cached stations, no network load starts on its own; the refresh menu item is then
        // the only way to reload.
        if (stations.size() > 0) {
        	StationAdapter adapter = new StationAdapter(this, stations);				 
		    setListAdapter(adapter);
		    adapter.notifyDataSetChanged();
        }
        else {
            // Offline with an empty database, no adapter is set and the list stays empty.
            if (isOnline()) {
            	refreshList();
            }
        }

        // Closed here because StationService opens its own helper for the load.
        db.closeDB();
	}//OnCreate
	
	/**
	 * Cancels the running stationService when the activity is paused
	 */
	@Override
    public void onPause() {
        super.onPause();                
        if (stationService != null){
            // Passing true interrupts doInBackground if it is running, and onCancelled then
            // dismisses the progress dialog.
            stationService.cancel(true);
        }
    }
	
	/**
	 * Inflate Options menu to refresh activity
	 * @param menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.refreshmenu, menu);
	    return true;
	}
	
	/**
	 * Once an Options menu item is selected, this action is carried out
	 * @param item
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Returns true for the refresh item, which is handled here, and passes every other item to
	    // the superclass.
	    boolean retValue = true;	    
	    if (item.getItemId() == R.id.actionbar_refresh) {
	    	//call refresh method
	    	refreshList();    
	    }
	    else{
	        retValue = super.onOptionsItemSelected(item);
	    }
	    return retValue;
	}
	
	/**
	 * Calls the execute method of the AsyncTask and passes the param the URL
	 * @see android.os.AsyncTask
	 */
	private void refreshList() {
		// A fresh task is made each time, since an AsyncTask instance can be executed only once.
		stationService = new StationService(this);
	    stationService.execute("http://www.radiofeed.example/vote/radiostations.xml");//default station page   
	}
	
	/**
	 * When a listitem is clicked, a new activity is launched, containing detailed information about the station
	 */
	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
	        super.onListItemClick(listView, view, position, id);
	        try{
	        	// Each getter's value goes under a fixed key, and several keys differ from the
	        	// getter names, such as call for the phone number and thumbs for the widget.
	        	Station item = (Station) getListAdapter().getItem(position);
		        Intent mIntent = new Intent(this, ViewStationActivity.class);
		        Bundle mBundle = new Bundle();
		        mBundle.putString("name", item.getName());
		        mBundle.putString("nickname", item.getNickname());
		        mBundle.putString("city", item.getCity());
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
		        
		        startActivity(mIntent);
	        }
	        catch(Exception e) {
	        	// Any failure, such as an item that is not a Station, is logged and the click does
	        	// nothing.
	        	e.printStackTrace();
	        }
	}
	
	/**
	 * Method to monitor internet connection
	 * @return true if a network connection is available
	 */
	public boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // False when there is no active network, or when one exists but is not connected.
	    return netInfo != null && netInfo.isConnected();
	}
	
}//class
