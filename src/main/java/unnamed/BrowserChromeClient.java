/*
 * Connects WebView chrome events to the browser activity. Page progress and titles go to the
 * activity, JavaScript alerts and confirms become app dialogs, and the file-chooser overloads
 * launch a GET_CONTENT picker. Full-screen video swaps the WebView out of the activity's container
 * for the custom view and later swaps it back, and myView records whether that swap is in effect.
 * onHideCustomView relies on the callback stored by onShowCustomView, so the two must pair up. The
 * upload callback stays exposed through getUploadMessage for whatever handles the picker's result.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;

public class BrowserChromeClient extends WebChromeClient {
    /**
     * Request code for the file chooser. The openFileChooser overloads pass the literal 3, which
     * equals this value, so a result handler can match on this constant.
     */
    public static final int FILECHOOSER_RESULTCODE = 3;
    private BaseBrowserActivity activity;
    /**
     * Callback for the custom view now shown; it only has meaning while myView is non-null.
     */
    private CustomViewCallback myCallBack;
    /**
     * Non-null exactly while a custom view has replaced the WebView in the container.
     */
    private View myView;
    /**
     * MIME type put on every chooser intent; it stays null until setFileType is called.
     */
    private String fileType;
    private ValueCallback<Uri> mUploadMessage;
    private WebView webView;

    public BrowserChromeClient(BaseBrowserActivity activity, WebView webView) {
        this.myView = null;
        this.myCallBack = null;
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Sets or clears the fullscreen flag on the window's layout params, then reapplies them. -1025
     * is the bitwise complement of 1024, so clearing the flag keeps every other flag as it was.
     */
    public void fullScreen(boolean enabled) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN
        if(enabled) {
            attributes.flags |= 1024;
        } else {
            attributes.flags &= -1025;
        }

        activity.getWindow().setAttributes(attributes);
    }

    public Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    public ValueCallback<Uri> getUploadMessage() {
        return this.mUploadMessage;
    }

    public View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    /**
     * True while a custom view is shown, which is exactly when onHideCustomView has work to do.
     */
    public boolean isInHideView() {
        return this.myView != null;
    }

    /**
     * Reverses onShowCustomView. It puts the WebView back in place of the custom view, returns to
     * portrait orientation (1), restores the action bar, leaves full screen, then notifies the
     * stored callback. When no custom view is shown it does nothing, so repeated calls have no
     * effect.
     */
    public void onHideCustomView() {
        if(this.myView != null) {
            activity.container.removeView(this.myView);
            activity.container.addView(this.webView);
            // myView is cleared before the callback runs, so a hide call made again from inside
            // the callback finds nothing to undo.
            this.myView = null;
            activity.setRequestedOrientation(1);
            activity.showActionBar();
            this.fullScreen(false);
            this.myCallBack.onCustomViewHidden();
        }
    }

    /**
     * Shows the message in an app dialog and confirms the JS result at once, so the page's alert()
     * returns without waiting for the user. Returning true keeps the WebView from showing its own
     * dialog.
     */
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        (new AlertHelper(activity)).show(message);
        result.confirm();
        return true;
    }

    public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult result) {
        return super.onJsBeforeUnload(webView, url, message, result);
    }

    /**
     * Shows a dialog titled with the message and leaves the JS result to the button listeners.
     * Returning true tells the WebView that the result will be settled by them.
     */
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        CommonDialog builder = new CommonDialog(activity);
        builder.setTitle((CharSequence)message);
        AlertDialog dialog = builder.createDialog();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The positive slot carries the "取消" label and cancels the JS result. The negative slot
        // carries "确定" and confirms it.
        builder.setPositiveButton("取消", new JsCancelListener(this,result,dialog));
        builder.setNegativeButton("确定", new JsConfirmListener(this,result,dialog));
        return true;
    }

    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        activity.updateProgress(newProgress);
    }

    public void onReceivedTitle(WebView view, String title) {
        // Appending an empty string turns a null title into the text "null" instead of passing
        // null on.
        activity.setTitle(title + "");
    }

    @Deprecated
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        super.onShowCustomView(view, requestedOrientation, callback);
    }

    /**
     * Only one custom view is allowed at a time, so a second one is refused by firing its callback
     * at once. Otherwise the client switches to landscape (0), hides the action bar, goes full
     * screen and swaps the WebView out for the view. The view and callback are kept for
     * onHideCustomView.
     */
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if(this.myView != null) {
            callback.onCustomViewHidden();
        } else {
            activity.setRequestedOrientation(0);
            activity.hideActionBar();
            this.fullScreen(true);
            activity.container.removeView(this.webView);
            activity.container.addView(view);
            this.myView = view;
            this.myCallBack = callback;
        }
    }

    /**
     * All three overloads behave the same. Each stores the upload callback, replacing any stored
     * earlier, then opens a chooser for openable content of fileType with request code 3.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMessage) {
        this.mUploadMessage = uploadMessage;
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType(this.fileType);
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"),3);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType) {
        this.mUploadMessage = uploadMessage;
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType(this.fileType);
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"),3);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType, String capture) {
        this.mUploadMessage = uploadMessage;
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType(this.fileType);
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"),3);
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
