/*
 * Base for the app's SQLite helpers: subclasses supply getDatabase, and the wrappers here run
 * statements on it while routing SQLiteException to DbErrorHandler instead of crashing. Write
 * methods return 0 or do nothing when no database is available. Each query returns a cursor, an
 * EmptyCursor when the database is null or the query fails, so callers need no null checks but
 * must still close it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DbHelperBase extends SQLiteOpenHelper {

    private static final String TAG = "DBHelperAssist";

    /**
     * Kept for DbErrorHandler, which needs a Context to find database files when opening fails.
     */
    private Context mContext;

    public DbHelperBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    public abstract SQLiteDatabase getDatabase();

    public void execSql(String sql) {
        execSQL(sql, null);
    }

    /**
     * Only a failure to obtain the database is caught and reported; db then stays null, so 0 rows
     * is returned. An exception from update itself propagates. insert, replace and delete below
     * follow the same pattern.
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
        } catch (SQLiteException e) {
            DbErrorHandler.handleError(mContext, db, e);
        }

        return (db != null) ? db.update(table, values, whereClause, whereArgs) : 0;
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
        } catch (SQLiteException e) {
            DbErrorHandler.handleError(mContext, db, e);
        }

        return (db != null) ? db.insert(table, nullColumnHack, values) : 0;
    }

    public long replace(String table, String nullColumnHack, ContentValues initialValues) {
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
        } catch (SQLiteException e) {
            DbErrorHandler.handleError(mContext, db, e);
        }

        return (db != null) ? db.replace(table, nullColumnHack, initialValues) : 0;
    }

    public void delete(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
        } catch (SQLiteException e) {
            DbErrorHandler.handleError(mContext, db, e);
        }

        if (db != null) {
            db.delete(table, whereClause, whereArgs);
        }
    }

    /**
     * Unlike update and insert, an exception from getDatabase here is not caught; only statement
     * errors are handled below.
     */
    public void execSQL(String sql, @MaybeNull Object[] objects) {
        SQLiteDatabase db = getDatabase();
        execSQL(db, sql, objects);
    }

    public void execSQL(SQLiteDatabase db, String sql, @MaybeNull Object[] objects) {
        if (db != null) {
            try {
                // A null argument array selects the single-argument execSQL, so statements without
                // placeholders need no array.
                if (objects == null) {
                    db.execSQL(sql);
                } else {
                    db.execSQL(sql, objects);
                }
            } catch (SQLiteException e) {
                // The error is reported and swallowed, so the caller cannot tell a failed
                // statement from a successful one.
                DbErrorHandler.handleSqlException(db, e);
            }
        }
    }

    @NeverNull
    public Cursor query(String table, @MaybeNull String[] columns, @MaybeNull String selection, @MaybeNull String[] selectionArgs, @MaybeNull String groupBy, @MaybeNull String having, @MaybeNull String orderBy) {
        Cursor cursor = null;
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            cursor = new EmptyCursor();
        }
        else {
            try {
                cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
            } catch (SQLiteException e) {
                DbErrorHandler.handleSqlException(db, e);
            }
            // Still null here when the query threw, so the caller gets an empty result instead.
            if (cursor == null) {
                cursor = new EmptyCursor();
            }
        }

        return cursor;
    }

    @NeverNull
    public Cursor query(String sql, @MaybeNull String[] selectionArgs) {
        // Same rule as the table query: a getDatabase exception propagates, and SQL errors yield
        // an EmptyCursor.
        return query(getDatabase(), sql, selectionArgs);
    }

    @NeverNull
    public Cursor query(SQLiteDatabase db, String sql, @MaybeNull String[] selectionArgs) {
        Cursor cursor = null;
        if (db == null) {
            cursor = new EmptyCursor();
        } else {
            try {
                cursor = db.rawQuery(sql, selectionArgs);
            } catch (SQLiteException e) {
                DbErrorHandler.handleSqlException(db, e);
            }
            if (cursor == null) {
                cursor = new EmptyCursor();
            }
        }

        return cursor;
    }

}
