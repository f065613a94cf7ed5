/*
 * Starts a UnionPay payment for the trade number in the launching intent, then turns the payment
 * activity's result into a report. onCreate reads the trade number, log code, price and pay code
 * from the intent extras and starts the payment screen once. onActivityResult maps "pay_result" to
 * a message, sends it with those stored values through BXPay.sendRequest and the static
 * payCallback, and closes the screen.
 */
package com.bx.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bx.pay.core.PayConfig;
import com.bx.pay.core.PayInfo;
import com.bx.pay.backinf.PayCallback;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.PayLauncher;

public class UpActivity extends Activity
{
    /**
     * Static and shared, so whatever callback is stored here when a result arrives is the one
     * passed to sendRequest.
     */
    public static PayCallback payCallback;
    private Context context;

    private String tradeNumber;
    private String logCode;
    private String price;
    private String payCode;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // With no result data the method returns early, so nothing is reported and the activity
        // stays open.
        if (data == null) {
            return;
        }
        // Stays empty for any result other than success, fail or cancel; the comparisons ignore
        // case.
        String str = "";
        String result = data.getExtras().getString("pay_result");
        if (result.equalsIgnoreCase("success")) {
            str = "支付成功！";
        }
        else if (result.equalsIgnoreCase("fail")) {
            str = "支付失败！";
        }
        else if (result.equalsIgnoreCase("cancel")) {
            str = "用户取消了支付";
        }
        Map<String, String> map = new HashMap<>();
        map.put("result", result);
        map.put("logCode", logCode);
        map.put("method", "result");
        map.put("payType", "uppay");
        map.put("payCode", payCode);
        map.put("price", price);
        map.put("resultMsg", str);

        new BXPay(PayInfo.context, (String) PayConfig.settings.get("appId"), (String) PayConfig.settings.get("channelCode"))
                .sendRequest(map, context, payCallback);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        tradeNumber = getIntent().getStringExtra("tn");
        logCode = getIntent().getStringExtra("logCode");
        price = getIntent().getStringExtra("price");
        payCode = getIntent().getStringExtra("payCode");
        Map<String, String> map = new HashMap<>();
        map.put("tn", tradeNumber);
        map.put("logCode", logCode);
        map.put("method", "pay");
        map.put("payType", "uppay");
        // Hands the trade number over to the UnionPay payment activity
        if (savedInstanceState == null) {
            PayLauncher.startPay(this, PayActivity.class, null, null, tradeNumber, "00");
        }
    }



}
