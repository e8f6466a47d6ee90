/*
 * Static helpers shared by the app's tests: reading a view's text or visibility, going offline,
 * and seeding the databases. storeStations fills the station database by launching the All
 * Stations screen, relying on Device.launch to wait until its load has finished. radioDay builds a
 * fully filled RadioStat in which only the spin and bullet fields vary, and storeRadioDay writes
 * it through the database helper.
 */
package com.valrinix.harmonicalite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.valrinix.harmonicalite.db.RadioPointDatabaseHelper;

import org.robolectric.RuntimeEnvironment;

import stubs.Device;

/** Drives the app as a person would: taps, and the screens those taps open. */
final class TestSupport {
	private TestSupport() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the connectivity manager reports no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static String text(Activity activity, int viewId) {
		// Throws ClassCastException when the id names a view that is not a TextView.
		return ((TextView) activity.findViewById(viewId)).getText().toString();
	}

	static boolean shown(Activity activity, int viewId) {
		return activity.findViewById(viewId).getVisibility() == View.VISIBLE;
	}

	/** Stores the stations as the All Stations screen loads them from the feed. */
	static void storeStations() throws InterruptedException {
		Device.launch(StationsActivity.class, null);
	}

	static RadioStat radioDay(String spins, String spinsChange, String bullet, String bulletChange) {
		RadioStat day = new RadioStat();
		// Fixed values, so days stored by a test differ only in the four parameters.
		day.setDate("2026/12/17");
		day.setDays("61");
		day.setRadioPosition("14");
		day.setPositionChange("+2");
		day.setSpins(spins);
		day.setSpinsChange(spinsChange);
		day.setSpinsPeak("5234");
		day.setBullet(bullet);
		day.setBulletChange(bulletChange);
		day.setBulletPeak("+180");
		day.setAudience("36.512");
		day.setAudienceChange("+1.204");
		day.setAudiencePeak("37.001");
		day.setItunesPosition("57");
		day.setBillboardPosition("35");
		day.setBillboardPopSongs("12");
		day.setShazamPositionUS("23");
		return day;
	}

	static void storeRadioDay(RadioStat day) {
		RadioPointDatabaseHelper db = new RadioPointDatabaseHelper(context());
		db.createRadioData(day);
		// Closed after each write so no open connection lasts into the next step.
		db.closeDB();
	}
}
