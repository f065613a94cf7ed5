/*
 * Stand-in for the TalkingData analytics agent (no registry serves it): records and sends
 * nothing.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

public class TCAgent {

    public static void init(Context context) {
        // No analytics service here.
    }

    public static void init(Context context, String appId, String channelId) {
        // No analytics service here.
    }

    public static void onResume(Activity activity) {
        // No page time is recorded.
    }

    public static void onPause(Activity activity) {
        // No page time is recorded.
    }
}
