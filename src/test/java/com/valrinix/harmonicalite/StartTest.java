/*
 * Tests start-up. StartActivity opens HomeActivity at once when offline or when stations are
 * already stored. Otherwise it adds a dataLoader fragment and a splashScreen fragment, loads
 * stations and the day behind the splash, and opens home with the bar at 100. Other tests check
 * that a recreate keeps one load, that a load finished while stopped opens home on return, and how
 * the stored day falls back when the archive lacks the song or the page. DownloadService is also
 * run on its own.
 */
package com.valrinix.harmonicalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import com.valrinix.harmonicalite.db.RadioPointDatabaseHelper;
import com.valrinix.harmonicalite.db.StationDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.Device;
import stubs.WebStub;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void boot() throws Exception {
		Device.boot();
	}

	@Test
	public void emptyDatabaseOnlineLoadsBehindTheSplashThenOpensHome() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Both fragments are found by tag, which is how the running load and the splash are looked
		// up.
		assertNotNull(start.getSupportFragmentManager().findFragmentByTag("dataLoader"));
		assertNotNull(start.getSupportFragmentManager().findFragmentByTag("splashScreen"));

		// Device.awaitNextActivity returns the intent of the screen started once loading ends.
		Intent next = Device.awaitNextActivity(start);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(100, ((ProgressBar) start.findViewById(R.id.splash_progress)).getProgress());

		StationDatabaseHelper stations = new StationDatabaseHelper(start);
		// All twelve feed stations are stored, with added and local flags that differ per station:
		// KAMP is local but not added.
		assertEquals(12, stations.getStationCount());
		assertTrue(stations.getStation("KIIS").isAdded());
		assertTrue(stations.getStation("WFLZ").isAdded());
		assertFalse(stations.getStation("KAMP").isAdded());
		assertTrue(stations.getStation("KAMP").isLocal());
		assertFalse(stations.getStation("KHTS").isLocal());

		RadioStat day = new RadioPointDatabaseHelper(start).getLastRadioDay();
		assertEquals("2026/12/17", day.getDate());
		assertEquals("14", day.getRadioPosition());
		assertEquals("5234", day.getSpins());
		assertEquals("36.512", day.getAudience());
		assertEquals("37.001", day.getAudiencePeak());
		assertEquals("57", day.getItunesPosition());
		assertEquals("23", day.getShazamPositionUS());
		assertEquals("41", day.getShazamPositionCA());
		assertEquals("35", day.getBillboardPosition());
		assertEquals("12", day.getBillboardPopSongs());
		// The Heatseekers rank is the one field of the day expected to be null.
		assertNull(day.getBillboardHeatseakers());
		assertEquals("9", day.getBillboardSocial50());
	}

	@Test
	public void storedStationsOrOfflineOpenHomeAtOnce() throws Exception {
		TestSupport.offline();
		// Only create runs here. Offline, home is started at once and no dataLoader fragment is
		// added.
		StartActivity offline = Robolectric.buildActivity(StartActivity.class).create().get();
		assertEquals(HomeActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
		assertNull(offline.getSupportFragmentManager().findFragmentByTag("dataLoader"));

		Station station = new Station();
		station.setCallsign("KIIS");
		new StationDatabaseHelper(TestSupport.context()).createArticle(station);
		// A stored station also sends start straight to home, even online.
		StartActivity stored = Robolectric.buildActivity(StartActivity.class).create().get();
		assertEquals(HomeActivity.class.getName(), shadowOf(stored).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recreatedStartKeepsItsOneLoad() throws Exception {
		List<Runnable> tasks = new ArrayList<Runnable>();
		// overrideExecutor collects each AsyncTask's runnable instead of running it. A single
		// entry after recreate shows the rebuilt activity started no second load.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		Robolectric.buildActivity(StartActivity.class).setup().recreate();
		assertEquals(1, tasks.size());
	}

	@Test
	public void loadFinishedWhileStoppedOpensHomeOnReturn() throws Exception {
		List<Runnable> tasks = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		controller.pause().stop();
		// The load runs to its end while the activity is stopped, and no screen may start yet.
		tasks.remove(0).run();
		Device.settle();
		assertNull(shadowOf(controller.get()).getNextStartedActivity());

		// Restarting opens home, and idling the main looper then removes the splash fragment.
		controller.start();
		assertEquals(HomeActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("splashScreen"));
	}

	@Test
	public void dayWithoutTheSongOrWithoutAPageFallsBackToTheBossFeed() throws Exception {
		// An archive page without the song makes the stored day fall back to position 17 with the
		// earlier date, still with a Billboard rank of 35.
		WebStub.serveRadioArchive("radio-archive-without-song.html");
		Device.awaitNextActivity(Robolectric.buildActivity(StartActivity.class).setup().get());
		RadioStat day = new RadioPointDatabaseHelper(TestSupport.context()).getLastRadioDay();
		assertEquals("17", day.getRadioPosition());
		assertEquals("2026/12/16", day.getDate());
		assertEquals("35", day.getBillboardPosition());

		new RadioPointDatabaseHelper(TestSupport.context()).deleteAll();
		// Both tables are cleared so the next start loads again instead of opening home at once.
		new StationDatabaseHelper(TestSupport.context()).deleteAll();
		WebStub.serveRadioArchive(null);
		Device.awaitNextActivity(Robolectric.buildActivity(StartActivity.class).setup().get());
		RadioPointDatabaseHelper radio = new RadioPointDatabaseHelper(TestSupport.context());
		assertEquals(1, radio.getRadioCount());
		assertEquals("17", radio.getLastRadioDay().getRadioPosition());
		assertNull(radio.getLastRadioDay().getBillboardPosition());

		radio.deleteAll();
		new StationDatabaseHelper(TestSupport.context()).deleteAll();
		WebStub.serveRadioArchive("radio-archive-without-song.html");
		// The archive lacks the song and this feed has no items, so no day is stored at all.
		WebStub.serve("chartfeed.example/vote/boss.xml", "<rss><channel><title>BO$$ on pop radio</title></channel></rss>");
		Device.awaitNextActivity(Robolectric.buildActivity(StartActivity.class).setup().get());
		assertEquals(0, radio.getRadioCount());
	}

	@Test
	public void downloadServiceStoresTheStationsAndTheDay() throws Exception {
		// The service is run directly and settled, with no activity involved.
		new DownloadService(TestSupport.context()).execute();
		Device.settle();
		assertEquals(12, new StationDatabaseHelper(TestSupport.context()).getStationCount());
		RadioStat day = new RadioPointDatabaseHelper(TestSupport.context()).getLastRadioDay();
		assertEquals("14", day.getRadioPosition());
		assertEquals("57", day.getItunesPosition());
		assertEquals("23", day.getShazamPositionUS());
		assertEquals("35", day.getBillboardPosition());
	}
}
