/*
 * Robolectric tests of the home dashboard, covering the summary sentence, chart figures,
 * now-playing row, fallback loading when no day is stored, offline alerts and the refresh item.
 * Each test starts from Device.boot. It then seeds stations, days or web responses through
 * TestSupport and WebStub, and launches HomeActivity through Device.launch.
 */
package com.valrinix.harmonicalite;

import static com.valrinix.harmonicalite.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valrinix.harmonicalite.db.RadioPointDatabaseHelper;
import com.valrinix.harmonicalite.db.StationDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Device;
import stubs.WebStub;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	@Before
	public void boot() throws Exception {
		Device.boot();
	}

	private static String summary(Activity home) {
		return text(home, R.id.radio_performance_description);
	}

	/** The "Playing BO$$ right now" row, holding each station of the now-playing feed once, in its order. */
	private static LinearLayout playingOnce(Activity home) {
		LinearLayout playing = (LinearLayout) home.findViewById(R.id.linearLayout);
		// Exactly three buttons in feed order means a reload must not append a second copy of the
		// row; the refresh test calls this after each reload for that reason.
		assertEquals(3, playing.getChildCount());
		assertEquals("102.7 KIIS FM", ((Button) playing.getChildAt(0)).getText());
		assertEquals("93.3 FLZ", ((Button) playing.getChildAt(1)).getText());
		assertEquals("WXRK", ((Button) playing.getChildAt(2)).getText());
		return playing;
	}

	@Test
	public void storedDayShowsTheFiguresAndNowPlayingStationsThatOpenTheirScreen() throws Exception {
		TestSupport.storeStations();
		TestSupport.storeRadioDay(TestSupport.radioDay("5234", "+312", "+145", "+12"));
		HomeActivity home = Device.launch(HomeActivity.class, null);

		// \\w+day accepts any weekday name, so the sentence matches whatever day the test runs.
		assertTrue(summary(home).matches("BO\\$\\$ was played more yesterday than last \\w+day and is moving up at a faster pace than last week\\."));
		assertEquals("Radio: #14", text(home, R.id.radio_position));
		assertEquals("Billboard: #35", text(home, R.id.billboard_position));
		assertEquals("iTunes: #57", text(home, R.id.itunes_position));
		assertTrue(TestSupport.shown(home, R.id.currently_playing_label));
		assertTrue(TestSupport.shown(home, R.id.more_button));

		LinearLayout playing = playingOnce(home);
		playing.getChildAt(0).performClick();
		// Device.follow picks up the screen the first button started; the station title and the
		// zip code behind main_mb show which stored station it opened.
		Activity station = Device.follow(home);
		assertEquals("102.7 KIIS FM", text(station, R.id.main_station_title));
		assertEquals("Zip Code: 91505", text(Device.tap(station, R.id.main_mb), R.id.zip_code));
		playing.getChildAt(2).performClick();
		// The WXRK button is expected to start no activity at all.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void withoutAStoredDayTheArchiveIsReadOrTheBossFeedStandsIn() throws Exception {
		RadioPointDatabaseHelper radio = new RadioPointDatabaseHelper(TestSupport.context());
		HomeActivity home = Device.launch(HomeActivity.class, null);
		assertEquals("Radio: #14", text(home, R.id.radio_position));
		assertEquals(1, radio.getRadioCount());
		assertEquals("20261217", radio.getLastRadioDay().getDate());
		assertEquals("12", radio.getLastRadioDay().getBillboardPopSongs());
		Device.launch(HomeActivity.class, null);
		assertEquals(1, radio.getRadioCount());

		// Clearing the table and serving an archive page without the song makes the dashboard fall
		// back: the position changes to 17 and the summary turns to falling figures.
		radio.deleteAll();
		WebStub.serveRadioArchive("radio-archive-without-song.html");
		home = Device.launch(HomeActivity.class, null);
		assertEquals("Radio: #17", text(home, R.id.radio_position));
		assertTrue(summary(home).contains("played less yesterday") && summary(home).contains("moving down at a slower pace"));
		assertEquals("35", radio.getLastRadioDay().getBillboardPosition());

		radio.deleteAll();
		// Passing null to serveRadioArchive leaves no archive page. A day is still stored with
		// position 17, but with no Billboard position.
		WebStub.serveRadioArchive(null);
		home = Device.launch(HomeActivity.class, null);
		assertEquals("Radio: #17", text(home, R.id.radio_position));
		assertEquals(1, radio.getRadioCount());
		assertNull(radio.getLastRadioDay().getBillboardPosition());
	}

	@Test
	public void aReloadThatFindsNoDataKeepsTheStoredDay() throws Exception {
		TestSupport.storeRadioDay(TestSupport.radioDay("5234", "+312", "+145", "+12"));
		WebStub.serveRadioArchive("radio-archive-without-song.html");
		// This feed has a channel title and no item elements, so it yields no song data.
		WebStub.serve("www.votefeed.example/vote/boss.xml", "<rss><channel><title>BO$$ on pop radio</title></channel></rss>");
		HomeActivity home = Device.launch(HomeActivity.class, null);
		// The stored day survives a reload that found nothing: there is still one row, and it
		// still shows #14.
		assertEquals(1, new RadioPointDatabaseHelper(home).getRadioCount());
		assertEquals("Radio: #14", text(home, R.id.radio_position));
	}

	@Test
	public void summaryTellsTheSameNumberLessAndNotYetImpacted() throws Exception {
		// Going offline keeps each launch on the stored day.
		TestSupport.offline();
		TestSupport.storeRadioDay(TestSupport.radioDay("5234", "+0", "-20", "-5"));
		HomeActivity home = Device.launch(HomeActivity.class, null);
		assertTrue(summary(home).contains("played the same number of times yesterday"));
		assertTrue(summary(home).contains("moving down at a slower pace"));

		// A day of 0 spins and unchanged figures gives the not-yet-impacted sentence and a
		// disabled More button.
		TestSupport.storeRadioDay(TestSupport.radioDay("0", "+0", "+0", "+0"));
		home = Device.launch(HomeActivity.class, null);
		assertEquals("BO$$ has not yet impacted radio stations.", summary(home));
		assertFalse(home.findViewById(R.id.more_button).isEnabled());
	}

	@Test
	public void offlineTheDashboardSaysSoAndItsButtonsAlertOnAnEmptyDatabase() throws Exception {
		// Offline with empty tables, the summary shows the no_network string and iTunes shows N/A.
		TestSupport.offline();
		HomeActivity home = Device.launch(HomeActivity.class, null);
		assertEquals(home.getString(R.string.no_network), summary(home));
		assertEquals("iTunes: N/A", text(home, R.id.itunes_position));

		// With no stations stored, each button raises an alert and starts no screen.
		home.findViewById(R.id.all_stations_button).performClick();
		assertEquals("The database is empty, please connect to the internet.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		home.findViewById(R.id.request_button).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("The database is still being built"));
		assertNull(shadowOf(home).getNextStartedActivity());

		// After one station is stored, a fresh launch lets the all-stations button be tapped
		// through Device.tap.
		Station station = new Station();
		station.setCallsign("KIIS");
		new StationDatabaseHelper(home).createArticle(station);
		home = Device.launch(HomeActivity.class, null);
		Device.tap(home, R.id.all_stations_button);
	}

	@Test
	public void refreshItemFetchesTheItunesRankAndNowPlayingAgain() throws Exception {
		TestSupport.storeStations();
		TestSupport.storeRadioDay(TestSupport.radioDay("5234", "+312", "+145", "+12"));
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		// Settling first lets the launch's own fetches finish, so the refresh is tested on its
		// own.
		Device.settle();

		shadowOf(home).clickMenuItem(R.id.actionbar_refresh);
		// Before settling, the label reads Fetching...; after settling it shows the fetched rank.
		assertEquals("iTunes: Fetching...", text(home, R.id.itunes_position));
		Device.settle();
		assertEquals("iTunes: #57", text(home, R.id.itunes_position));
		playingOnce(home);
		// A full stop and restart must also leave the now-playing row without duplicates.
		controller.pause().stop().restart().start().resume();
		Device.settle();
		playingOnce(home);
	}
}
