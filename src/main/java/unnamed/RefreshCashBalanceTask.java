/*
 * Fetches the cash balance in the background and copies it into UserInfo on the UI thread. The
 * response must be a JSON array whose element 0 carries status 0 and whose element 1 holds the
 * amount and membership fields.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.utils.Indent;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Refresh the cash balance.
 */
public class RefreshCashBalanceTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = "RefreshCashBalanceTask";

    @Override
    protected String doInBackground(Void... params) {
        return ConnectionManager.getInstance().refreshCashBalance();
    }

    @Override
    public void onPostExecute(String result){
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONArray array = new JSONArray(result);
                if (StatusDecoder.getStatus(array.getString(0)) == 0) {
                    JSONObject object = array.getJSONObject(1);
                    String balance = Indent.formatAmount(object.getInt("remain_balance"));
                    if (balance != null) {
                        // The balance is written only when the formatted value differs from the
                        // stored one.
                        if (!TextUtils.equals(balance, UserInfo.getInstance().getCashBalance())) {
                            UserInfo.getInstance().setCashBalance(balance);
                        }
                    }
                    // These setters run in order, so if a later field is missing, earlier ones are
                    // already updated when the exception is logged.
                    UserInfo.getInstance().setIsVip(object.getInt("member_user"));
                    UserInfo.getInstance().setVipValidity(object.getString("member_deadline"));
                    UserInfo.getInstance().setVipDate(object.getInt("member_remain_days"));
                }
            } catch (Exception e) {
                Logger.verbose(TAG, "refreshCashBalance, error " + e);
            }
        }
    }
}
