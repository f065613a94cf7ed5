package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityOthersActivity;

/**
 * Handler notifying the activity when the result is ready
 */
public class OthersMessageHandler extends Handler {
    /*****************
     * Class scope member
     **************/
    final PersonalityOthersActivity activity;

    /*************
     * Constructors
     *****************/
    /**
     * A one argument constructor
     *
     * @param activity outer activity
     */
    public OthersMessageHandler(PersonalityOthersActivity activity) {
        this.activity = activity;

    }

    /*************
     * Listener
     *****************/
    @Override
    public void handleMessage(Message msg) {
        // Only message 1814 is handled; every other what value is ignored without any effect.
        switch (msg.what) {
            case 1814:
                PersonalityOthersActivity.onResultReady(activity);
                break;
        }
    }

}
