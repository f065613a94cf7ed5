/*
 * AsyncTask that stores a message string; its background step does nothing and returns null.
 */
package unnamed;

import android.os.AsyncTask;

public class SimpleStringTask extends AsyncTask {

    private String message;

    public SimpleStringTask(String message) {
        this.message = message;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return null;
    }
}
