/*
 * Stand-in for the platform SIP API (android.net.sip), which the SDK the build compiles against
 * no longer carries. There is no SIP stack here, so it answers that SIP is not supported.
 */
package android.net.sip;

import android.content.Context;

public class SipManager {

    /**
     * Always false; the platform asks the device.
     */
    public static boolean isVoipSupported(Context context) {
        return false;
    }

    public static boolean isApiSupported(Context context) {
        return false;
    }
}
