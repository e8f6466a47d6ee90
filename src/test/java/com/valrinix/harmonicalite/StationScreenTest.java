/*
 * Checks the single-station screen under Robolectric. Before each test the device is booted (web
 * stub, radio archive, a last known network fix in Los Angeles) and the All Stations list is
 * opened. Each test then opens a station through Device.tapRow, which taps a row, launches the
 * activity that row started and waits for background tasks. The tests read view text, visibility
 * and enabled state, then follow the reminder path: tapping the countdown reminder schedules an
 * alarm, the alarm starts NotifyService, and the notification's content intent reopens the same
 * station.
 */
package com.valrinix.harmonicalite;

import static com.valrinix.harmonicalite.TestSupport.shown;
import static com.valrinix.harmonicalite.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.valrinix.harmonicalite.utils.NotifyService;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class StationScreenTest {
	/**
	 * The All Stations activity, launched fresh before every test; tapRow reads its list rows.
	 */
	private Activity stations;

	@Before
	public void boot() throws Exception {
		Device.boot();
		stations = Device.launch(StationsActivity.class, null);
	}

	/**
	 * Checks both the enabled flag and the drawable's source resource, so a button that is
	 * disabled but still shows its enabled image fails.
	 */
	private static void assertDisabled(Activity station, int button, int disabledImage) {
		ImageButton image = (ImageButton) station.findViewById(button);
		assertFalse(image.isEnabled());
		assertEquals(disabledImage, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void stationScreenShowsPlaysTodayRankAndCountdown() throws Exception {
		Activity kiis = Device.tapRow(stations, 0);
		assertEquals("102.7 KIIS FM", text(kiis, R.id.main_station_title));
		assertEquals("Plays Today: 3", text(kiis, R.id.main_plays_today));
		assertEquals("BO$$ Rank: #3", text(kiis, R.id.main_ranking));
		assertTrue(shown(kiis, R.id.main_ranking));
		// When the station has every value, all six contact and social buttons must be enabled.
		for (int button : new int[] { R.id.main_call, R.id.main_msg, R.id.main_tweet, R.id.main_fb, R.id.main_mb, R.id.main_tu }) {
			assertTrue(kiis.findViewById(button).isEnabled());
		}
		assertTrue(shown(kiis, R.id.main_cd_header) && shown(kiis, R.id.main_cd_rm) && shown(kiis, R.id.main_cd_link));
		assertEquals("On Air Top 10", text(kiis, R.id.main_cd_title));

		// Device.tap clicks the button and launches the activity it started; the WebView shadow
		// records the URL requested without fetching it.
		Activity mediabase = Device.tap(kiis, R.id.main_mb);
		assertEquals("Zip Code: 91505", text(mediabase, R.id.zip_code));
		assertEquals("http://www.mediabase.example/stations/KIIS",
				shadowOf((WebView) mediabase.findViewById(R.id.mediab)).getLastLoadedUrl());
	}

	@Test
	public void missingValuesDisableTheirButtonsAndAnErrorLogShowsNoPlays() throws Exception {
		// Row 11's station has no call value, so its call button is disabled, plays read N/A and
		// the rank is hidden; the reminder button stays while the countdown link goes.
		Activity z100 = Device.tapRow(stations, 11);
		assertEquals("Z100", text(z100, R.id.main_station_title));
		assertDisabled(z100, R.id.main_call, R.drawable.call_disabled);
		assertEquals("Plays Today: N/A", text(z100, R.id.main_plays_today));
		assertFalse(shown(z100, R.id.main_ranking));
		assertTrue(shown(z100, R.id.main_cd_rm));
		assertFalse(shown(z100, R.id.main_cd_link));

		// Row 4 lacks message and thumbs-up values, and its whole countdown header is hidden.
		Activity amp = Device.tapRow(stations, 4);
		assertDisabled(amp, R.id.main_msg, R.drawable.message_disabled);
		assertDisabled(amp, R.id.main_tu, R.drawable.thumbsup_disabled);
		assertFalse(shown(amp, R.id.main_cd_header));
	}

	@Test
	public void reminderAlarmPostsAVoteNowNotificationThatOpensTheStation() throws Exception {
		Activity kiis = Device.tapRow(stations, 0);
		// A plain click, because setting a reminder opens no screen and tap() would wait for one.
		kiis.findViewById(R.id.main_cd_rm).performClick();
		assertEquals("Reminder Set", ShadowToast.getTextOfLatestToast());

		ShadowAlarmManager alarms = shadowOf((AlarmManager) kiis.getSystemService(Context.ALARM_SERVICE));
		// Firing the alarm only records its service intent as started, so the service is built and
		// run by hand below.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		Intent fired = shadowOf(kiis.getApplication()).getNextStartedService();
		assertEquals(NotifyService.class.getName(), fired.getComponent().getClassName());
		// Flags 0 and start id 1, as for a first start.
		Robolectric.buildService(NotifyService.class, fired).create().startCommand(0, 1);

		NotificationManager notifications = (NotificationManager) kiis.getSystemService(Context.NOTIFICATION_SERVICE);
		// Index 0 holds only because this reminder posts the single notification.
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Vote Now", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("102.7 KIIS FM's countdown starts in less than an hour.", notification.extras.getString(Notification.EXTRA_TEXT));

		// The intent saved in the PendingIntent must carry enough extras to rebuild the screen,
		// down to the zip code on the MediaBase page.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		Activity station = Device.launch(ViewStationActivity.class, open);
		assertEquals("102.7 KIIS FM", text(station, R.id.main_station_title));
		assertEquals("Zip Code: 91505", text(Device.tap(station, R.id.main_mb), R.id.zip_code));
	}

	@Test
	public void remindersForTwoStationsEachOpenTheirOwnStation() throws Exception {
		Device.tapRow(stations, 0).findViewById(R.id.main_cd_rm).performClick();
		Activity z100 = Device.tapRow(stations, 11);
		z100.findViewById(R.id.main_cd_rm).performClick();

		ShadowAlarmManager alarms = shadowOf((AlarmManager) z100.getSystemService(Context.ALARM_SERVICE));
		// A second alarm with an equal PendingIntent would replace the first, leaving one.
		assertEquals(2, alarms.getScheduledAlarms().size());
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			Robolectric.buildService(NotifyService.class, shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1);
		}
		// Compares names as a set, so notification order does not matter, while a repeated name or
		// a replaced notification fails.
		Set<String> opened = new HashSet<String>();
		for (Notification notification : shadowOf((NotificationManager) z100.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			opened.add(shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("name"));
		}
		assertEquals(new HashSet<String>(Arrays.asList("102.7 KIIS FM", "Z100")), opened);
	}

	@Test
	public void aReminderPastTodaysTimeIsSetForTheNextShow() throws Exception {
		ListView list = stations.findViewById(android.R.id.list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The row's intent is caught before launch so cdTime can be set to midnight, a time
		// already past for nearly the whole day.
		Intent kiis = shadowOf(stations).getNextStartedActivity().putExtra("cdTime", "00:00:00");
		Activity station = Device.launch(ViewStationActivity.class, kiis);
		station.findViewById(R.id.main_cd_rm).performClick();
		// The trigger must fall within the next 24 hours, so it is tomorrow's midnight: at 15:00
		// it lies 9 hours ahead.
		long at = shadowOf((AlarmManager) station.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().getTriggerAtMs();
		assertTrue(at > System.currentTimeMillis());
		assertTrue(at < System.currentTimeMillis() + 24L * 60 * 60 * 1000);
	}
}
