/*
 * Routes WebView navigation by looking for marker words inside the URL. Non-web schemes go to an
 * external VIEW intent, newPage-style markers open a new browser activity, and db markers close or
 * unwind the stack of browser activities, optionally flagging them to reload. A finished page
 * hides the progress indicator, and a load error shows the not-found view.
 * shouldOverrideUrlLoading returns false only for an http or file URL with no recognised marker,
 * so only then does the WebView load the page itself.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MallActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MallDuibaActivity;

public class BrowserWebViewClient extends WebViewClient {
    private BaseBrowserActivity activity;
    private WebView webView;

    public BrowserWebViewClient(BaseBrowserActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void onPageFinished(WebView view, String url) {
        activity.hideProgress();
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.showPageNotFound();
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        boolean handled = true;
        Uri uri = Uri.parse(url);
        if(uri != null && uri.getScheme() == null) {
            url = "http://" + url;
        }

        // Anything not starting with http or file is offered to other apps through a VIEW intent.
        // If no app can handle it, the exception is only logged and the URL still counts as
        // handled.
        if(!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("file")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                this.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if(url.contains("base_newPage")) {
            activity.startActivityForResult(new Intent(activity, BaseBrowserActivity.class).putExtra("TARGET_URL", url.replace("base_newPage", "none")), BaseBrowserActivity.TARGET_REQUEST_CODE);
        } else if(url.contains("browser_newPage")) {
            activity.startActivityForResult(new Intent(activity, BrowserNewActivity.class).putExtra("TARGET_URL", url.replace("browser_newPage", "none")), BaseBrowserActivity.TARGET_REQUEST_CODE);
        } else if(url.contains("mall_newPage")) {
            activity.startActivityForResult(new Intent(activity, MallActivity.class).putExtra("TARGET_URL", url.replace("mall_newPage", "none")), BaseBrowserActivity.TARGET_REQUEST_CODE);
        } else if(url.contains("newPage") && url.contains("duiba")) {
            activity.startActivityForResult(new Intent(activity, MallDuibaActivity.class).putExtra("TARGET_URL", url.replace("newPage", "none")), BaseBrowserActivity.TARGET_REQUEST_CODE);
        } else if(url.contains("newPage")) {
            activity.startActivityForResult(new Intent(activity, activity.getClass()).putExtra("TARGET_URL", url.replace("newPage", "none")), BaseBrowserActivity.TARGET_REQUEST_CODE);
        } else {
            // dbnewopen also opens the current activity's class, in the same way as plain newPage.
            if(url.contains("dbnewopen")) {
                Intent intent = new Intent();
                intent.setClass(activity, activity.getClass());
                intent.putExtra("TARGET_URL", url.replace("dbnewopen", "none"));
                activity.startActivityForResult(intent, BaseBrowserActivity.TARGET_REQUEST_CODE);
            } else if(url.contains("dbbackrefresh")) {
                String urlString = url.replace("dbbackrefresh", "none");
                Intent intent = new Intent();
                intent.putExtra("TARGET_URL", urlString);
                activity.setResult(BaseBrowserActivity.TARGET_REQUEST_CODE, intent);
                activity.closeActivity(activity);
            } else if(url.contains("dbbackrootrefresh")) {
                if(activity.getActivityCount() != 1) {
                    activity.getFirstActivity().setNeedReload(true);
                    activity.finishToRoot();
                }
            } else if(url.contains("dbbackroot")) {
                if(activity.getActivityCount() != 1) {
                    activity.getFirstActivity().setNeedReload(false);
                    activity.finishToRoot();
                }
            } else {
                int idx;
                int level;
                // the marker is followed by a two-digit number of pages to go back
                if(url.contains("dbbackpagerefresh_")) {
                    // For example, with "dbbackpagerefresh_03", idx points at "03" and level is 3.
                    // The step runs only when more than 3 activities are counted: the activities
                    // at indices 0 to 2 are flagged to reload, then finishActivities(3) is called.
                    // Fewer than two characters after the marker throws
                    // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
                    // Neither is caught here.
                    idx = url.indexOf("dbbackpagerefresh_") + "dbbackpagerefresh_".length();
                    level = Integer.parseInt(url.substring(idx, idx + 2));
                    if(activity.getActivityCount() > level) {
                        for(int i = 0; i < level; ++i) {
                            if(activity.getActivityAt(i) != null) {
                                activity.getActivityAt(i).setNeedReload(true);
                            }
                        }

                        activity.finishActivities(level);
                    }
                } else if(url.contains("dbbackpage_")) {
                    // Same as the refresh form, except the activities are flagged not to reload.
                    idx = url.indexOf("dbbackpage_") + "dbbackpage_".length();
                    level = Integer.parseInt(url.substring(idx, idx + 2));
                    if(activity.getActivityCount() > level) {
                        for(int i = 0; i < level; ++i) {
                            if(activity.getActivityAt(i) != null) {
                                activity.getActivityAt(i).setNeedReload(false);
                            }
                        }

                        activity.finishActivities(level);
                    }
                } else if(url.contains("dbback")) {
                    // Plain dbback is tested last because every other db back marker contains it.
                    // It just finishes this activity.
                    this.activity.finish();
                } else {
                    // Only http or file URLs with no marker reach this point, which lets the
                    // WebView load them itself.
                    handled = false;
                }
            }
        }

        return handled;
    }
}
