/*
 * Sorts SQLite failures and sends them to CrashReporter with extra context. A can't-open error
 * carries whether a database file exists, a full-disk error carries the page and maximum sizes, a
 * missing-object error carries its message, and anything else is reported as is. Nothing is
 * rethrown, so callers carry on after reporting.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;

import java.io.File;

public class DbErrorHandler {

    private static final String TAG = "DBErrorHandleUtil";
    private static final String DATABASE_KEY = "database";

    public static void handleError(Context context, SQLiteDatabase db, SQLiteException e) {
        // Only the can't-open path uses the Context, and that path does not read db.
        if (e instanceof SQLiteCantOpenDatabaseException) {
            handleCantOpen(context, db, e);
        } else {
            handleSqlException(db, e);
        }
    }

    private static void handleCantOpen(Context context, SQLiteDatabase db, Exception ex) {
        // The existence check is always for the file named video_storage in the app's database
        // directory.
        File file = context.getDatabasePath("video_storage");
        ReportParams params = new ReportParams();
        params.add("database", "db exsit", file.exists());
        CrashReporter.reportWithParams(ex, params);
    }

    public static void handleSqlException(SQLiteDatabase db, SQLiteException ex) {
        if (ex instanceof SQLiteFullException) {
            handleFullDisk(db, ex);
        } else if (ex.getMessage().contains("no such")) {
            handleNoSuchTable(db, ex);
        } else {
            handleOtherError(db, ex);
        }

    }

    private static void handleFullDisk(SQLiteDatabase db, SQLiteException ex) {
        ReportParams params = new ReportParams();
        if (db != null) {
            // Reading the sizes queries the database, which can itself fail when the disk is full,
            // hence the fallback entry; a null db leaves params empty.
            try {
                params.add(DATABASE_KEY, "full disk", "pagesize:" + db.getPageSize() + ";maximumSize:" + db.getMaximumSize());
            } catch (Exception exception) {
                params.add(DATABASE_KEY, "full disk", "pagesize: cannot get since db full");
            }
        }
        CrashReporter.reportWithParams(ex, params);
    }

    private static void handleNoSuchTable(SQLiteDatabase db, SQLiteException ex) {
        ReportParams params = new ReportParams();
        params.add(DATABASE_KEY, "no such table", ex.getMessage());
        CrashReporter.reportWithParams(ex, params);
    }

    private static void handleOtherError(SQLiteDatabase db, SQLiteException ex) {
        CrashReporter.report(ex);
    }
}
