/*
 * Stand-in for the bx.pay SDK's set-up calls (no registry serves it). initEnv keeps the
 * application context for later payments; nothing else is prepared, as no payment is made here.
 */
package com.bx.pay;

import android.content.Context;

import com.bx.pay.core.PayInfo;

public class WPayApplication {

    public static void dch() {
        // The SDK's early start-up step: this stand-in has nothing to load.
    }

    public static void initEnv(Context context) {
        PayInfo.context = context.getApplicationContext();
    }
}
