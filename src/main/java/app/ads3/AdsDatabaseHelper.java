/*
 * Creates and migrates the SQLite file that AdsDao uses, which holds a single ads table keyed by a
 * text id.
 */
package app.ads3;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdsDatabaseHelper extends SQLiteOpenHelper {

    public AdsDatabaseHelper(Context context) {
        // Raising this version number makes an existing database run onUpgrade from its stored
        // version on the next open.
        super(context, "ad_dalrirex.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE ads("
                + "id TEXT PRIMARY KEY NOT NULL,"
                + "name TEXT NOT NULL,"
                + "image TEXT NOT NULL,"
                + "datePublish TEXT NOT NULL,"
                + "dateExpire TEXT NOT NULL,"
                + "hours TEXT,"
                + "countries TEXT,"
                + "percent INTEGER DEFAULT 0,"
                + "url TEXT NOT NULL"
                + ");";
        db.execSQL(sql);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps add up. A version 1 database gets hours, countries and percent, and a version
        // 2 database only percent. New installs get every column from onCreate instead.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE ads ADD hours TEXT DEFAULT NULL;");
            db.execSQL("ALTER TABLE ads ADD countries TEXT DEFAULT NULL;");
        }
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE ads ADD percent INTEGER DEFAULT 0;");
        }
    }
}
