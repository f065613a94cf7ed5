/*
 * Builds an explicit intent to the given payment activity with the four extras "spId",
 * "sysProvider", "tn" and "mode". It starts that activity for a result under REQUEST_CODE, so the
 * caller's onActivityResult must check that code before reading "pay_result".
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the UnionPay payment screen for a trade number. The screen answers through
 * onActivityResult with the extra "pay_result" (success, fail or cancel).
 */
public class PayLauncher {
    public static final int REQUEST_CODE = 10;

    /**
     * @param payActivity the UnionPay payment screen
     * @param spId        service provider id, may be null
     * @param sysProvider system provider, may be null
     * @param tn          trade number given by the server
     * @param mode        "00" for the production environment, "01" for testing
     */
    public static void startPay(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("spId", spId);
        intent.putExtra("sysProvider", sysProvider);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        // The extras are put in as given, so a null spId or sysProvider reaches the screen as a
        // null extra.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
