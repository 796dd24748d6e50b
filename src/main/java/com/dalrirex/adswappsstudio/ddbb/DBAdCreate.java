/*
 * Creates and migrates the local SQLite store for ad records, a single ads table keyed by a text
 * id. SQLiteOpenHelper calls onCreate for a new database, onUpgrade when the stored version is
 * below VERSION_DB, and onOpen on every open.
 */
package com.dalrirex.adswappsstudio.ddbb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAdCreate extends SQLiteOpenHelper {
    private static final String TABLE_ADS = "ads";
    private static final String AD_ID = "id";
    private static final String AD_NAME = "name";
    private static final String AD_IMAGE = "image";
    private static final String AD_DATE_PUBLISH = "datePublish";
    private static final String AD_DATE_EXPIER = "dateExpire";
    private static final String AD_URL = "url";
    private static final String AD_COUNTRIES = "countries";
    private static final String AD_RANGE_HOURS = "hours";
    private static final String AD_PERCENT_SHOW = "percent";
    private static final String NAME_DB = "ad_dalrirex.db";
    /**
     * Raising this makes the helper run onUpgrade on existing databases, so each new column must
     * appear both in onCreate and in a matching onUpgrade step.
     */
    private static final int VERSION_DB = 3;


    public DBAdCreate(Context context) {
        super(context, NAME_DB, null, VERSION_DB);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Builds the full version-3 schema at once, so a fresh install never runs onUpgrade; only
        // hours and countries may be null, and percent defaults to 0.
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_ADS + "(" +
                AD_ID + " TEXT PRIMARY KEY NOT NULL," +
                AD_NAME + " TEXT NOT NULL," +
                AD_IMAGE + " TEXT NOT NULL," +
                AD_DATE_PUBLISH + " TEXT NOT NULL," +
                AD_DATE_EXPIER + " TEXT NOT NULL," +
                AD_RANGE_HOURS + " TEXT," +
                AD_COUNTRIES + " TEXT," +
                AD_PERCENT_SHOW + " INTEGER DEFAULT 0," +
                AD_URL + " TEXT NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // These are separate ifs, not else-if, so a version-1 database runs both steps: hours and
        // countries are added, then percent.
        if (oldVersion < 2) {
            sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_ADS + " ADD " + AD_RANGE_HOURS + " TEXT DEFAULT NULL;");
            sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_ADS + " ADD " + AD_COUNTRIES + " TEXT DEFAULT NULL;");
        }
        if (oldVersion < 3) {
            sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_ADS + " ADD " + AD_PERCENT_SHOW + " INTEGER DEFAULT 0;");
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Foreign key enforcement is set per connection, so it is turned on at each open, but not
        // on read-only ones.
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }
}
