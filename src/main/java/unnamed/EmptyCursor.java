/*
 * Built with an empty column array, so it reports no columns and moveToNext returns false at once.
 */
package unnamed;

import android.database.MatrixCursor;

/**
 * A cursor with no columns and no rows, handed out when the database cannot be read.
 */
public class EmptyCursor extends MatrixCursor {

    public EmptyCursor() {
        super(new String[0]);
    }
}
