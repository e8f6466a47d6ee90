/*
 * Maps Station objects to and from rows of a single SQLite table named stations, with one column
 * per Station property. The writers (createArticle and updateStation) copy every property into a
 * ContentValues. The readers run a raw SELECT, step through the Cursor and rebuild one Station per
 * row by looking up each column by name. Rows are addressed two ways: updates match the numeric
 * id, while single-row reads, deletes and existence checks match the callsign text. Every method
 * gets its connection from the inherited getReadableDatabase or getWritableDatabase and closes
 * each Cursor it opens before returning; only closeDB closes the connection itself.
 */
package com.valrinix.harmonicalite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valrinix.harmonicalite.Station;

import java.util.ArrayList;
import java.util.List;

/**
 * The table name and column-name constants below are the one source for every SQL string and
 * ContentValues key in this class, so renaming a constant's value changes the column that every
 * method reads and writes.
 */
public class StationDatabaseHelper extends BaseDatabaseHelper {

    // Logcat tag
    private static final String LOG = "StationDatabaseHelper";

    // Table Name
    private static final String TABLE_STATION = "stations";

    // Column names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_CALLSIGN = "callsign";
    private static final String KEY_TWITTER = "twitter";
    private static final String KEY_FACEBOOK = "facebook";
    private static final String KEY_WIDGET = "widget";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_TEXT = "text";
    private static final String KEY_CITY = "city";
    private static final String KEY_LISTEN = "listen";
    /**
     * This constant is stored under the column name iscc and carries the isClearChannel flag, so
     * the constant's name and the column it names differ.
     */
    private static final String KEY_IHR = "iscc";
    private static final String KEY_WEBSITE = "website";
    private static final String KEY_TIPS = "tips";
    private static final String KEY_MB = "mediabase";
    private static final String KEY_PLAYS = "plays";
    /**
     * The iscc, isAdded, isLocal and isLeader columns hold flags; the readers decode each one by
     * comparing the stored integer with 1, so any value other than 1 reads back as false.
     */
    private static final String KEY_ADDED = "isAdded";
    private static final String KEY_LOCAL = "isLocal";
    private static final String KEY_LEADER = "isLeader";
    private static final String KEY_CN = "cdName";
    private static final String KEY_CT = "cdTime";
    /**
     * Written from getCoundownDays and read back through setCoundownDays, which are spelled that
     * way on Station.
     */
    private static final String KEY_CD = "cdDays";
    private static final String KEY_CL = "cdLink";
    private static final String KEY_CTAGS = "cdTags";
    private static final String KEY_ZIP = "zipcode";

    /**
     * Hands the context straight to the base helper; this class keeps no instance state, only the
     * static constants.
     */
    public StationDatabaseHelper(Context context) {
        super(context);
    }

    /*
    Create new station
     */
    public long createArticle(Station station) {
        // Builds the row from every Station property except the id; the id is never put, so
        // whatever station.getId() holds is ignored on insert.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, station.getName());
        values.put(KEY_NICKNAME, station.getNickname());
        values.put(KEY_CALLSIGN, station.getCallsign());
        values.put(KEY_TWITTER, station.getTwitter());
        values.put(KEY_FACEBOOK, station.getFacebook());
        values.put(KEY_WIDGET, station.getWidget());
        values.put(KEY_PHONE, station.getPhoneNumber());
        values.put(KEY_TEXT, station.getTextNumber());
        values.put(KEY_CITY, station.getCity());
        values.put(KEY_TIPS, station.getTips());
        values.put(KEY_LISTEN, station.getListenLive());
        // Flags are put as Java booleans here and decoded on read by the == 1 comparisons in the
        // reader methods.
        values.put(KEY_IHR, station.isClearChannel());
        values.put(KEY_WEBSITE, station.getWebsite());
        values.put(KEY_MB, station.getMediabase());
        values.put(KEY_PLAYS, station.getTimesPlayed());
        values.put(KEY_ADDED, station.isAdded());
        values.put(KEY_LOCAL, station.isLocal());
        values.put(KEY_LEADER, station.isLeader());
        values.put(KEY_CN, station.getCountdownName());
        values.put(KEY_CT, station.getCountdownTime());
        values.put(KEY_CD, station.getCoundownDays());
        values.put(KEY_CL, station.getCountdownLink());
        values.put(KEY_CTAGS, station.getCountdownTags());
        values.put(KEY_ZIP, station.getZipcode());

        // insert row
        long station_id = db.insert(TABLE_STATION, null, values);
        // SQLiteDatabase.insert returns the new row's id, or -1 if the insert failed instead of
        // throwing, so callers must check for -1 rather than catch an exception.
        return station_id;
    }

