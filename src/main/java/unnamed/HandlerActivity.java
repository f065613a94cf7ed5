/*
 * Activity base whose Handler reaches the activity only through a weak reference and forwards each
 * message to onMessage while the activity is still reachable. Subclasses implement onMessage and
 * post messages through the public handler field.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class HandlerActivity extends Activity {

    public MessageHandler handler = new MessageHandler(this);

    public static class MessageHandler extends Handler {
        private WeakReference<Activity> ref;

        public MessageHandler(Activity activity) {
            this.ref = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The cast needs the activity passed in to be a HandlerActivity, which holds for the
            // field, since it passes this. A cleared reference drops the message silently.
            HandlerActivity theActivity = (HandlerActivity) ref.get();
            if (theActivity != null) {
                theActivity.onMessage(msg);
            }
        }
    }

    public abstract void onMessage(Message msg);
}
