/*
 * Declares the SQLite schema for a radio table and a stations table and hands it to
 * SQLiteOpenHelper. SQLiteOpenHelper calls onCreate the first time the database file is opened and
 * onUpgrade when the stored version is lower than DATABASE_VERSION. Both CREATE strings are built
 * from the column-name constants. An upgrade discards both tables and all their rows, then
 * rebuilds them from the same statements, so raising the version wipes stored data.
 */
package com.valrinix.harmonicalite.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Database Helper
public class BaseDatabaseHelper extends SQLiteOpenHelper {
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "harmonicalite";
    // Table Names
    private static final String TABLE_RADIO = "radio";
    /**
     * Renaming a table constant without raising the version leaves existing installs with the old
     * table, because onCreate does not run again on a database that already exists.
     */
    private static final String TABLE_STATION = "stations";
    // Common column name
    private static final String KEY_ID = "id";
    /**
     * id is INTEGER PRIMARY KEY in both tables, which makes it SQLite's rowid alias, assigned
     * automatically when an insert leaves it null; created_at exists only in the radio table, as a
     * DATETIME column.
     */
    private static final String KEY_CREATED_AT = "created_at";
    // RADIO Table - column names
    private static final String KEY_DAYS = "days";
    /**
     * All radio columns other than id and created_at are declared TEXT, so SQL comparisons and
     * ORDER BY on them are textual: "10" sorts before "9".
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
    private static final String KEY_BBPOS = "bbhot";
    private static final String KEY_SZM_US = "szmus";
    private static final String KEY_SZM_CA = "szmca";
    private static final String KEY_BBPOP = "bbpop";
    private static final String KEY_BBHS = "bbhs";
    private static final String KEY_BBDS = "bbds";
    private static final String KEY_BBSS = "bbss";
    private static final String KEY_BBSOC = "bbsoc";
    private static final String KEY_ITUNES_CA = "caitunes";
    private static final String KEY_TYPE = "type";
    // STATION Table - column names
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
    private static final String KEY_TIPS = "tips";
    private static final String KEY_IHR = "iscc";
    private static final String KEY_WEBSITE = "website";
    private static final String KEY_MB = "mediabase";
    private static final String KEY_PLAYS = "plays";
    /**
     * SQLite has no boolean type, so these flag columns, like plays, are declared INTEGER in the
     * stations table.
     */
    private static final String KEY_ADDED = "isAdded";
    private static final String KEY_LOCAL = "isLocal";
    private static final String KEY_LEADER = "isLeader";
    private static final String KEY_CN = "cdName";
    private static final String KEY_CT = "cdTime";
    private static final String KEY_CD = "cdDays";
    private static final String KEY_CL = "cdLink";
    private static final String KEY_CTAGS = "cdTags";
    /**
     * Declared TEXT, so a value such as "02134" keeps its leading zero, which INTEGER affinity
     * would turn into 2134.
     */
    private static final String KEY_ZIP = "zipcode";

    // Table Create Statements
    // RADIO table create statement
    private static final String CREATE_TABLE_RADIO = "CREATE TABLE IF NOT EXISTS "
            + TABLE_RADIO + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_DAYS + " TEXT," + KEY_RADIOPOSITION + " TEXT,"
            + KEY_RADIOPOSCHANGE + " TEXT," + KEY_SPINS + " TEXT,"
            + KEY_BULLET + " TEXT," + KEY_AUD + " TEXT,"
            + KEY_SPINSCHANGE + " TEXT," + KEY_BULLETCHANGE + " TEXT,"
            + KEY_AUDCHANGE + " TEXT," + KEY_SPINSPEAK + " TEXT,"
            + KEY_BULLETPEAK + " TEXT," + KEY_AUDPEAK + " TEXT,"
            + KEY_ITUNES_US + " TEXT," + KEY_BBPOS + " TEXT,"
            + KEY_SZM_US + " TEXT," + KEY_SZM_CA + " TEXT,"
            + KEY_BBPOP + " TEXT," + KEY_BBHS + " TEXT," + KEY_BBDS + " TEXT,"
            + KEY_BBSS + " TEXT," + KEY_BBSOC + " TEXT,"
            + KEY_ITUNES_CA + " TEXT," + KEY_TYPE + " TEXT,"
            + KEY_CREATED_AT + " DATETIME" + ")";

    // STATION table create statement
    private static final String CREATE_TABLE_STATION = "CREATE TABLE IF NOT EXISTS "
            + TABLE_STATION + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_NAME + " TEXT," + KEY_NICKNAME + " TEXT,"
            + KEY_CALLSIGN + " TEXT," + KEY_TWITTER + " TEXT,"
            + KEY_FACEBOOK + " TEXT," + KEY_WIDGET + " TEXT,"
            + KEY_PHONE + " TEXT," + KEY_TEXT + " TEXT," + KEY_CITY + " TEXT,"
            + KEY_LISTEN + " TEXT," + KEY_TIPS + " TEXT,"
            + KEY_IHR + " TEXT," + KEY_WEBSITE + " TEXT," + KEY_MB + " TEXT,"
            + KEY_PLAYS + " INTEGER," + KEY_ADDED + " INTEGER,"
            + KEY_LOCAL + " INTEGER," + KEY_LEADER + " INTEGER," + KEY_CN + " TEXT,"
            + KEY_CT + " TEXT," + KEY_CD + " TEXT," + KEY_CL + " TEXT,"
            + KEY_CTAGS + " TEXT," + KEY_ZIP + " TEXT" + ")";

    public BaseDatabaseHelper(Context context) {
        // The null factory makes SQLite use its default cursors, and the name doubles as the
        // database file name in the app's private storage.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not yet exist; the two tables do not reference each
     * other, so their creation order does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creating required tables
        db.execSQL(CREATE_TABLE_RADIO);
        db.execSQL(CREATE_TABLE_STATION);
    }

    /**
     * Called when DATABASE_VERSION exceeds the version stored in the file, for example stored 1
     * and constant 2; oldVersion and newVersion are ignored, so every upgrade path resets the
     * tables the same way.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RADIO);
        // Dropping must come before onCreate, because its statements use IF NOT EXISTS and would
        // otherwise silently keep the old table layout.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STATION);

        // create new tables
        onCreate(db);
    }
}