    /*
    Get station
     */
    public Station getStation(String callsign) {
    // Returns null when no row has this callsign; if several rows share a callsign, only the first
    // row the query yields is turned into a Station.
    SQLiteDatabase db = this.getReadableDatabase();
    String selectQuery = "SELECT  * FROM " + TABLE_STATION + " WHERE "
            + KEY_CALLSIGN + " = ?";

        // Only the query text with its ? placeholder is logged, not the callsign, which travels
        // separately as a bound argument.
        Log.e(LOG, selectQuery);

        // String.valueOf turns a null callsign into the four-letter text "null", so a null
        // argument searches for that literal string rather than for rows whose callsign is NULL.
        Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(callsign) });

        // moveToFirst is false for an empty result, so the cursor is closed on this early path too
        // before null is returned.
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }

        Station station = new Station();
        // Each value is fetched through getColumnIndex by name, so the order of the setter calls
        // does not matter and works with SELECT *; this same block is repeated in all four
        // readers, so a new column has to be added to all of them as well as to both writers.
        station.setId(c.getInt(c.getColumnIndex(KEY_ID)));
        station.setName(c.getString(c.getColumnIndex(KEY_NAME)));
        station.setNickname(c.getString(c.getColumnIndex(KEY_NICKNAME)));
        station.setCallsign(c.getString(c.getColumnIndex(KEY_CALLSIGN)));
        station.setTwitter(c.getString(c.getColumnIndex(KEY_TWITTER)));
        station.setFacebook(c.getString(c.getColumnIndex(KEY_FACEBOOK)));
        station.setWidget(c.getString(c.getColumnIndex(KEY_WIDGET)));
        station.setPhoneNumber(c.getString(c.getColumnIndex(KEY_PHONE)));
        station.setTextNumber(c.getString(c.getColumnIndex(KEY_TEXT)));
        station.setCity(c.getString(c.getColumnIndex(KEY_CITY)));
        station.setTips(c.getString(c.getColumnIndex(KEY_TIPS)));
        station.setListenLive(c.getString(c.getColumnIndex(KEY_LISTEN)));
        // For example, a stored 1 gives true, while 0 or any other integer gives false.
        station.setClearChannel(c.getInt(c.getColumnIndex(KEY_IHR)) == 1);
        station.setWebsite(c.getString(c.getColumnIndex(KEY_WEBSITE)));
        station.setMediabase(c.getString(c.getColumnIndex(KEY_MB)));
        station.setTimesPlayed(c.getInt(c.getColumnIndex(KEY_PLAYS)));
        station.setAdded(c.getInt(c.getColumnIndex(KEY_ADDED)) == 1);
        station.setLocal(c.getInt(c.getColumnIndex(KEY_LOCAL)) == 1);
        station.setLeader(c.getInt(c.getColumnIndex(KEY_LEADER)) == 1);
        station.setCountdownName(c.getString(c.getColumnIndex(KEY_CN)));
        station.setCountdownTime(c.getString(c.getColumnIndex(KEY_CT)));
        station.setCoundownDays(c.getString(c.getColumnIndex(KEY_CD)));
        station.setCountdownLink(c.getString(c.getColumnIndex(KEY_CL)));
        station.setCountdownTags(c.getString(c.getColumnIndex(KEY_CTAGS)));
        station.setZipcode(c.getString(c.getColumnIndex(KEY_ZIP)));
        // The cursor is closed only after every field has been copied, because a closed Cursor can
        // no longer be read.
        c.close();

        return station;
    }

    /*
    Get all stations
     */
    public List<Station> getAllStations() {

        // An empty table yields an empty list, never null, so callers can iterate the result
        // without a null check.
        List<Station> stations = new ArrayList<Station>();
        String MY_QUERY = "SELECT  * FROM " + TABLE_STATION;
        Log.e(LOG, MY_QUERY);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(MY_QUERY, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            // A do/while is used because moveToFirst has already placed the cursor on the first
            // row; looping on moveToNext alone would skip that row.
            do {
                Station station = new Station();
                station.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                station.setName(c.getString(c.getColumnIndex(KEY_NAME)));
                station.setNickname(c.getString(c.getColumnIndex(KEY_NICKNAME)));
                station.setCallsign(c.getString(c.getColumnIndex(KEY_CALLSIGN)));
                station.setTwitter(c.getString(c.getColumnIndex(KEY_TWITTER)));
                station.setFacebook(c.getString(c.getColumnIndex(KEY_FACEBOOK)));
                station.setWidget(c.getString(c.getColumnIndex(KEY_WIDGET)));
                station.setTips(c.getString(c.getColumnIndex(KEY_TIPS)));
                station.setPhoneNumber(c.getString(c.getColumnIndex(KEY_PHONE)));
                station.setTextNumber(c.getString(c.getColumnIndex(KEY_TEXT)));
                station.setCity(c.getString(c.getColumnIndex(KEY_CITY)));
                station.setListenLive(c.getString(c.getColumnIndex(KEY_LISTEN)));
                station.setClearChannel(c.getInt(c.getColumnIndex(KEY_IHR)) == 1);
                station.setWebsite(c.getString(c.getColumnIndex(KEY_WEBSITE)));
                station.setMediabase(c.getString(c.getColumnIndex(KEY_MB)));
                station.setTimesPlayed(c.getInt(c.getColumnIndex(KEY_PLAYS)));
                station.setAdded(c.getInt(c.getColumnIndex(KEY_ADDED)) == 1);
                station.setLocal(c.getInt(c.getColumnIndex(KEY_LOCAL)) == 1);
                station.setLeader(c.getInt(c.getColumnIndex(KEY_LEADER)) == 1);
                station.setCountdownName(c.getString(c.getColumnIndex(KEY_CN)));
                station.setCountdownTime(c.getString(c.getColumnIndex(KEY_CT)));
                station.setCoundownDays(c.getString(c.getColumnIndex(KEY_CD)));
                station.setCountdownLink(c.getString(c.getColumnIndex(KEY_CL)));
                station.setCountdownTags(c.getString(c.getColumnIndex(KEY_CTAGS)));
                station.setZipcode(c.getString(c.getColumnIndex(KEY_ZIP)));

                // adding to list
                stations.add(station);
            } while (c.moveToNext());
        }
        // Closed after the loop ends, when moveToNext has run past the last row.
        c.close();

        return stations;
    }

    /*
    Get my stations
     */
    public List<Station> getAddedStations() {

        List<Station> stations = new ArrayList<Station>();
        // Selects only the rows whose isAdded flag is set; the 1 is written directly into the SQL
        // text, so rawQuery below gets no selection arguments.
        String MY_QUERY = "SELECT * FROM " + TABLE_STATION + " WHERE "
                + KEY_ADDED + " =  \"" + 1 + "\"";

        Log.e(LOG, MY_QUERY);

        SQLiteDatabase db = this.getReadableDatabase();
        // Reads happen on the connection returned by getReadableDatabase, the same one the writers
        // use, so rows added by createArticle are visible here at once.
        Cursor c = db.rawQuery(MY_QUERY, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Station station = new Station();
                // The mapping block is the same as in getStation; keep the four copies in step
                // when a column changes.
                station.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                station.setName(c.getString(c.getColumnIndex(KEY_NAME)));
                station.setNickname(c.getString(c.getColumnIndex(KEY_NICKNAME)));
                station.setCallsign(c.getString(c.getColumnIndex(KEY_CALLSIGN)));
                station.setTwitter(c.getString(c.getColumnIndex(KEY_TWITTER)));
                station.setFacebook(c.getString(c.getColumnIndex(KEY_FACEBOOK)));
                station.setWidget(c.getString(c.getColumnIndex(KEY_WIDGET)));
                station.setPhoneNumber(c.getString(c.getColumnIndex(KEY_PHONE)));
                station.setTextNumber(c.getString(c.getColumnIndex(KEY_TEXT)));
                station.setCity(c.getString(c.getColumnIndex(KEY_CITY)));
                station.setTips(c.getString(c.getColumnIndex(KEY_TIPS)));
                station.setListenLive(c.getString(c.getColumnIndex(KEY_LISTEN)));
                station.setClearChannel(c.getInt(c.getColumnIndex(KEY_IHR)) == 1);
                station.setWebsite(c.getString(c.getColumnIndex(KEY_WEBSITE)));
                station.setMediabase(c.getString(c.getColumnIndex(KEY_MB)));
                station.setTimesPlayed(c.getInt(c.getColumnIndex(KEY_PLAYS)));
                station.setAdded(c.getInt(c.getColumnIndex(KEY_ADDED)) == 1);
                station.setLocal(c.getInt(c.getColumnIndex(KEY_LOCAL)) == 1);
                station.setLeader(c.getInt(c.getColumnIndex(KEY_LEADER)) == 1);
                station.setCountdownName(c.getString(c.getColumnIndex(KEY_CN)));
                station.setCountdownTime(c.getString(c.getColumnIndex(KEY_CT)));
                station.setCoundownDays(c.getString(c.getColumnIndex(KEY_CD)));
                station.setCountdownLink(c.getString(c.getColumnIndex(KEY_CL)));
                station.setCountdownTags(c.getString(c.getColumnIndex(KEY_CTAGS)));
                station.setZipcode(c.getString(c.getColumnIndex(KEY_ZIP)));

                // adding to list
                stations.add(station);
            } while (c.moveToNext());
        }
        // With no added stations, moveToFirst is false, the loop is skipped, and an empty list is
        // returned after the cursor is closed.
        c.close();

        return stations;
    }

    /*
    Get local stations
     */
    public List<Station> getLocalStations() {

        List<Station> stations = new ArrayList<Station>();
        // Same shape as getAddedStations, but it filters on the isLocal flag instead of isAdded.
        String MY_QUERY = "SELECT * FROM " + TABLE_STATION + " WHERE "
                + KEY_LOCAL + " =  \"" + 1 + "\"";

        Log.e(LOG, MY_QUERY);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(MY_QUERY, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Station station = new Station();
                station.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                station.setName(c.getString(c.getColumnIndex(KEY_NAME)));
                station.setNickname(c.getString(c.getColumnIndex(KEY_NICKNAME)));
                station.setCallsign(c.getString(c.getColumnIndex(KEY_CALLSIGN)));
                station.setTwitter(c.getString(c.getColumnIndex(KEY_TWITTER)));
                station.setFacebook(c.getString(c.getColumnIndex(KEY_FACEBOOK)));
                station.setWidget(c.getString(c.getColumnIndex(KEY_WIDGET)));
                station.setPhoneNumber(c.getString(c.getColumnIndex(KEY_PHONE)));
                station.setTextNumber(c.getString(c.getColumnIndex(KEY_TEXT)));
                station.setCity(c.getString(c.getColumnIndex(KEY_CITY)));
                station.setListenLive(c.getString(c.getColumnIndex(KEY_LISTEN)));
                station.setClearChannel(c.getInt(c.getColumnIndex(KEY_IHR)) == 1);
                station.setWebsite(c.getString(c.getColumnIndex(KEY_WEBSITE)));
                station.setMediabase(c.getString(c.getColumnIndex(KEY_MB)));
                station.setTimesPlayed(c.getInt(c.getColumnIndex(KEY_PLAYS)));
                // setTips comes later here than in the other readers, which has no effect because
                // each value is fetched by column name.
                station.setTips(c.getString(c.getColumnIndex(KEY_TIPS)));
                station.setAdded(c.getInt(c.getColumnIndex(KEY_ADDED)) == 1);
                station.setLocal(c.getInt(c.getColumnIndex(KEY_LOCAL)) == 1);
                station.setLeader(c.getInt(c.getColumnIndex(KEY_LEADER)) == 1);
                station.setCountdownName(c.getString(c.getColumnIndex(KEY_CN)));
                station.setCountdownTime(c.getString(c.getColumnIndex(KEY_CT)));
                station.setCoundownDays(c.getString(c.getColumnIndex(KEY_CD)));
                station.setCountdownLink(c.getString(c.getColumnIndex(KEY_CL)));
                station.setCountdownTags(c.getString(c.getColumnIndex(KEY_CTAGS)));
                station.setZipcode(c.getString(c.getColumnIndex(KEY_ZIP)));

                // adding to list
                stations.add(station);
            } while (c.moveToNext());
        }
        c.close();

        return stations;
    }

    /*
    Updating a station
     */
    public int updateStation(Station station) {
        // Rewrites every column except id on the row whose id equals station.getId(); the callsign
        // is rewritten too, so an update can change the key that getStation, deleteStation and
        // isStationExists look up.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Uses the same key set as createArticle, so a field left null on the Station overwrites
        // the stored value with NULL rather than keeping the old one.
        values.put(KEY_NAME, station.getName());
        values.put(KEY_NICKNAME, station.getNickname());
        values.put(KEY_CALLSIGN, station.getCallsign());
        values.put(KEY_TWITTER, station.getTwitter());
        values.put(KEY_FACEBOOK, station.getFacebook());
        values.put(KEY_WIDGET, station.getWidget());
        values.put(KEY_PHONE, station.getPhoneNumber());
        values.put(KEY_TEXT, station.getTextNumber());
        values.put(KEY_CITY, station.getCity());
        values.put(KEY_LISTEN, station.getListenLive());
        values.put(KEY_IHR, station.isClearChannel());
        values.put(KEY_WEBSITE, station.getWebsite());
        values.put(KEY_TIPS, station.getTips());
        values.put(KEY_MB, station.getMediabase());
        values.put(KEY_PLAYS, station.getTimesPlayed());
        values.put(KEY_ADDED, station.isAdded());
        values.put(KEY_LOCAL, station.isLocal());
        values.put(KEY_LEADER, station.isLeader());
        values.put(KEY_CN, station.getCountdownName());
        values.put(KEY_CT, station.getCountdownTime());
        values.put(KEY_CD, station.getCoundownDays());
        values.put(KEY_CL, station.getCountdownLink());
        values.put(KEY_CTAGS, station.getCountdownTags());
        values.put(KEY_ZIP, station.getZipcode());

        // updating row
        return db.update(TABLE_STATION, values, KEY_ID + " = ?",
                new String[] { String.valueOf(station.getId()) });
    }

    /*
    Deleting a station
     */
    public void deleteStation(String callsign) {

        // Removes every row that has this callsign, not just the first; the count that delete
        // returns is dropped, so the caller cannot tell whether anything matched.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_STATION, KEY_CALLSIGN + " = ?",
                new String[] { callsign });

    }

    /*
    Get count of all stations
     */
    public int getStationCount() {
        // The count comes from getCount over a full SELECT *, so it equals getAllStations().size()
        // without building any Station objects; for example, 12 rows give 12.
        String countQuery = "SELECT  * FROM " + TABLE_STATION;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        // getCount makes the cursor step through the whole result to count it, so the cost grows
        // with the table size.
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    /*
    Get count of added stations
     */
    public int getAddedStationCount() {
        // Uses the same isAdded filter as getAddedStations, so it returns the size that list would
        // have.
        String countQuery = "SELECT * FROM " + TABLE_STATION + " WHERE "
        + KEY_ADDED + " =  \"" + 1 + "\"";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        // Zero when no station has the flag set; the cursor is still closed before returning.
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    /*
    Check if station exists
     */
    public boolean isStationExists(String callsign) {

        // Matches on callsign with a bound argument, like getStation, so the two methods agree on
        // which stations exist.
        String checkQuery = "SELECT * FROM " + TABLE_STATION + " WHERE " + KEY_CALLSIGN
                + " =  ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(checkQuery, new String[] { String.valueOf(callsign) });
        // True for one or more matching rows, so duplicate callsigns still give true; a null
        // callsign becomes the text "null" through String.valueOf, as in getStation.
        boolean exists = (cursor.getCount() > 0);
        cursor.close();
        return exists;

    }

    /*
    Clearing contents from table
     */
    public void deleteAll() {
        // A single DELETE with no WHERE clause removes every row but keeps the table; execSQL
        // returns nothing, so no count of removed rows is available.
        SQLiteDatabase db = this.getWritableDatabase();
        // delete from table
        String deleteQuery = "DELETE FROM " + TABLE_STATION;
        // After this runs, getStationCount returns 0 and every list reader returns an empty list
        // until createArticle inserts again.
        db.execSQL(deleteQuery);

    }

    /*
    Closing database
     */
    public void closeDB() {
        // The connection is fetched through getReadableDatabase, which opens one if none is open,
        // and is then closed; any later call to one of this class's methods opens a fresh
        // connection through the same getter.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }
}
