/*
 * Applies an activation reply on the handler's thread by clearing the progress indicator, then
 * either updating the card from the reply's data and refreshing the list, or showing a message.
 */
package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.pojo.RechargeCard;

import org.json.JSONException;
import org.json.JSONObject;

class ActivateResultRunnable implements Runnable {
    private final RechargeCardAdapter adapter;
    private final RechargeCard card;

    ActivateResultRunnable(RechargeCardAdapter adapter, RechargeCard card) {
        this.adapter = adapter;
        this.card = card;
    }

    @Override
    public void run() {
        // Dismissed before anything else so every outcome, including an empty reply or a JSON
        // parse failure, clears the progress shown by activateCard.
        adapter.activity.dismissProgress();
        if (TextUtils.isEmpty(adapter.responseJson)) {
            ToastUtil2.showShort("激活失败");
            return;
        }
        try {
            JSONObject obj = new JSONObject(adapter.responseJson);
            int status = obj.getInt("status");
            // msg is read before status is checked, so a reply without it lands in the catch even
            // when status is 0 and the card stays unchanged.
            String msg = obj.getString("msg");
            if (status == 0) {
                JSONObject data = obj.getJSONObject("data");
                card.valid_days = data.getInt("valid_days");
                card.package_status = data.getString("package_status");
                card.active = 1;
                adapter.notifyDataSetChanged();
            } else {//show error msg
                ToastUtil2.showShort(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
