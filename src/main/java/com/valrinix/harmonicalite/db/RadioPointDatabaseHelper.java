/*
 * Stores daily radio chart statistics as rows of an SQLite table named radio, with one column per
 * RadioStat field, and reads them back as RadioStat objects. createRadioData and updateRadioDay
 * fill the same set of ContentValues from a RadioStat. The read methods run SELECT queries and
 * copy every column back into a new RadioStat for each row. The type column separates the pop,
 * urban, rhythmic and canadapop series. Database handles come from the inherited
 * getWritableDatabase and getReadableDatabase, each method closes its own cursor, and closeDB
 * closes the handle itself.
 */
package com.valrinix.harmonicalite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valrinix.harmonicalite.RadioStat;

import java.util.ArrayList;
import java.util.List;

public class RadioPointDatabaseHelper extends BaseDatabaseHelper {

	/**
	 * Tag for the Log.e calls, which print each read query's full SQL text at error level every
	 * time one of those methods runs.
	 */
	private static final String LOG = "RadioPointDatabaseHelper";

	// Table Name
	private static final String TABLE_RADIO = "radio";

	// column names
	private static final String KEY_ID = "id";
	/**
	 * Only column that isDataExists matches on, so its text value is what identifies a day when
	 * checking for duplicates before an insert.
	 */
	private static final String KEY_DAYS = "days";
	private static final String KEY_CREATED_AT = "created_at";
	/**
	 * The constant names and the stored column identifiers differ (KEY_RADIOPOSITION is the column
	 * rpos). Writes and cursor lookups both go through these constants, so renaming a column means
	 * changing only the string here.
	 */
	private static final String KEY_RADIOPOSITION = "rpos"; 
	private static final String KEY_RADIOPOSCHANGE = "rposchange"; 

	private static final String KEY_SPINS = "spins";
	private static final String KEY_BULLET = "bullet";
	private static final String KEY_AUD = "aud"; 

	private static final String KEY_SPINSCHANGE = "spinschange";
	private static final String KEY_BULLETCHANGE = "bulletchange";
	private static final String KEY_AUDCHANGE = "audchange"; 

	private static final String KEY_SPINSPEAK = "spinspeak";
	private static final String KEY_BULLETPEAK = "bulletpeak";
	private static final String KEY_AUDPEAK = "audpeak"; 

	private static final String KEY_ITUNES_US = "itunesus";
	private static final String KEY_ITUNES_CA = "caitunes";
	/**
	 * The value from getBillboardPosition is stored under the column name bbhot, not a name
	 * matching the getter.
	 */
	private static final String KEY_BBPOS = "bbhot"; 
	private static final String KEY_BBHS = "bbhs"; 
	private static final String KEY_BBPOP = "bbpop";
	private static final String KEY_BBDS = "bbds";
	private static final String KEY_BBSS = "bbss";
	private static final String KEY_BBSOC = "bbsoc"; 

	private static final String KEY_SZM_US = "szmus";
	private static final String KEY_SZM_CA = "szmca";
	/**
	 * Holds the series label. The filtered getters compare it against the exact literals pop,
	 * urban, rhythmic and canadapop, so a row with any other label shows up only in
	 * getAllRadioData and getLastRadioDay.
	 */
	private static final String KEY_TYPE = "type"; 

	public RadioPointDatabaseHelper(Context context) {
		super(context);
	}

