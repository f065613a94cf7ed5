/*
 * Stand-in for the UnionPay SDK's payment screen (no registry serves it). No payment is made: it
 * closes at once, handing back pay_result=cancel as UnionPay does when the user leaves unpaid,
 * unless a test has set another answer with setTestResult. Needs a manifest entry if started.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    private static volatile String testResult;

    /** Tests only: the pay_result of every later payment; null goes back to "cancel". */
    public static void setTestResult(String result) {
        testResult = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = testResult;
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result != null ? result : "cancel"));
        finish();
    }
}
