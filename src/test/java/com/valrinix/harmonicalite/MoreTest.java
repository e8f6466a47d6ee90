/*
 * Tests the More screen reached from the dashboard's More button: how a stored day's figures,
 * change arrows and peak labels are shown, and when the added-stations button appears. moreFor
 * stores the given day, goes offline, launches home and taps More. image reports which drawable
 * resource an arrow view was built from.
 */
package com.valrinix.harmonicalite;

import static com.valrinix.harmonicalite.TestSupport.shown;
import static com.valrinix.harmonicalite.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@Before
	public void boot() throws Exception {
		Device.boot();
	}

	private static Activity moreFor(RadioStat day) throws Exception {
		TestSupport.storeRadioDay(day);
		// Offline is set after storing, so the launch shows the day just stored.
		TestSupport.offline();
		return Device.tap(Device.launch(HomeActivity.class, null), R.id.more_button);
	}

	private static int image(Activity more, int viewId) {
		// getCreatedFromResId gives the drawable's source resource id, so arrows are compared by
		// R.drawable constant.
		return shadowOf(((ImageView) more.findViewById(viewId)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void moreShowsTheStoredDayChartsAndTheAddedStationsButton() throws Exception {
		TestSupport.storeStations();
		RadioStat day = TestSupport.radioDay("5234", "+312", "+145", "+12");
		// The Canada Shazam rank is set here on its own, and appears as Shazam Canada: #41.
		day.setShazamPositionCA("41");
		Activity more = moreFor(day);

		assertEquals("RADIO: DAY 61", text(more, R.id.more_radio_day));
		assertEquals("#14", text(more, R.id.more_radio_position));
		assertEquals("2", text(more, R.id.more_radio_position_change));
		assertEquals(R.drawable.positivepos, image(more, R.id.more_position_image));
		// Signed changes lose their sign on screen: +312 shows as 312, with the positive arrow
		// showing the direction.
		assertEquals("312", text(more, R.id.more_spins_change));
		assertEquals(R.drawable.positive, image(more, R.id.more_spins_image));
		assertEquals("New Peak!", text(more, R.id.more_spins_peak));
		assertEquals("Peak: +180", text(more, R.id.more_bullet_peak));
		assertEquals("Peak: 37.001", text(more, R.id.more_aud_peak));
		assertEquals("iTunes: #57", text(more, R.id.more_itunes_pos));
		assertEquals("Shazam US: #23", text(more, R.id.more_shazam_pos));
		assertEquals("Shazam Canada: #41", text(more, R.id.more_shazam_pos_ca));
		assertEquals("Hot 100: #35", text(more, R.id.more_bb_pos));
		assertEquals("Pop Songs: #12", text(more, R.id.more_bb_pop));
		// The Pop Songs row is visible while the Heatseekers row is hidden.
		assertTrue(shown(more, R.id.more_bb_pop));
		assertFalse(shown(more, R.id.more_bb_hs));

		Activity added = Device.tap(more, R.id.addstation_btn);
		assertEquals(AddedStationsActivity.class, added.getClass());
	}

	@Test
	public void moreMarksFallsUnchangedFiguresAndNewPeaks() throws Exception {
		// A -40 spins change shows as 40 with the negative arrow. A -- change is shown as it
		// stands, and its arrow view is made INVISIBLE.
		RadioStat day = TestSupport.radioDay("5234", "-40", "+180", "--");
		day.setPositionChange("--");
		day.setAudience("37.001");
		Activity more = moreFor(day);
		assertEquals(View.INVISIBLE, more.findViewById(R.id.more_position_image).getVisibility());
		assertEquals("40", text(more, R.id.more_spins_change));
		assertEquals(R.drawable.negative, image(more, R.id.more_spins_image));
		assertEquals("--", text(more, R.id.more_bullet_change));
		assertEquals(View.INVISIBLE, more.findViewById(R.id.more_bullet_image).getVisibility());
		assertEquals("New Peak!", text(more, R.id.more_bullet_peak));
		assertEquals("New Peak!", text(more, R.id.more_aud_peak));
		// No stations are stored in this test, and the added-stations button is not shown.
		assertFalse(shown(more, R.id.addstation_btn));

		// = reads as a position change of 0 with the positivepos arrow, and -3 shows as 3 with the
		// negative arrow.
		day.setPositionChange("=");
		day.setBulletChange("-3");
		// moreFor stores the changed day as a further row; the screen must show this latest day.
		more = moreFor(day);
		assertEquals("0", text(more, R.id.more_radio_position_change));
		assertEquals(R.drawable.positivepos, image(more, R.id.more_position_image));
		assertEquals(R.drawable.negative, image(more, R.id.more_bullet_image));
		assertEquals("3", text(more, R.id.more_bullet_change));
	}
}