	/*
	 * Creating a radio data row
	 */
	public long createRadioData(RadioStat item) {
		// Writes a new row from item and returns what db.insert gives back: the new row ID, or -1
		// if the insert fails. The id column is not put into the values, so the row's id comes
		// from the table definition rather than from item.getId().
		SQLiteDatabase db = this.getWritableDatabase();		
		ContentValues values = new ContentValues();

		values.put(KEY_DAYS, item.getDays());
		values.put(KEY_CREATED_AT, item.getDate());
		values.put(KEY_RADIOPOSITION, item.getRadioPosition());
		values.put(KEY_RADIOPOSCHANGE, item.getPositionChange());
		values.put(KEY_SPINS, item.getSpins());
		values.put(KEY_BULLET, item.getBullet());
		values.put(KEY_AUD, item.getAudience());
		values.put(KEY_SPINSCHANGE, item.getSpinsChange());
		values.put(KEY_BULLETCHANGE, item.getBulletChange());
		values.put(KEY_AUDCHANGE, item.getAudienceChange());
		values.put(KEY_SPINSPEAK, item.getSpinsPeak());
		values.put(KEY_BULLETPEAK, item.getBulletPeak());
		values.put(KEY_AUDPEAK, item.getAudiencePeak());
		values.put(KEY_ITUNES_US, item.getItunesPosition());
		values.put(KEY_BBPOS, item.getBillboardPosition());
		values.put(KEY_SZM_US, item.getShazamPositionUS());
		values.put(KEY_SZM_CA, item.getShazamPositionCA());
		values.put(KEY_BBPOP, item.getBillboardPopSongs());
		values.put(KEY_BBHS, item.getBillboardHeatseakers());
		values.put(KEY_BBDS, item.getBillboardDigitalSongs());
		values.put(KEY_BBSS, item.getBillboardStreamingSongs());
		values.put(KEY_BBSOC, item.getBillboardSocial50());
		values.put(KEY_ITUNES_CA, item.getCaitunes());
		values.put(KEY_TYPE, item.getType());
		// A returned -1 is passed straight to the caller, so callers must check for it. No
		// exception is raised for a failed insert here.
		long article_id = db.insert(TABLE_RADIO, null, values);
		return article_id;
	}

	/*
	 * Getting the last radio day
	 */
	public RadioStat getLastRadioDay() {
		// Returns the row the cursor visits last, built into a RadioStat, or null when the table
		// is empty. The query has no ORDER BY, so "last" is simply the final row in the order
		// SQLite returns them.
		SQLiteDatabase db = this.getReadableDatabase();	
		String selectQuery = "SELECT  * FROM " + TABLE_RADIO;	
		// The query text is fixed, so this logs the same line on every call.
		Log.e(LOG, selectQuery);	
		Cursor c = db.rawQuery(selectQuery, null);
		// moveToLast is false only when the cursor has no rows. The cursor is closed before the
		// null return, so an empty table leaks no cursor, but callers must handle null.
		if (!c.moveToLast()) {
			c.close();
			return null;
		}
		RadioStat ri = new RadioStat();
		// Each getColumnIndex result is used directly, so every column named by these constants
		// must exist in the table or the read fails. The id is the only field read as an int.
		ri.setId(c.getInt(c.getColumnIndex(KEY_ID)));
		// All fields other than id are read with getString, so numeric values stored in these
		// columns come back as their text form.
		ri.setDays(c.getString(c.getColumnIndex(KEY_DAYS)));
		ri.setDate(c.getString(c.getColumnIndex(KEY_CREATED_AT)));
		ri.setRadioPosition(c.getString(c.getColumnIndex(KEY_RADIOPOSITION)));
		ri.setPositionChange(c.getString(c.getColumnIndex(KEY_RADIOPOSCHANGE)));
		ri.setSpins(c.getString(c.getColumnIndex(KEY_SPINS)));
		ri.setBullet(c.getString(c.getColumnIndex(KEY_BULLET)));
		ri.setAudience(c.getString(c.getColumnIndex(KEY_AUD)));
		ri.setSpinsChange(c.getString(c.getColumnIndex(KEY_SPINSCHANGE)));
		ri.setBulletChange(c.getString(c.getColumnIndex(KEY_BULLETCHANGE)));
		ri.setAudienceChange(c.getString(c.getColumnIndex(KEY_AUDCHANGE)));
		ri.setSpinsPeak(c.getString(c.getColumnIndex(KEY_SPINSPEAK)));
		ri.setBulletPeak(c.getString(c.getColumnIndex(KEY_BULLETPEAK)));
		ri.setAudiencePeak(c.getString(c.getColumnIndex(KEY_AUDPEAK)));
		ri.setItunesPosition(c.getString(c.getColumnIndex(KEY_ITUNES_US)));
		ri.setBillboardPosition(c.getString(c.getColumnIndex(KEY_BBPOS)));
		ri.setShazamPositionUS(c.getString(c.getColumnIndex(KEY_SZM_US)));
		ri.setShazamPositionCA(c.getString(c.getColumnIndex(KEY_SZM_CA)));
		ri.setBillboardPopSongs(c.getString(c.getColumnIndex(KEY_BBPOP)));
		ri.setBillboardHeatseakers(c.getString(c.getColumnIndex(KEY_BBHS)));
		ri.setBillboardDigitalSongs(c.getString(c.getColumnIndex(KEY_BBDS)));
		ri.setBillboardStreamingSongs(c.getString(c.getColumnIndex(KEY_BBSS)));
		ri.setBillboardSocial50(c.getString(c.getColumnIndex(KEY_BBSOC)));
		ri.setCaitunes(c.getString(c.getColumnIndex(KEY_ITUNES_CA)));
		ri.setType(c.getString(c.getColumnIndex(KEY_TYPE)));
		// Closed only after every field is copied, because values cannot be read from a closed
		// cursor.
		c.close();
		return ri;
	}

