/*
 * Handles messages for the courseware preview on the looper of the thread that created it. Message
 * code 1000, sent by the poll runnable while the controls are visible, triggers the activity's
 * hide-timeout handling; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.PreviewCoursewareActivity;

public class PreviewCoursewareHandler extends Handler {
        final PreviewCoursewareActivity activity;

        public PreviewCoursewareHandler(PreviewCoursewareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    PreviewCoursewareActivity.onHideTimeout(activity);
                    break;
            }
        }

    }
