/*
 * Shares the activity's share info to SHARE_MEDIA.QZONE through its UmengUtil. If either the util
 * or the share info is null, the tap returns early and nothing is shared.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.SharedActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharedQzoneClickListener implements View.OnClickListener {

    final SharedActivity activity;

    public SharedQzoneClickListener(SharedActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {

        if (SharedActivity.getUmengUtil(activity) == null
                || SharedActivity.getShareInfo(activity) == null) {
            return;
        }
        SharedActivity.getUmengUtil(activity).share(
                SHARE_MEDIA.QZONE,
                SharedActivity.getShareInfo(activity));

    }
}
