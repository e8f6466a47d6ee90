/*
 * Exercises the two database helpers directly, with no screen involved. It covers reads from empty
 * tables, a station read back, changed and updated, and every day-list query.
 */
package com.valrinix.harmonicalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrinix.harmonicalite.db.RadioPointDatabaseHelper;
import com.valrinix.harmonicalite.db.StationDatabaseHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	@Test
	public void anEmptyRadioTableOrAnUnknownCallSignReadsAsNull() {
		assertNull(new RadioPointDatabaseHelper(TestSupport.context()).getLastRadioDay());
		assertNull(new StationDatabaseHelper(TestSupport.context()).getStation("KIIS"));
	}

	@Test
	public void aStationReadBackChangedAndUpdatedIsSaved() {
		StationDatabaseHelper db = new StationDatabaseHelper(TestSupport.context());
		Station station = new Station();
		station.setCallsign("KIIS");
		db.createArticle(station);
		Station stored = db.getStation("KIIS");
		stored.setAdded(true);
		// updateStation returns the number of rows changed; 1 means the stored KIIS row was
		// matched.
		assertEquals(1, db.updateStation(stored));
		assertTrue(db.getStation("KIIS").isAdded());
	}

	@Test
	public void everyListOfDaysReadsThePopSongsRankBack() {
		RadioPointDatabaseHelper db = new RadioPointDatabaseHelper(TestSupport.context());
		// One day is stored per type, so each type-filtered list has a first element and the full
		// list holds all four.
		for (String type : new String[] { "pop", "urban", "rhythmic", "canadapop" }) {
			RadioStat day = TestSupport.radioDay("5234", "+312", "+145", "+12");
			day.setType(type);
			db.createRadioData(day);
		}
		for (List<RadioStat> days : List.of(db.getAllRadioData(), db.getPopRadioData(), db.getUrbanRadioData(),
				db.getRhythmicRadioData(), db.getCAPopRadioData())) {
			// Only index 0 is read, so each list must be non-empty and must carry the pop-songs
			// rank through its query.
			assertEquals("12", days.get(0).getBillboardPopSongs());
		}
	}
}
