/*
 * Dialog button action that confirms a pending JavaScript confirm result. It then dismisses the
 * dialog it was built with, not the one passed to onAction.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.webkit.JsResult;

class JsConfirmListener implements CommonDialog.DialogButtonAction {
    AlertDialog dialog;
    JsResult result;
    BrowserChromeClient chromeClient;

    JsConfirmListener(BrowserChromeClient chromeClient,JsResult result,AlertDialog dialog) {
        this.chromeClient = chromeClient;
        this.result = result;
        this.dialog = dialog;
    }

    @Override
    public void onAction(Dialog dialog) {
        // Confirming makes the page's confirm() call return true.
        result.confirm();
        this.dialog.dismiss();
    }
}
