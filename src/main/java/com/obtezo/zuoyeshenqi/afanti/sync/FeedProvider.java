package com.obtezo.zuoyeshenqi.afanti.sync;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

public class FeedProvider extends ContentProvider {


    /**
     * Created in onCreate; the database opens only when something asks the helper for it.
     */
    FeedDatabaseHelper databaseHelper;
    /**
     * Define a contract between app content provider and its clients
     */
    public static class FeedEntries implements BaseColumns {
        public static final String TABLE_NAME = "entry";
        public static final String COLUMN_ENTRY_ID = "entry_id";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_LINK = "link";
        public static final String COLUMN_PUBLISHED = "published";

        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.basicsyncadapter.entry";
        public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd.basicsyncadapter.entries";
    }

    /**
     * Helper to manager database creation and version management
     */
    static class FeedDatabaseHelper extends SQLiteOpenHelper {
        public static final int DATABASE_VERSION = 1;
        public static final String DATABASE_NAME = "sync.db";
        private static final String TYPE_INTEGER = " INTEGER";
        /**
         * Only _ID and COLUMN_PUBLISHED become columns; the other contract names have no column in
         * this table.
         */
        private static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + FeedEntries.TABLE_NAME + " (" +
                        FeedEntries._ID + " INTEGER PRIMARY KEY," +
                        FeedEntries.COLUMN_PUBLISHED + TYPE_INTEGER +
                        ")";

        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + FeedEntries.TABLE_NAME;

        public FeedDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL(SQL_CREATE_ENTRIES);
        }
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // An upgrade drops the table and recreates it, so all stored entries are lost on any
            // version change.
            sqLiteDatabase.execSQL(SQL_DELETE_ENTRIES);
            onCreate(sqLiteDatabase);
        }
    }

    /*
     * Always return true, indicating that the
     * provider loaded correctly.
     */
    @Override
    public boolean onCreate() {
        /*
         * Creates a new helper object. Note that the database itself isn't opened until
         * something tries to access it, and it's only created if it doesn't already exist.
         */
        databaseHelper = new FeedDatabaseHelper(getContext());
        // Assumes that any failures will be reported by a thrown exception.

        /*
         * Creates a new helper object. This method always returns quickly.
         * Notice that the database itself isn't created or opened
         * until SQLiteOpenHelper.getWritableDatabase is called
         */
        return true;
    }

    /*
     * Returns no type mime
     */
    @Override
    public String getType(Uri uri) {
        // With no MIME type, clients cannot resolve these URIs by type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String s, String[] strings2, String s2) {
        // No query is served; callers receive null, not an empty cursor.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }
}
