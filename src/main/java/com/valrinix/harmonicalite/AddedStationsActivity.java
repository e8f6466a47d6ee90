package com.valrinix.harmonicalite;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.valrinix.harmonicalite.adapters.StationAdapter;
import com.valrinix.harmonicalite.db.StationDatabaseHelper;

import java.util.List;

/**
 * Activity that creates a ListView containing a list of stations (as custom Views) manually added by the user
 */
public class AddedStationsActivity extends ListActivity {
//TAG for debugging
private static final String TAG = "AddedStationsActivity";

//Time to get added stations from database
StationDatabaseHelper db;

/**
 * Called when activity created. Retrieves added stations from database.
 */
@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
//get database object to read added stations
db = new StationDatabaseHelper(getApplicationContext());
//get (full) list of stations from database
List<Station> stations = db.getAddedStations();
Log.e(TAG, "DB count " + stations.size());
if (stations.size() > 0) {//only display a non-empty list
  //custom adapter gives better control of what is displayed in the list
  StationAdapter adapter = new StationAdapter(this, stations);
  setListAdapter(adapter);
  adapter.notifyDataSetChanged();
}
//close database
db.closeDB();
}

/**
 * Called when list view item is clicked
 *
 * Pass station information to activity to view the station
 */
@Override
public void onListItemClick(ListView listView, View view, int position, long id) {
super.onListItemClick(listView, view, position, id);
try {
  Station item = (Station) getListAdapter().getItem(position);
  //start activity to view station information
  Intent mIntent = new Intent(this, ViewStationActivity.class);
  Bundle mBundle = new Bundle();
  //pass values to activity
  mBundle.putString("name", item.getName());
  mBundle.putString("nickname", item.getNickname());
  mBundle.putString("callsign", item.getCallsign());
  mBundle.putString("call", item.getPhoneNumber());//put phone call number
  mBundle.putString("text", item.getTextNumber());//put phone text number
  mBundle.putString("tweet", item.getTwitter());//put twitter
  mBundle.putString("fb", item.getFacebook());//put Facebook page
  mBundle.putString("listen", item.getListenLive());//put live listen URL
  mBundle.putString("mb", item.getMediabase());//put Mediabase
  mBundle.putString("thumbs", item.getWidget());//widget
  mBundle.putString("cdName", item.getCountdownName());//countdown timer event name
  mBundle.putString("cdTime", item.getCountdownTime());//time of (countdown timer) event
  mBundle.putString("cdDays", item.getCoundownDays());//str of countdown timer days of event
  mBundle.putString("cdLink", item.getCountdownLink());//string of countdown timer URL
  mBundle.putString("cdTags", item.getCountdownTags());//string of countdown Twitter tags
  mBundle.putString("zip", item.getZipcode());//zip code for Mediabase
  //pass values to view activity
  mIntent.putExtras(mBundle);
  //start the activity
  startActivity(mIntent);
} catch (Exception e) {//show error information
  e.printStackTrace();
}
}
}
