/*
 * Runs in the background in two steps. First it scrapes an HTML table page for rows containing a
 * fixed label to collect callsigns. Then it parses the station XML feed at the URL given to
 * execute into Station objects through StationParseHandler. Back on the UI thread, onPostExecute
 * marks stations whose callsigns were scraped as added. It then picks up to ten stations within
 * about 30 miles of the device's last network location, fills the rest from the shuffled list and
 * installs a StationAdapter on the owning ListActivity. The progress dialog appears only when the
 * database is empty and is dismissed on completion or cancellation.
 */
package com.valrinix.harmonicalite;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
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
import java.util.List;
import java.util.Random;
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

public class RequestService extends AsyncTask<String, Void, List<Station>> {
	private static final String TAG = "RequestService";
	private String rssUrl;
	private ProgressDialog progress;
	private ListActivity stationList;
	/**
	 * Filled in doInBackground and read in onPostExecute; AsyncTask runs those in order, so the
	 * list is complete before it is read.
	 */
	private List<String> addedStationsList = new ArrayList<String>();

	public RequestService(ListActivity theStationList) {
		stationList = theStationList;
		progress = new ProgressDialog(theStationList);

		Resources res = stationList.getResources();
		progress.setMessage(res.getString(R.string.calculating));
	}

	@Override
	protected void onPreExecute() {

		Log.e("ASYNC", "PRE EXECUTE");

		StationDatabaseHelper db = new StationDatabaseHelper(stationList);

		// The dialog appears only on the first load, when no station is stored yet.
		if (db.getStationCount() == 0) {
			progress.show();
		}
	}

	@Override
	protected void onCancelled() {
		if (progress.isShowing()) {
			progress.dismiss();
		}
	}

