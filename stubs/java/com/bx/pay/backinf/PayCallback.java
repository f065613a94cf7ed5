/*
 * Stand-in for the bx.pay (哆彩钱包) SDK's result callback (no registry serves it). The map holds
 * "result" ("success", "fail" or "cancel") and the payment's details.
 */
package com.bx.pay.backinf;

import java.util.Map;

public interface PayCallback {
    void pay(Map result);
}
