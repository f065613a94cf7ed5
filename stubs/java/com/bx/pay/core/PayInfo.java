/*
 * Stand-in for the bx.pay SDK's shared state (no registry serves it): the application context
 * that WPayApplication.initEnv stores.
 */
package com.bx.pay.core;

import android.content.Context;

public class PayInfo {
    public static Context context;
}
