/*
 * Checks that StationUpdateService loads the station feed into the database and marks stations
 * local by the device's position. Each test restarts the web stub, which clears any pages served
 * before, then runs the task against the feed URL and waits in Device.settle for it and its
 * results. The first test sets no last known fix, so nothing is local until a GPS fix is simulated
 * and the main looper runs the listener. The second sets a network fix before updating, so
 * stations are marked during the update itself.
 */
package com.valrinix.harmonicalite.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.valrinix.harmonicalite.db.StationDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Device;
import stubs.WebStub;

@RunWith(RobolectricTestRunner.class)
public class StationUpdateServiceTest {
	private Context context;
	private StationDatabaseHelper db;

	@Before
	public void start() throws Exception {
		WebStub.start();
		context = RuntimeEnvironment.getApplication();
		db = new StationDatabaseHelper(context);
	}

	private void update() throws InterruptedException {
		new StationUpdateService(context).execute("http://www.radiofeed.example/vote/radiostations.xml");
		Device.settle();
	}

	@Test
	public void freshFixMarksTheNearbyStationsLocal() throws Exception {
		update();
		// The feed holds 12 stations, with KZZP and KAMP already flagged added and KIIS not.
		assertEquals(12, db.getStationCount());
		assertTrue(db.getStation("KZZP").isAdded());
		assertTrue(db.getStation("KAMP").isAdded());
		assertFalse(db.getStation("KIIS").isAdded());
		assertEquals(0, db.getLocalStations().size());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(34.0522);
		fix.setLongitude(-118.2437);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Runs the location callback queued on the main looper before the flags are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(db.getStation("KIIS").isLocal());
		assertTrue(db.getStation("KAMP").isLocal());
		assertFalse(db.getStation("KHTS").isLocal());
	}

	@Test
	public void lastKnownFixMarksThemAtOnce() throws Exception {
		// A fix away from Los Angeles, so only KHTS becomes local.
		Device.setNetworkFix(32.7157, -117.1611);
		update();
		assertEquals(1, db.getLocalStations().size());
		assertTrue(db.getStation("KHTS").isLocal());
	}
}
