/*
 * Stand-in for the Alipay SDK's PayTask (no registry serves it). No payment is made: pay()
 * answers as the Alipay client does when the user leaves the payment unpaid (status 6001),
 * unless a test has set another answer with setTestResult.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The answer for a payment that the user cancelled. */
    public static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

    private static volatile String testResult;

    public PayTask(Activity activity) {
    }

    /** Tests only: the answer of every later pay(); null goes back to the cancelled answer. */
    public static void setTestResult(String result) {
        testResult = result;
    }

    /** Blocks in the real SDK until the payment screen closes; here it answers at once. */
    public String pay(String orderInfo, boolean showLoading) {
        String result = testResult;
        return result != null ? result : CANCELLED;
    }
}
