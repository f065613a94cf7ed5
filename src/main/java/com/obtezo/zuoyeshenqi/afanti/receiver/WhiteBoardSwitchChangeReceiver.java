/*
 * Reloads the question when the broadcast arrives through a QuestionDetailActivity context.
 */
package com.obtezo.zuoyeshenqi.afanti.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

public class WhiteBoardSwitchChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other context is ignored. The instanceof test is already false for null.
        if (context != null && context instanceof QuestionDetailActivity) {
            QuestionDetailActivity tempActivity = (QuestionDetailActivity) context;
            tempActivity.reloadQuestion();
        }
    }
}
