/*
 * Handler bound to the favorite list activity that acts on one message code: for 26512 it logs the
 * message's String payload and passes it to the activity's applySyncData.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteListActivity;

public class FavoriteListHandler extends Handler {

    final NewFavoriteListActivity activity;

    public FavoriteListHandler(NewFavoriteListActivity newFavoriteListActivity) {
        this.activity = newFavoriteListActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // All other codes are ignored; the payload is cast to String, so a payload of another type
        // fails the cast.
        switch (message.what) {
            case 26512:
                Logger.warn("NewFavoriteListActivity: *** ", "handler response is " + ((String) message.obj));
                NewFavoriteListActivity.applySyncData(this.activity, (String) message.obj);
                break;
            default:
                break;
        }
    }
}
