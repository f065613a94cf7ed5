/*
 * Volley listener for the wallet screen that parses a JSON response and, when status is 0, shows
 * the remaining homework-correction count in the cash amount text.
 */
package unnamed;

import android.view.View;
import com.android.volley.Response;
import com.obtezo.zuoyeshenqi.afanti.activity.MyNewWalletActivity;

import org.json.JSONObject;

public class HomeworkRemainResponseListener implements Response.Listener<String> {

    final MyNewWalletActivity activity;

    public HomeworkRemainResponseListener(MyNewWalletActivity myNewWalletActivity) {
        this.activity = myNewWalletActivity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            // The msg and data keys are read before the status is checked, so a response missing
            // either key throws; the empty catch swallows any parse failure and leaves the text
            // unchanged.
            json.getString("msg");
            JSONObject data = json.getJSONObject("data");
            if (status == 0) {
                int remain = data.getInt("homework_remain");
                MyNewWalletActivity.getCashAmountText(this.activity).setVisibility(View.VISIBLE);
                // For homework_remain 5 the text reads "作业批改还剩5次" (5 homework corrections
                // remaining).
                MyNewWalletActivity.getCashAmountText(this.activity).setText("作业批改还剩" + remain + "次");
            }
        } catch (Exception e) {
        }
    }
}
