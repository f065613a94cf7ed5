/*
 * Main-thread handler for the lottery screen. It passes the whole Message to handleRecords for
 * what 1 and to onLoadMessage for what 2, and ignores any other value.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.LotteryDynamicActivity;

public class LotteryMessageHandler extends Handler {

    final LotteryDynamicActivity lotteryActivity;

    public LotteryMessageHandler(LotteryDynamicActivity activity) {
        lotteryActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1: {
                lotteryActivity.handleRecords(msg);

                break;
            }

            case 2: {

                lotteryActivity.onLoadMessage(msg);

                break;
            }
        }
    }
}
