/*
 * Tests the three station lists (all stations, the request list and added stations) and the
 * station screen a row opens. The helpers read call signs from the ListView adapter, check whether
 * a row's added marker is visible, and store a station with chosen local and added flags. Further
 * tests cover loading the feed when nothing is stored, refresh, feeds that are down, offline use,
 * the order and size rules of the request list, and the added list.
 */
package com.valrinix.harmonicalite;

import static com.valrinix.harmonicalite.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valrinix.harmonicalite.db.StationDatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.WebStub;

@RunWith(RobolectricTestRunner.class)
public class StationListsTest {

	@Before
	public void boot() throws Exception {
		Device.boot();
	}

	private static List<String> callsigns(Activity list) {
		ListAdapter adapter = ((ListView) list.findViewById(android.R.id.list)).getAdapter();
		List<String> callsigns = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each adapter item must be a Station; call signs come out in row order.
			callsigns.add(((Station) adapter.getItem(i)).getCallsign());
		}
		return callsigns;
	}

	private static boolean markedAdded(Activity list, int row) {
		ListView view = list.findViewById(android.R.id.list);
		// getView with a null convertView builds a fresh row, so the marker reflects that row's
		// station alone.
		return view.getAdapter().getView(row, null, view).findViewById(R.id.station_added).getVisibility() == View.VISIBLE;
	}

	private static void store(String callsign, boolean local, boolean added) {
		Station station = new Station();
		station.setCallsign(callsign);
		// The name equals the call sign, so list rows can be told apart by either.
		station.setName(callsign);
		station.setWidget("http://www.fanvote.example/widget");
		station.setLocal(local);
		station.setAdded(added);
		new StationDatabaseHelper(TestSupport.context()).createArticle(station);
	}

	@Test
	public void allStationsLoadsTheFeedWhenNoneAreStoredAndOnRefreshWithoutASecondRow() throws Exception {
		Activity stations = Device.launch(StationsActivity.class, null);
		List<String> rows = callsigns(stations);
		// The first six rows follow the feed's order, and all twelve are listed.
		assertEquals(Arrays.asList("KIIS", "KZZP", "KHKS", "WFLZ", "KAMP", "KHTS"), rows.subList(0, 6));
		assertEquals(12, rows.size());
		assertTrue(markedAdded(stations, 0));
		assertFalse(markedAdded(stations, 1));

		StationDatabaseHelper db = new StationDatabaseHelper(stations);
		assertEquals(12, db.getStationCount());
		// Loading the feed also stores flags: four stations are added and two are local.
		assertEquals(4, db.getAddedStationCount());
		assertEquals(new HashSet<String>(Arrays.asList("KIIS", "KAMP")), new HashSet<String>(callsignsOf(db.getLocalStations())));

		shadowOf(stations).clickMenuItem(R.id.actionbar_refresh);
		Device.settle();
		// A refresh must not store the stations a second time; the count stays at twelve.
		assertEquals(12, db.getStationCount());

		// Row 4 is KAMP, and its screen shows that station's title and zip code.
		Activity station = Device.tapRow(stations, 4);
		assertEquals("97.1 AMP Radio", text(station, R.id.main_station_title));
		assertEquals("Zip Code: 91502", text(Device.tap(station, R.id.main_mb), R.id.zip_code));
	}

	@Test
	public void refreshSavesTheNewAddBoardAndKeepsTheStoredFlagsWhileTheBoardIsDown() throws Exception {
		String board = "airplayaddboard.com/SongAddHistory.asp?sngcde=FIFTB&startdate=&ob=6";
		Activity stations = Device.launch(StationsActivity.class, null);
		StationDatabaseHelper db = new StationDatabaseHelper(stations);
		// The served add board has a single KZZP row, and after a refresh KZZP is the only added
		// station.
		WebStub.serve(board, "<table><tr><td>KZZP-FM</td><td>Phoenix</td><td>0</td><td>5</td><td>1</td><td>Pop</td><td>Epic</td></tr></table>");
		shadowOf(stations).clickMenuItem(R.id.actionbar_refresh);
		Device.settle();
		assertEquals(Arrays.asList("KZZP"), callsignsOf(db.getAddedStations()));

		// With the board down, a refresh must keep the added flags already stored.
		WebStub.down(board);
		shadowOf(stations).clickMenuItem(R.id.actionbar_refresh);
		Device.settle();
		assertEquals(Arrays.asList("KZZP"), callsignsOf(db.getAddedStations()));
	}

	@Test
	public void aFeedThatIsDownLeavesBothListsEmpty() throws Exception {
		// With both station feed addresses down, neither list screen gets an adapter.
		WebStub.down("www.radiofeed.example/vote/radiostations.xml");
		WebStub.down("www.stations.example/vote/radiostations.xml");
		assertNull(Device.launch(StationsActivity.class, null).getListAdapter());
		assertNull(Device.launch(RequestActivity.class, null).getListAdapter());
	}

	private static List<String> callsignsOf(List<Station> stations) {
		List<String> callsigns = new ArrayList<String>();
		for (Station s : stations) {
			callsigns.add(s.getCallsign());
		}
		return callsigns;
	}

	@Test
	public void allStationsShowsStoredStationsOffline() throws Exception {
		TestSupport.storeStations();
		TestSupport.offline();
		assertEquals(12, callsigns(Device.launch(StationsActivity.class, null)).size());
	}

	@Test
	public void requestListTakesLocalThenTheFiveFixedThenAddedStations() throws Exception {
		TestSupport.storeStations();
		Activity request = Device.launch(RequestActivity.class, null);
		List<String> rows = callsigns(request);
		// Local stations KIIS and KAMP come first, then the five fixed stations. KIIS appears
		// twice because it is both local and fixed.
		assertEquals(Arrays.asList("KIIS", "KAMP", "WHTZ", "WKSE", "KIIS", "WIHT", "KHTS"), rows.subList(0, 7));
		// The added stations follow in no fixed order, so they are compared as a set.
		assertEquals(new HashSet<String>(Arrays.asList("KIIS", "WFLZ", "KHKS", "WNCI")), new HashSet<String>(rows.subList(7, 11)));

		Activity station = Device.tapRow(request, 1);
		assertEquals("97.1 AMP Radio", text(station, R.id.main_station_title));
		assertEquals("Zip Code: 91502", text(Device.tap(station, R.id.main_mb), R.id.zip_code));
	}

	@Test
	public void requestListWithoutLocalStationsTakesTheStoredFixedFiveOnceThenTheAdded() throws Exception {
		// With a fix at 0,0 no local rows are expected: the five stored fixed stations, then four
		// added ones, nine in all.
		Device.setNetworkFix(0, 0);
		TestSupport.storeStations();
		List<String> rows = callsigns(Device.launch(RequestActivity.class, null));
		assertEquals(Arrays.asList("WHTZ", "WKSE", "KIIS", "WIHT", "KHTS"), rows.subList(0, 5));
		assertEquals(9, rows.size());

		// Once only ADDA is stored, none of the fixed five appear and the list holds ADDA alone.
		new StationDatabaseHelper(TestSupport.context()).deleteAll();
		store("ADDA", false, true);
		assertEquals(Arrays.asList("ADDA"), callsigns(Device.launch(RequestActivity.class, null)));
	}

	@Test
	public void requestListFillsToTenFromManyAddedStationsOnce() throws Exception {
		store("LOCL", true, true);
		for (int i = 0; i < 11; i++) {
			// Eleven added stations, ADDA to ADDK, plus one local station is more than the list
			// holds. Ten rows come back with LOCL first and no call sign repeated.
			store("ADD" + (char) ('A' + i), false, true);
		}
		List<String> rows = callsigns(Device.launch(RequestActivity.class, null));
		assertEquals(10, rows.size());
		assertEquals("LOCL", rows.get(0));
		assertEquals(10, new HashSet<String>(rows).size());
	}

	@Test
	public void requestListWithNoneStoredPicksNearbyStationsFromTheFeed() throws Exception {
		Activity request = Device.launch(RequestActivity.class, null);
		List<String> rows = callsigns(request);
		// With nothing stored, the list is built from the feed: ten distinct rows, KIIS and KAMP
		// first, and WIHT absent.
		assertEquals(10, rows.size());
		assertEquals(Arrays.asList("KIIS", "KAMP"), rows.subList(0, 2));
		assertFalse(rows.contains("WIHT"));
		assertEquals(10, new HashSet<String>(rows).size());
		for (int row = 0; row < rows.size(); row++) {
			// The added marker must be visible on exactly the rows for WIOQ, KDWB and WHTZ.
			assertEquals(Arrays.asList("WIOQ", "KDWB", "WHTZ").contains(rows.get(row)), markedAdded(request, row));
		}
	}

	@Test
	public void requestListWithoutAFixTakesTheAddedStationsOfTheFeed() throws Exception {
		LocationManager lm = (LocationManager) TestSupport.context().getSystemService(Context.LOCATION_SERVICE);
		// Clearing the network provider's last known location leaves the list with just the three
		// added stations of the feed.
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		List<String> rows = callsigns(Device.launch(RequestActivity.class, null));
		assertEquals(new HashSet<String>(Arrays.asList("WIOQ", "KDWB", "WHTZ")), new HashSet<String>(rows));
	}

	@Test
	public void addedStationsListsTheStationsThatAddedTheSong() throws Exception {
		TestSupport.storeStations();
		Activity added = Device.launch(AddedStationsActivity.class, null);
		// The added list holds the four stations stored as added, in this order, and the last row
		// shows the marker.
		assertEquals(Arrays.asList("KIIS", "KHKS", "WFLZ", "WNCI"), callsigns(added));
		assertTrue(markedAdded(added, 3));

		// Row 2 is WFLZ, and its screen shows 93.3 FLZ and zip code 33602.
		Activity station = Device.tapRow(added, 2);
		assertEquals("93.3 FLZ", text(station, R.id.main_station_title));
		assertEquals("Zip Code: 33602", text(Device.tap(station, R.id.main_mb), R.id.zip_code));
	}
}
