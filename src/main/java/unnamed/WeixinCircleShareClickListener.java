/*
 * Opens the share screen in a new task with the report's share extras, marked for the WeChat
 * moments target.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ResultOfReportActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.SharedActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WeixinCircleShareClickListener implements View.OnClickListener {
    final ResultOfReportActivity activity;
    final Bundle shareExtras;

    public WeixinCircleShareClickListener(ResultOfReportActivity activity, Bundle shareExtras) {
        this.activity = activity;
        this.shareExtras = shareExtras;
    }

    @Override
    public void onClick(View v) {
        // This writes into the Bundle given to the constructor, so the value stays there after the
        // click. putExtras then copies the entries into the intent.
        shareExtras.putSerializable("shared_is_without_activity", SHARE_MEDIA.WEIXIN_CIRCLE);
        // FLAG_ACTIVITY_NEW_TASK lets the share screen start as a new task rather than inside the
        // current one.
        Intent intent = new
                Intent(activity, SharedActivity.class).setFlags(Intent
                .FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(shareExtras);
        activity.startActivity(intent);
    }
}
