/*
 * Keeps album tag names in one SQLite table through SQLiteOpenHelper, which creates the table the
 * first time the database is opened. addnewtag inserts a name, getallTags reads every name back in
 * insertion order, and deletetag removes one. Each call opens the database on demand, so no setup
 * call is needed first.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import items.AlbumItem;

import java.util.ArrayList;

/**
 * Stores the album tags. Names compare without regard to case, so "SELFIE" finds the seeded
 * "Selfie".
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "photoso.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_TAGS = "tags";
    private static final String KEY_TAG = "tag";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE with COLLATE NOCASE makes SQLite refuse a second name that differs only in ASCII
        // letter case. The AUTOINCREMENT id records insertion order, which getallTags sorts by:
        // after "Family" then "TRIPS", TRIPS sits at index 1.
        db.execSQL("CREATE TABLE " + TABLE_TAGS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_TAG + " TEXT NOT NULL UNIQUE COLLATE NOCASE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored tag and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TAGS);
        onCreate(db);
    }

    /**
     * Returns false when the name is already stored, in any case.
     */
    public boolean addnewtag(String tag) {
        ContentValues values = new ContentValues();
        values.put(KEY_TAG, tag);
        // With CONFLICT_IGNORE a clashing insert is skipped and returns -1 instead of throwing.
        // Adding "family" after "Family" therefore gives false and leaves the table unchanged.
        return getWritableDatabase().insertWithOnConflict(TABLE_TAGS, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    public ArrayList<AlbumItem> getallTags() {
        ArrayList<AlbumItem> tags = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_TAGS, new String[]{KEY_TAG}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            AlbumItem item = new AlbumItem();
            item.setTag(cursor.getString(0));
            tags.add(item);
        }
        cursor.close();
        return tags;
    }

    public void deletetag(String tag) {
        // The column's NOCASE collation also applies to this comparison, so "FAMILY" deletes
        // "Family". A name that is not stored deletes nothing.
        getWritableDatabase().delete(TABLE_TAGS, KEY_TAG + " = ?", new String[]{tag});
    }
}