	/*
	 * get ALL RADIO DATA FROM DATABASE
	 */
	public List<RadioStat> getAllRadioData() {
		// Builds one RadioStat per row of the whole table, in cursor order. An empty table gives
		// an empty list, never null, unlike getLastRadioDay.
		List<RadioStat> radioStats = new ArrayList<RadioStat>();
		String selectQuery = "SELECT  * FROM " + TABLE_RADIO;
		Log.e(LOG, selectQuery);
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);
		// moveToFirst guards the do-while, which would otherwise read from a cursor with no
		// current row. Once positioned, the loop visits each row exactly once until moveToNext
		// returns false.
		if (c.moveToFirst()) {
			do {
				RadioStat ri = new RadioStat();
				ri.setId(c.getInt(c.getColumnIndex(KEY_ID)));
				ri.setDays(c.getString(c.getColumnIndex(KEY_DAYS)));
				ri.setDate(c.getString(c.getColumnIndex(KEY_CREATED_AT)));
				ri.setRadioPosition(c.getString(c.getColumnIndex(KEY_RADIOPOSITION)));
				ri.setPositionChange(c.getString(c.getColumnIndex(KEY_RADIOPOSCHANGE)));
				ri.setSpins(c.getString(c.getColumnIndex(KEY_SPINS)));
				ri.setBullet(c.getString(c.getColumnIndex(KEY_BULLET)));
				ri.setAudience(c.getString(c.getColumnIndex(KEY_AUD)));
				ri.setSpinsChange(c.getString(c.getColumnIndex(KEY_SPINSCHANGE)));
				ri.setBulletChange(c.getString(c.getColumnIndex(KEY_BULLETCHANGE)));
				ri.setAudienceChange(c.getString(c.getColumnIndex(KEY_AUDCHANGE)));
				ri.setSpinsPeak(c.getString(c.getColumnIndex(KEY_SPINSPEAK)));
				ri.setBulletPeak(c.getString(c.getColumnIndex(KEY_BULLETPEAK)));
				ri.setAudiencePeak(c.getString(c.getColumnIndex(KEY_AUDPEAK)));
				ri.setItunesPosition(c.getString(c.getColumnIndex(KEY_ITUNES_US)));
				ri.setBillboardPosition(c.getString(c.getColumnIndex(KEY_BBPOS)));
				ri.setShazamPositionUS(c.getString(c.getColumnIndex(KEY_SZM_US)));
				ri.setShazamPositionCA(c.getString(c.getColumnIndex(KEY_SZM_CA)));
				ri.setBillboardPopSongs(c.getString(c.getColumnIndex(KEY_BBPOP)));
				ri.setBillboardHeatseakers(c.getString(c.getColumnIndex(KEY_BBHS)));
				ri.setBillboardDigitalSongs(c.getString(c.getColumnIndex(KEY_BBDS)));
				ri.setBillboardStreamingSongs(c.getString(c.getColumnIndex(KEY_BBSS)));
				ri.setBillboardSocial50(c.getString(c.getColumnIndex(KEY_BBSOC)));
				ri.setCaitunes(c.getString(c.getColumnIndex(KEY_ITUNES_CA)));
				ri.setType(c.getString(c.getColumnIndex(KEY_TYPE)));
				// Each row gets a fresh RadioStat, so list entries never share state with each
				// other.
				radioStats.add(ri);
			} while (c.moveToNext());
		}
		// Runs whether or not any row was found, so the cursor is released on the empty path too.
		c.close();
		return radioStats;
	}

	/*
	 * get ALL POP RADIO DATA FROM DATABASE
	 */
	public List<RadioStat> getPopRadioData() {
		// Same row mapping as getAllRadioData, restricted to rows whose type column equals pop.
		List<RadioStat> radioStats = new ArrayList<RadioStat>();
		// The value is written in double quotes. SQLite reads a double-quoted token as a string
		// literal when no column has that name, so this matches rows whose type is exactly pop.
		// Nothing is bound as a parameter because the value is a constant.
		String selectQuery = "SELECT  * FROM " + TABLE_RADIO + " WHERE "
				+ KEY_TYPE + " =  \"pop\"";
		Log.e(LOG, selectQuery);
		SQLiteDatabase db = this.getReadableDatabase();
		// No matches gives an empty list: moveToFirst is false and the cursor is still closed
		// below.
		Cursor c = db.rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			do {
				RadioStat ri = new RadioStat();
				ri.setId(c.getInt(c.getColumnIndex(KEY_ID)));
				ri.setDays(c.getString(c.getColumnIndex(KEY_DAYS)));
				ri.setDate(c.getString(c.getColumnIndex(KEY_CREATED_AT)));
				ri.setRadioPosition(c.getString(c.getColumnIndex(KEY_RADIOPOSITION)));
				ri.setPositionChange(c.getString(c.getColumnIndex(KEY_RADIOPOSCHANGE)));
				ri.setSpins(c.getString(c.getColumnIndex(KEY_SPINS)));
				ri.setBullet(c.getString(c.getColumnIndex(KEY_BULLET)));
				ri.setAudience(c.getString(c.getColumnIndex(KEY_AUD)));
				ri.setSpinsChange(c.getString(c.getColumnIndex(KEY_SPINSCHANGE)));
				ri.setBulletChange(c.getString(c.getColumnIndex(KEY_BULLETCHANGE)));
				ri.setAudienceChange(c.getString(c.getColumnIndex(KEY_AUDCHANGE)));
				ri.setSpinsPeak(c.getString(c.getColumnIndex(KEY_SPINSPEAK)));
				ri.setBulletPeak(c.getString(c.getColumnIndex(KEY_BULLETPEAK)));
				ri.setAudiencePeak(c.getString(c.getColumnIndex(KEY_AUDPEAK)));
				ri.setItunesPosition(c.getString(c.getColumnIndex(KEY_ITUNES_US)));
				ri.setBillboardPosition(c.getString(c.getColumnIndex(KEY_BBPOS)));
				ri.setShazamPositionUS(c.getString(c.getColumnIndex(KEY_SZM_US)));
				ri.setShazamPositionCA(c.getString(c.getColumnIndex(KEY_SZM_CA)));
				ri.setBillboardPopSongs(c.getString(c.getColumnIndex(KEY_BBPOP)));
				ri.setBillboardHeatseakers(c.getString(c.getColumnIndex(KEY_BBHS)));
				ri.setBillboardDigitalSongs(c.getString(c.getColumnIndex(KEY_BBDS)));
				ri.setBillboardStreamingSongs(c.getString(c.getColumnIndex(KEY_BBSS)));
				ri.setBillboardSocial50(c.getString(c.getColumnIndex(KEY_BBSOC)));
				ri.setCaitunes(c.getString(c.getColumnIndex(KEY_ITUNES_CA)));
				ri.setType(c.getString(c.getColumnIndex(KEY_TYPE)));
				radioStats.add(ri);
			} while (c.moveToNext());
		}
		c.close();
		return radioStats;
	}

	/*
	 * get ALL URBAN RADIO DATA FROM DATABASE
	 */
	public List<RadioStat> getUrbanRadioData() {
		// Same as getPopRadioData but keeps only rows whose type is urban. A row labeled, for
		// example, Urban with a capital letter would not match this literal comparison.
		List<RadioStat> radioStats = new ArrayList<RadioStat>();
		// Uses the same double-quoted literal form as the pop query, so the same rule about column
		// names applies to urban.
		String selectQuery = "SELECT  * FROM " + TABLE_RADIO + " WHERE "
				+ KEY_TYPE + " =  \"urban\"";
		Log.e(LOG, selectQuery);
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			do {
				RadioStat ri = new RadioStat();
				ri.setId(c.getInt(c.getColumnIndex(KEY_ID)));
				ri.setDays(c.getString(c.getColumnIndex(KEY_DAYS)));
				ri.setDate(c.getString(c.getColumnIndex(KEY_CREATED_AT)));
				ri.setRadioPosition(c.getString(c.getColumnIndex(KEY_RADIOPOSITION)));
				ri.setPositionChange(c.getString(c.getColumnIndex(KEY_RADIOPOSCHANGE)));
				ri.setSpins(c.getString(c.getColumnIndex(KEY_SPINS)));
				ri.setBullet(c.getString(c.getColumnIndex(KEY_BULLET)));
				ri.setAudience(c.getString(c.getColumnIndex(KEY_AUD)));
				ri.setSpinsChange(c.getString(c.getColumnIndex(KEY_SPINSCHANGE)));
				ri.setBulletChange(c.getString(c.getColumnIndex(KEY_BULLETCHANGE)));
				ri.setAudienceChange(c.getString(c.getColumnIndex(KEY_AUDCHANGE)));
				ri.setSpinsPeak(c.getString(c.getColumnIndex(KEY_SPINSPEAK)));
				ri.setBulletPeak(c.getString(c.getColumnIndex(KEY_BULLETPEAK)));
				ri.setAudiencePeak(c.getString(c.getColumnIndex(KEY_AUDPEAK)));
				ri.setItunesPosition(c.getString(c.getColumnIndex(KEY_ITUNES_US)));
				ri.setBillboardPosition(c.getString(c.getColumnIndex(KEY_BBPOS)));
				ri.setShazamPositionUS(c.getString(c.getColumnIndex(KEY_SZM_US)));
				ri.setShazamPositionCA(c.getString(c.getColumnIndex(KEY_SZM_CA)));
				ri.setBillboardPopSongs(c.getString(c.getColumnIndex(KEY_BBPOP)));
				ri.setBillboardHeatseakers(c.getString(c.getColumnIndex(KEY_BBHS)));
				ri.setBillboardDigitalSongs(c.getString(c.getColumnIndex(KEY_BBDS)));
				ri.setBillboardStreamingSongs(c.getString(c.getColumnIndex(KEY_BBSS)));
				ri.setBillboardSocial50(c.getString(c.getColumnIndex(KEY_BBSOC)));
				ri.setCaitunes(c.getString(c.getColumnIndex(KEY_ITUNES_CA)));
				ri.setType(c.getString(c.getColumnIndex(KEY_TYPE)));
				radioStats.add(ri);
			} while (c.moveToNext());
		}
		c.close();
		return radioStats;
	}

	/*
	 * get ALL RHYTHMIC RADIO DATA FROM DATABASE
	 */
	public List<RadioStat> getRhythmicRadioData() {
		// Returns rows whose type is rhythmic, mapped field by field exactly like the other
		// filtered getters. Any change to the column list must be repeated in each of these
		// copies.
		List<RadioStat> radioStats = new ArrayList<RadioStat>();
		// Only the literal differs from the other filtered queries.
		String selectQuery = "SELECT  * FROM " + TABLE_RADIO + " WHERE "
				+ KEY_TYPE + " =  \"rhythmic\"";
		Log.e(LOG, selectQuery);
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			do {
				RadioStat ri = new RadioStat();
				ri.setId(c.getInt(c.getColumnIndex(KEY_ID)));
				ri.setDays(c.getString(c.getColumnIndex(KEY_DAYS)));
				ri.setDate(c.getString(c.getColumnIndex(KEY_CREATED_AT)));
				ri.setRadioPosition(c.getString(c.getColumnIndex(KEY_RADIOPOSITION)));
				ri.setPositionChange(c.getString(c.getColumnIndex(KEY_RADIOPOSCHANGE)));
				ri.setSpins(c.getString(c.getColumnIndex(KEY_SPINS)));
				ri.setBullet(c.getString(c.getColumnIndex(KEY_BULLET)));
				ri.setAudience(c.getString(c.getColumnIndex(KEY_AUD)));
				ri.setSpinsChange(c.getString(c.getColumnIndex(KEY_SPINSCHANGE)));
				ri.setBulletChange(c.getString(c.getColumnIndex(KEY_BULLETCHANGE)));
				ri.setAudienceChange(c.getString(c.getColumnIndex(KEY_AUDCHANGE)));
				ri.setSpinsPeak(c.getString(c.getColumnIndex(KEY_SPINSPEAK)));
				ri.setBulletPeak(c.getString(c.getColumnIndex(KEY_BULLETPEAK)));
				ri.setAudiencePeak(c.getString(c.getColumnIndex(KEY_AUDPEAK)));
				ri.setItunesPosition(c.getString(c.getColumnIndex(KEY_ITUNES_US)));
				ri.setBillboardPosition(c.getString(c.getColumnIndex(KEY_BBPOS)));
				ri.setShazamPositionUS(c.getString(c.getColumnIndex(KEY_SZM_US)));
				ri.setShazamPositionCA(c.getString(c.getColumnIndex(KEY_SZM_CA)));
				ri.setBillboardPopSongs(c.getString(c.getColumnIndex(KEY_BBPOP)));
				ri.setBillboardHeatseakers(c.getString(c.getColumnIndex(KEY_BBHS)));
				ri.setBillboardDigitalSongs(c.getString(c.getColumnIndex(KEY_BBDS)));
				ri.setBillboardStreamingSongs(c.getString(c.getColumnIndex(KEY_BBSS)));
				ri.setBillboardSocial50(c.getString(c.getColumnIndex(KEY_BBSOC)));
				ri.setCaitunes(c.getString(c.getColumnIndex(KEY_ITUNES_CA)));
				ri.setType(c.getString(c.getColumnIndex(KEY_TYPE)));
				radioStats.add(ri);
			} while (c.moveToNext());
		}
		c.close();
		return radioStats;
	}

	/*
	 * get ALL CANADA POP RADIO DATA FROM DATABASE
	 */
	public List<RadioStat> getCAPopRadioData() {
		// Returns the rows labeled canadapop. Rows labeled pop are not included, because the
		// comparison is on the whole label text.
		List<RadioStat> radioStats = new ArrayList<RadioStat>();
		// The label is canadapop as one word, and a stored value must match it exactly to be
		// returned.
		String selectQuery = "SELECT  * FROM " + TABLE_RADIO + " WHERE "
				+ KEY_TYPE + " =  \"canadapop\"";
		Log.e(LOG, selectQuery);
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			do {
				RadioStat ri = new RadioStat();
				ri.setId(c.getInt(c.getColumnIndex(KEY_ID)));
				ri.setDays(c.getString(c.getColumnIndex(KEY_DAYS)));
				ri.setDate(c.getString(c.getColumnIndex(KEY_CREATED_AT)));
				ri.setRadioPosition(c.getString(c.getColumnIndex(KEY_RADIOPOSITION)));
				ri.setPositionChange(c.getString(c.getColumnIndex(KEY_RADIOPOSCHANGE)));
				ri.setSpins(c.getString(c.getColumnIndex(KEY_SPINS)));
				ri.setBullet(c.getString(c.getColumnIndex(KEY_BULLET)));
				ri.setAudience(c.getString(c.getColumnIndex(KEY_AUD)));
				ri.setSpinsChange(c.getString(c.getColumnIndex(KEY_SPINSCHANGE)));
				ri.setBulletChange(c.getString(c.getColumnIndex(KEY_BULLETCHANGE)));
				ri.setAudienceChange(c.getString(c.getColumnIndex(KEY_AUDCHANGE)));
				ri.setSpinsPeak(c.getString(c.getColumnIndex(KEY_SPINSPEAK)));
				ri.setBulletPeak(c.getString(c.getColumnIndex(KEY_BULLETPEAK)));
				ri.setAudiencePeak(c.getString(c.getColumnIndex(KEY_AUDPEAK)));
				ri.setItunesPosition(c.getString(c.getColumnIndex(KEY_ITUNES_US)));
				ri.setBillboardPosition(c.getString(c.getColumnIndex(KEY_BBPOS)));
				ri.setShazamPositionUS(c.getString(c.getColumnIndex(KEY_SZM_US)));
				ri.setShazamPositionCA(c.getString(c.getColumnIndex(KEY_SZM_CA)));
				ri.setBillboardPopSongs(c.getString(c.getColumnIndex(KEY_BBPOP)));
				ri.setBillboardHeatseakers(c.getString(c.getColumnIndex(KEY_BBHS)));
				ri.setBillboardDigitalSongs(c.getString(c.getColumnIndex(KEY_BBDS)));
				ri.setBillboardStreamingSongs(c.getString(c.getColumnIndex(KEY_BBSS)));
				ri.setBillboardSocial50(c.getString(c.getColumnIndex(KEY_BBSOC)));
				ri.setCaitunes(c.getString(c.getColumnIndex(KEY_ITUNES_CA)));
				ri.setType(c.getString(c.getColumnIndex(KEY_TYPE)));
				radioStats.add(ri);
			} while (c.moveToNext());
		}
		c.close();
		return radioStats;
	}

	/*
	 * updating a RADIO DATA
	 */
	public int updateRadioDay(RadioStat item) {
		// Overwrites every column except id on the row whose id equals item.getId(), and returns
		// the number of rows changed. For an item with id 7, the where clause binds "7" and
		// returns 1 if that row exists, or 0 if not.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Puts the same keys in the same order as createRadioData, so a field added to one must
		// also be added here, or updates will leave it unchanged.
		values.put(KEY_DAYS, item.getDays());
		values.put(KEY_CREATED_AT, item.getDate());
		values.put(KEY_RADIOPOSITION, item.getRadioPosition());
		values.put(KEY_RADIOPOSCHANGE, item.getPositionChange());
		values.put(KEY_SPINS, item.getSpins());
		values.put(KEY_BULLET, item.getBullet());
		values.put(KEY_AUD, item.getAudience());
		values.put(KEY_SPINSCHANGE, item.getSpinsChange());
		values.put(KEY_BULLETCHANGE, item.getBulletChange());
		values.put(KEY_AUDCHANGE, item.getAudienceChange());
		values.put(KEY_SPINSPEAK, item.getSpinsPeak());
		values.put(KEY_BULLETPEAK, item.getBulletPeak());
		values.put(KEY_AUDPEAK, item.getAudiencePeak());
		values.put(KEY_ITUNES_US, item.getItunesPosition());
		values.put(KEY_BBPOS, item.getBillboardPosition());
		values.put(KEY_SZM_US, item.getShazamPositionUS());
		values.put(KEY_SZM_CA, item.getShazamPositionCA());
		values.put(KEY_BBPOP, item.getBillboardPopSongs());
		values.put(KEY_BBHS, item.getBillboardHeatseakers());
		values.put(KEY_BBDS, item.getBillboardDigitalSongs());
		values.put(KEY_BBSS, item.getBillboardStreamingSongs());
		values.put(KEY_BBSOC, item.getBillboardSocial50());
		values.put(KEY_ITUNES_CA, item.getCaitunes());
		values.put(KEY_TYPE, item.getType());
		// The id goes through a ? placeholder as a string. The id column's affinity decides how
		// "7" compares with a stored 7.
		return db.update(TABLE_RADIO, values, KEY_ID + " = ?",
				new String[] { String.valueOf(item.getId()) });
	}

	/*
	 * Deleting a radio day by id
	 */
	public void deleteRadioDay(long article_id) {
		// Removes the row whose id matches. The affected-row count from delete is discarded, so an
		// unknown id does nothing and reports nothing.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_RADIO, KEY_ID + " = ?",
				new String[] { String.valueOf(article_id) });
	}

	/**
	 * getting all RadioCount
	 * */
	public int getRadioCount() {
		// Counts rows by running a full SELECT and reading getCount, so the work grows with table
		// size even though no field is read.
		String countQuery = "SELECT  * FROM " + TABLE_RADIO;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		// return count
		int count = cursor.getCount();
		// Closed before returning, since only the count outlives the cursor.
		cursor.close();
		return count;
	}

	/**
	 * Check if a day exist in SQLite DB
	 * 
	 * @param days
	 * @return true if a day already exists in SQLite DB, false if not
	 */
	public boolean isDataExists(String days) {
		// Returns true when at least one row has this exact days text. For example, with a stored
		// row whose days is 12, isDataExists("12") finds one row and returns true.
		String checkQuery = "SELECT * FROM " + TABLE_RADIO + " WHERE "
				+ KEY_DAYS + " = ?";
		SQLiteDatabase db = this.getReadableDatabase();
		// days is bound through the placeholder rather than joined into the SQL text.
		// String.valueOf turns a null argument into the text null, so a null lookup searches for
		// that word instead of failing.
		Cursor cursor = db.rawQuery(checkQuery, new String[] { String.valueOf(days) });
		// Any count above zero counts as existing, so duplicate day rows still give true.
		boolean exists = (cursor.getCount() > 0);
		cursor.close();
		return exists;
	}

	// Deletes all rows from the radio table
	public void deleteAll() {
		// Empties the table but keeps it, so inserts work right afterwards. Ids already assigned
		// are not reused or reset by anything in this method.
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "DELETE FROM " + TABLE_RADIO;
		// execSQL returns nothing, so the number of removed rows is not available here.
		db.execSQL(query);
	} 
	
	/**
	 * Closing database connection
	 * */
	public void closeDB() {
		// Obtains the handle through getReadableDatabase, which can open the database just so it
		// can be closed. The null and isOpen checks skip the close when there is no open handle.
		SQLiteDatabase db = this.getReadableDatabase();
		if (db != null && db.isOpen())
			db.close();
	}
}
