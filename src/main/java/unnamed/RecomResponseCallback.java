/*
 * Handles the reply to a teacher-recommendation request. Nothing happens once the activity is
 * marked ready, and a null reply finishes it. Otherwise element 0 of the JSON array is decoded
 * into a status. Status 0 with valid connection data opens the white-board activity and closes
 * this one. Any other status hides the root layout and shows the first avatar with a message that
 * no teacher is available right now. Parse failures are only logged.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.WiseRecomActivtiy;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

import org.json.JSONArray;

public class RecomResponseCallback implements RecommendTeacherTask.ResultCallback {
    final WiseRecomActivtiy activity;

    public RecomResponseCallback(WiseRecomActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        // ResultOkClickListener sets this flag before finishing, so a reply that arrives after the
        // user confirmed is ignored.
        if (WiseRecomActivtiy.isReady(activity)) {
            return;
        }
        if (result == null) {
            ToastUtil2.showShort("");
            activity.finish();
        } else {
            try {
                // The reply must be a JSON array; its element 0 is the status string that
                // StatusDecoder turns into a message and a numeric id.
                JSONArray jsonArray = new JSONArray(result);
                String status = jsonArray.getString(0);
                String msg = StatusDecoder.getMessage(status);
                int statusId = StatusDecoder.getStatus(status);
                if (statusId == 0) {
                    WhiteBoardConnectInfo connectInfo = new WhiteBoardConnectInfo();
                    // The whole reply is parsed again as connection info; if that fails isValid,
                    // only a log line is written and the screen is left as it is.
                    connectInfo.parseFromArray(result);
                    if (connectInfo.isValid()) {
                        Bundle bundle = new Bundle();
                        // The info travels as a Parcelable under the key connectInfo, so the
                        // started activity has to read that key.
                        bundle.putParcelable("connectInfo", connectInfo);
                        Intent it = new Intent(activity, WhiteBoardActivity.class);
                        it.putExtras(bundle);
                        activity.startActivity(it);
                        activity.finish();
                    } else {
                        Logger.verbose("WiseRecomActivtiy", "返回数据格式出错");
                    }
                } else if (statusId == 206) {
                    WiseRecomActivtiy.getRootLayout(activity).setVisibility(View.GONE);
                    WiseRecomActivtiy.getFirstAvatar(activity).setVisibility(View.VISIBLE);
                    WiseRecomActivtiy.getTipText(activity).setText("当前没有适合你的老师,\n等会儿再试吧");
                    WiseRecomActivtiy.getConfirmButton(activity).setText("");
                } else {
                    WiseRecomActivtiy.getRootLayout(activity).setVisibility(View.GONE);
                    WiseRecomActivtiy.getFirstAvatar(activity).setVisibility(View.VISIBLE);
                    WiseRecomActivtiy.getTipText(activity).setText("当前没有适合你的老师,\n等会儿再试吧");
                    WiseRecomActivtiy.getConfirmButton(activity).setText("");
                }
            } catch (Exception e) {
                // A malformed array or a missing element lands here and is only logged, so the
                // screen stays unchanged.
                Logger.verbose("WiseRecomActivtiy", "error, " + e);
            }
        }
    }
}
