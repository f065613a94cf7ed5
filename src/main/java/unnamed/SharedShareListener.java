/*
 * Share callback that reports the channel back to the caller: each result sets result code 20 with
 * the channel id under "channel". A reset does nothing. The result only reaches a caller that
 * started the activity for a result.
 */
package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.SharedActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UmengUtil;

/**
 * 分享结果回调
 */
public class SharedShareListener implements UmengUtil.ShareCallback {

    final SharedActivity activity;

    public SharedShareListener(SharedActivity act) {
        this.activity = act;
    }

    @Override
    public void onShareReset() {

    }

    @Override
    public void onShareResult(int channelID) {
        Intent data = new Intent();
        data.putExtra("channel", channelID);
        activity.setResult(20, data);
    }
}
