package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Back action bar screen with a main-thread handler: messages sent to {@link #handler} arrive in
 * {@link #handleMessage(Message)}, and a click on the action bar's right item arrives in
 * {@link #onReportClicked()}.
 */
public abstract class ActionBarHandlerActivity extends BackActionBarActivity {

    public Handler handler = new MessageHandler(this);

    static class MessageHandler extends Handler {
        private WeakReference<ActionBarHandlerActivity> ref;

        MessageHandler(ActionBarHandlerActivity activity) {
            this.ref = new WeakReference<ActionBarHandlerActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ActionBarHandlerActivity activity = ref.get();
            // A message that arrives after the screen is gone is dropped.
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    public abstract void handleMessage(Message msg);

    /**
     * 右侧文字（如“举报”）被点击
     */
    protected abstract void onReportClicked();

    @Override
    public void onLoadStart() {
        onReportClicked();
    }
}
