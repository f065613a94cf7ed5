package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.MallDuibaActivity;

/**
 * Posts the web view's current URL to the shared static page callback's register hook.
 */
public class ReportCurrentUrlRunnable implements Runnable {

    final MallDuibaActivity activity;

    public ReportCurrentUrlRunnable(MallDuibaActivity duibaWebViewActivity) {
        this.activity = duibaWebViewActivity;
    }

    @Override
    public void run() {
        // Fails with a null pointer if the static listener has not been set.
        MallDuibaActivity.listener.openRegisterForResult(this.activity.webView, this.activity.webView.getUrl());
    }
}