	@Override
	protected void onPostExecute(final List<Station> articles) {
		Log.e("ASYNC", "POST EXECUTE");

		// onPostExecute already runs on the main thread, so runOnUiThread runs this Runnable at
		// once, before the dialog is dismissed below.
		stationList.runOnUiThread(new Runnable() {
			// Becomes true once any nearby station is picked, and widens the fill rule further
			// down.
			private boolean hasLocal = false;

			public void run() {
				// articles is null when the feed could not be loaded; the list is then left empty.
				if (articles == null) {
					return;
				}

				List<Station> newList = new ArrayList<Station>();

				newList.clear();

				int i;

				// Each flag is set from this run's scraped callsigns, so a flag from an earlier
				// run does not persist.
				for (i = 0; i < articles.size(); i++) {
					Station s = articles.get(i);

					if (addedStationsList.contains(s.getCallsign())) {
						s.setAdded(true);
					} else {
						s.setAdded(false);
					}
				}

				Log.e("ASYNC", "POST ADDED " + articles.size());

				// Reads the network provider's cached fix; no new location request is made. Without
				// one no station is nearby.
				String locationProvider = LocationManager.NETWORK_PROVIDER;
				LocationManager locationManager = (LocationManager) stationList
						.getSystemService(Context.LOCATION_SERVICE);
				Location lastKnownLocation = locationManager
						.getLastKnownLocation(locationProvider);

				for (i = 0; i < articles.size(); i++) {
					Station s = articles.get(i);

					// Each city name is geocoded to its single best match; an IOException from the
					// lookup skips only that station.
					Geocoder coder = new Geocoder(stationList);
					List<Address> address;
					try {
						String title = s.getCity();
						address = coder.getFromLocationName(title, 1);

						if (address.size() > 0 && lastKnownLocation != null) {

							Address location = address.get(0);
							Location pinLocation = new Location(
									"dummyprovider");
							pinLocation.setLatitude(location.getLatitude());
							pinLocation.setLongitude(location.getLongitude());

							// Example: a city 40,000 m away passes the test below, one 50,000 m
							// away does not.
							float distance = pinLocation
									.distanceTo((lastKnownLocation));

							// within about 30 miles, in meters
							if (distance < 48280.3) {
								Log.e("ASYNC",
										"IN Location " + newList.size());

								// Caps nearby picks at ten; stations found beyond that are still
								// geocoded but dropped.
								if (newList.size() < 10) {
									newList.add(s);
									hasLocal = true;
								}
							}
						}

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				Log.e("ASYNC", "OUT Location " + newList.size());

				// Shuffles the fetched list in place, so the fill step below takes stations in
				// random order.
				Collections.shuffle(articles, new Random());

				int count = 0;

				// Fills up to ten rows and skips duplicates. When nearby picks exist, a station
				// qualifies if its widget is not "no" or if it is added; otherwise only added
				// stations qualify. Example: 4 nearby picks leave room for 6 more.
				while (newList.size() <= 9 && count < articles.size()) {
					Station potential = articles.get(count);
					if (!containsStation(newList, potential.getCallsign())) {
						if (hasLocal && !potential.getWidget().equals("no")) {
							newList.add(potential);
						} else if (potential.isAdded()) {
							newList.add(potential);
						}
					}
					// count advances on every pass, so the loop ends after one sweep even when
					// fewer than ten stations qualify.
					count++;
				}

				StationAdapter adapter = new StationAdapter(stationList,
						newList);
				stationList.setListAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		});

		if (progress.isShowing()) {
			progress.dismiss();
		}
	}

	/**
	 * Same exact callsign scan as in RequestActivity; returns false for an empty list.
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

	public List<Station> getItems() throws Exception {
		StationParseHandler featureHandler = new StationParseHandler(
				this.rssUrl);

		final Thread rssFeed = new Thread(new Runnable() {
			public void run() {
				try {
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();

					StationParseHandler rssFeed = new StationParseHandler(
							rssUrl);

					sp.parse(rssUrl, rssFeed);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		rssFeed.start();
		return featureHandler.getItems();
	}

	@Override
	protected List<Station> doInBackground(String... urls) {

		try {
			try {

				Document doc;
				try {

					// The page is fetched before the feed; an IOException here is printed and feed
					// parsing still goes ahead.
					doc = Jsoup
							.connect(
									"http://airplayaddboard.com/SongAddHistory.asp?sngcde=GRANDP10&startdate=&ob=6")
							.get();

					Elements rows = doc.select("tr");

					for (Element tr : rows) {
						if (tr.text().contains("Chase/CM/Republic")) {
							String callsign = null;

							// The row HTML is split on newlines, and the first token is the
							// callsign cell. Later tokens are read by position, so a change in
							// page layout shifts every field.
							StringTokenizer tknz = new StringTokenizer(
									tr.html(), "\n");
							if (tknz.countTokens() < 6) {
								continue;
							}

							Document cs = Jsoup.parseBodyFragment(tknz
									.nextToken());

							// A 7-character cell keeps its first 4 characters, for example
							// "ABCD-FM" gives "ABCD". Otherwise, a cell of at least 6 characters
							// containing "*" yields characters 2 to 5, for example "* ABCD" gives
							// "ABCD".
							if (cs.text().length() == 7) {
								callsign = cs.text().substring(0, 4);

								Log.e(TAG, callsign);
							} else if (cs.text().contains("*") && cs.text().length() >= 6) {
								callsign = cs.text().substring(2, 6);
								Log.e(TAG, callsign);
							}

							if (callsign != null) {
								addedStationsList.add(callsign);
							}

							// The remaining tokens are only skipped or logged; the callsign is the
							// only value kept from each row.
							tknz.nextToken();

							String playLastWeek = tknz.nextToken();

							Log.e(TAG, playLastWeek);

							tknz.nextToken();

							tknz.nextToken();

							String fmt = tknz.nextToken();

							Log.e(TAG, fmt);

						}
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				String f = urls[0];
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();

				XMLReader xr = sp.getXMLReader();
				// With both features off, the parser does not fetch or expand external entities
				// that the feed references.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

				URL url = new URL(f);

				// The handler receives the feed URL and collects Station objects as the reader
				// streams the document.
				StationParseHandler rh = new StationParseHandler(f);
				xr.setContentHandler(rh);
				xr.parse(new InputSource(url.openStream()));

				Log.e("ASYNC", "PARSING LIST FINISHED");

				// Returns the parsed stations; an IO, SAX or parser configuration failure is
				// logged and null is returned instead.
				return rh.getItems();

			} catch (IOException e) {
				Log.e("RSS Handler IO",
						e.getMessage() + " >> " + e.toString());
			}
		} catch (SAXException e) {
			Log.e("RSS Handler SAX", e.toString());
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			Log.e("RSS Handler Parser Config", e.toString());
		}
		return null;

	}
}
