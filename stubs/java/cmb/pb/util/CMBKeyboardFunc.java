/*
 * Stand-in for the CMB (China Merchants Bank) secure keyboard helper (no registry serves it).
 * It has no keyboard to show, so it takes no URL call: every address goes back to the WebView.
 */
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
    }

    /** True would mean the helper handled the URL itself; here it never does. */
    public boolean HandleUrlCall(WebView webView, String url) {
        return false;
    }
}
