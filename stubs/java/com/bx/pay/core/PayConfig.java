/*
 * Stand-in for the bx.pay SDK's settings (no registry serves it): the wallet's "appId" and
 * "channelCode". No wallet account is set up here, so it holds none.
 */
package com.bx.pay.core;

import java.util.HashMap;
import java.util.Map;

public class PayConfig {
    public static Map settings = new HashMap();
}
