/*
 * Shows a list of about ten radio stations drawn from the local station database. When the
 * database is empty and the device is online, it starts a RequestService to fetch and show them
 * instead. onCreate builds the list from three sources: local stations, shuffled added stations
 * and five fixed callsigns looked up with getStation. It then hands that list to a StationAdapter.
 * Tapping a row copies the station's fields into a Bundle and opens ViewStationActivity, and
 * onPause cancels any running RequestService.
 */
package com.valrinix.harmonicalite;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.valrinix.harmonicalite.adapters.StationAdapter;
import com.valrinix.harmonicalite.db.StationDatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestActivity extends ListActivity {

	private static final String TAG = "RequestActivity";
	/**
	 * Set only by refreshList, so it stays null when the list came from the database; onPause
	 * checks it before cancelling.
	 */
	private RequestService stationService;
	StationDatabaseHelper db;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		db = new StationDatabaseHelper(getApplicationContext());

		// The count of all stations decides whether the database is populated, while the added and
		// local lists feed the displayed list.
		List<Station> articles = db.getAllStations();
		List<Station> playingStations = db.getAddedStations();
		List<Station> playingLocalStations = db.getLocalStations();

		Log.e(TAG, "DB count " + articles.size());
		Log.e(TAG, "DB added count " + playingStations.size());
		Log.e(TAG, "DB local count " + playingLocalStations.size());

		// An empty database means nothing has been downloaded yet, so the else branch fetches from
		// the network instead.
		if (articles.size() > 0) {

			List<Station> newList = new ArrayList<Station>();
			
			newList.addAll(playingLocalStations);
			
			// Shuffling makes the added stations taken below differ between launches.
			Collections.shuffle(playingStations);
			
			// Becomes true only when the database returned no local stations.
			boolean hasLocal = false;

			if (playingLocalStations.size() == 0) {
				hasLocal = true;
				
				if (playingStations.size() < 5) {
					newList.add(db.getStation("WHTZ"));
					newList.add(db.getStation("WKSE"));
					newList.add(db.getStation("KIIS"));
					newList.add(db.getStation("WIHT"));
					newList.add(db.getStation("KHTS"));
				}
			}


			// With more than five added stations, shuffled ones are appended until the list holds
			// ten or the added list runs out, skipping callsigns already present. Example: 3 local
			// and 12 added give 3 + 7 = 10 rows.
			if (playingStations.size() > 5) {
				
				int count = 0;

				while (newList.size() < 10 && count < playingStations.size()) {
					Station potential = playingStations.get(count);
					// containsStation compares callsigns, so a station that is both local and
					// added appears once.
					if (!this.containsStation(newList, potential.getCallsign())) {
						if (hasLocal && !potential.getWidget().equals("no")) {
							newList.add(potential);
							count++;
						} else {
							newList.add(potential);
							count++;
						}
					} else {
						count++;
					}
				}

			} else {
				// With five or fewer added stations, the five fixed callsigns come first, unless
				// already added above, and every added station follows with no duplicate check.
				if (!(hasLocal && playingStations.size() < 5)) {
					newList.add(db.getStation("WHTZ"));
					newList.add(db.getStation("WKSE"));
					newList.add(db.getStation("KIIS"));
					newList.add(db.getStation("WIHT"));
					newList.add(db.getStation("KHTS"));
				}
				
				if (playingStations.size() > 0) {
					for (int i = 0; i < playingStations.size(); i++) {
						newList.add(playingStations.get(i));
					}
				}
			}

			// a fixed callsign that is not stored gives null, and no row
			newList.removeAll(Collections.singleton(null));
			StationAdapter adapter = new StationAdapter(this, newList);

			setListAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			// Offline with an empty database, the list is left with no adapter.
			if (this.isOnline()) {
				refreshList();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (stationService != null) {
			stationService.cancel(true);
		}
	}
	

	/**
	 * Scans in order and stops at the first exact, case-sensitive callsign match; an empty list
	 * gives false.
	 */
	public boolean containsStation(List<Station> list, String name) {
		boolean contains = false;
		
		for (int i = 0; i < list.size(); i++) {
			Station s = list.get(i);
			
	        if (s.getCallsign().equals(name)) {
	        	contains = true;
	            break;
	        }
		}

	    return contains;
	}

	/**
	 * The task installs its own adapter on this activity when done; keeping the reference lets
	 * onPause cancel it.
	 */
	private void refreshList() {
		stationService = new RequestService(this);
		stationService
				.execute("http://www.stations.example/vote/radiostations.xml");
	}

	@Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Any exception from reading the item or starting the activity is printed and the tap does
        // nothing.
        try {
            Station item=(Station)getListAdapter().getItem(position);
            Intent mIntent=new Intent(this, ViewStationActivity.class);

            // Each field travels under a string key, so the receiving activity must read these
            // same keys.
            Bundle mBundle=new Bundle();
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
            startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Returns true only when an active network exists and reports itself connected.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

}
