/*
 * Stand-in for the bx.pay (哆彩钱包) SDK's payment entry (no registry serves it). No payment is
 * made: pay() answers through the callback with result "fail", unless a test has set another
 * answer with setTestResult. sendRequest passes on a result that a payment channel reported.
 */
package com.bx.pay;

import android.content.Context;

import com.bx.pay.backinf.PayCallback;

import java.util.HashMap;
import java.util.Map;

public class BXPay {
    private static volatile String testResult;
    private Map devPrivate;

    public BXPay(Context context) {
    }

    public BXPay(Context context, String appId, String channelCode) {
    }

    /** Tests only: the result of every later pay(); null goes back to "fail". */
    public static void setTestResult(String result) {
        testResult = result;
    }

    /** The app's own fields (its order number) that come back with the result. */
    public void setDevPrivate(Map devPrivate) {
        this.devPrivate = devPrivate;
    }

    public void pay(String payCode, PayCallback callback) {
        String result = testResult;
        Map<Object, Object> answer = new HashMap<>();
        if (devPrivate != null) {
            answer.putAll(devPrivate);
        }
        answer.put("payCode", payCode);
        answer.put("result", result != null ? result : "fail");
        callback.pay(answer);
    }

    /** Reports a channel's result; there is no wallet server, so it goes straight to the callback. */
    public void sendRequest(Map request, Context context, PayCallback callback) {
        if (callback != null) {
            callback.pay(request);
        }
    }
}
