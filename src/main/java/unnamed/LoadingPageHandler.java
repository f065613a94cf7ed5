/*
 * Handler tied to a LoadingPageChecker whose handleMessage only calls the base Handler version,
 * which does nothing with messages.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class LoadingPageHandler extends Handler {
    final LoadingPageChecker owner;

    LoadingPageHandler(LoadingPageChecker loadingPageChecker) {
        this.owner = loadingPageChecker;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
