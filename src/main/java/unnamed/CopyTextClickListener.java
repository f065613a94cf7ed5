/*
 * Click listener, built by ButtonBinder, that starts a download of the promotion's URL through
 * DownloadHelper.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

final class CopyTextClickListener implements View.OnClickListener {
    final Promotion promotion;
    final Activity activity;

    CopyTextClickListener(Promotion promotion, Activity activity) {
        this.promotion = promotion;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = promotion.getDownloadUrl();
        // A null or empty URL makes the click do nothing.
        if (!TextUtils.isEmpty(url)) {
            DownloadHelper.download(activity, url);
        }
    }
}
