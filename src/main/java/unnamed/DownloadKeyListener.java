/*
 * Key listener for the download dialog that consumes key events with code 4 and passes all other
 * keys on.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DownloadKeyListener implements android.content.DialogInterface.OnKeyListener {
    final DialogCreators.DownloadDialogCreator owner;

    DownloadKeyListener(DialogCreators.DownloadDialogCreator creator)
    {
        owner = creator;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Returning true marks the event as handled, so the dialog does not react to that key.
        return event.getKeyCode() == 4;
    }
}
