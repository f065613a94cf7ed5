/*
 * Fetches the current user's profile from get_user_info with a GET request and loads it into
 * UserInfo. It then fills in whichever views and callback were supplied through the constructor or
 * setters. load queues the Volley request; the response or error listener then calls updateViews
 * with a status, where 0 is success. The other values mean failure: 1000 if the reply could not be
 * parsed far enough to read a status, 1003 for a ParseException and 1007 for a network error. Any
 * nonzero status leads only to onLoadFailed, if a callback is set.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.FcloverView;

import java.lang.ref.WeakReference;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextLimiter {
    private static final String TAG = "GetUserInfoTask";
    /**
     * Only the balance view is held weakly; the other views are held strongly for as long as this
     * object lives.
     */
    private WeakReference<TextView> balanceRef;
    private TextView balanceText;
    private TextView attentionText;
    private TextView fanText;
    private TextView postCountText;
    private TextView acceptedCountText;
    private TextView replyCountText;
    private TextView searchCountText;
    private TextView acceptingCountText;
    private SeekBar seekBar;
    private LoadCallback callback;
    private FcloverView fcloverView;

    public TextLimiter() {
    }

    public TextLimiter(TextView balanceView) {
        this.balanceRef = new WeakReference(balanceView);
    }

    public TextLimiter(TextView balanceView, TextView searchCountText, TextView postCountText, TextView acceptingCountText, TextView acceptedCountText, TextView replyCountText) {
        this.balanceRef = new WeakReference(balanceView);
        this.searchCountText = searchCountText;
        this.postCountText = postCountText;
        this.acceptingCountText = acceptingCountText;
        this.acceptedCountText = acceptedCountText;
        this.replyCountText = replyCountText;
    }

    public interface LoadCallback {
        void onLoaded();

        void onLoadFailed();
    }

    class UserInfoResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            // Stays 1000 when the JSON fails before the status is decoded, so that case counts as
            // a failure.
            int status = 1000;
            try {
                JSONArray jsonArray = new JSONArray(response);
                status = StatusDecoder.getStatus(jsonArray.getString(0));
                if (status == 0) {
                    JSONObject infoJson = new JSONObject(jsonArray.getString(1));
                    // UserInfo is updated only on success; on failure the views below keep reading
                    // its previous values.
                    UserInfo.getInstance().initWithJSONObject(infoJson);
                }
            } catch (JSONException jsonEx) {
                Logger.debug(TAG, "ResponseListener error " + jsonEx);
            } catch (ParseException parseException) {
                Logger.verbose("getUserInfo ParseException", parseException.toString());
                // On this path updateViews then runs a second time below, with whatever status had
                // been read.
                updateViews(1003);
            } catch (Exception e) {
                Logger.verbose(TAG, "getUserInfo" + e);
            }
            updateViews(status);
        }
    }


    class UserInfoErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            Logger.verbose(TAG, "Get user info error: " + error);
            // Any Volley error, including a timeout, is reported as 1007.
            updateViews(1007);
        }
    }

    private void updateViews(Integer status) {
        Logger.debug(TAG, "onPostExecute: status is " + status);
        int account_balance = UserInfo.getInstance().getAccount_balance();
        // The balance views are updated only when the stored balance is not negative.
        if (status == 0 && account_balance >= 0) {
            if (balanceRef != null && balanceRef.get() != null)
                balanceRef.get().setText("" + account_balance);
            if (seekBar != null) {
                // The slider is capped at 50: a balance of 120 gives max 50, and a balance of 30
                // gives 30.
                seekBar.setMax(Math.min(account_balance, 50));
            }
            if (balanceText != null && seekBar != null) {
                // Shows "progress/balance", for example "10/120".
                String text = seekBar.getProgress() + "/" + account_balance;
                balanceText.setText(text);
            }
            // Persists the balance through the application object.
            LeshangxueApplication.getInstance().saveAccountBalance(UserInfo.getInstance().getAccount_balance());
        }
        if (status == 0) {
            if (acceptedCountText != null) acceptedCountText.setText(UserInfo.getInstance().getNum_accepted());
            if (acceptingCountText != null) acceptingCountText.setText(UserInfo.getInstance().getNum_accepting());
            if (postCountText != null) postCountText.setText(UserInfo.getInstance().getNum_post());
            if (replyCountText != null) replyCountText.setText(UserInfo.getInstance().getNum_reply());
            if (searchCountText != null) searchCountText.setText(UserInfo.getInstance().getNum_search());
            if (attentionText != null) attentionText.setText("" + UserInfo.getInstance().getAttentionNum());
            if (fanText != null) fanText.setText("" + UserInfo.getInstance().getFanNum());
            if (callback != null) callback.onLoaded();
            // The secret id is saved only when it differs from the value already stored under
            // SECRET_USER_ID.
            if (!PrefsManager.getInstance().getString("SECRET_USER_ID", "")
                    .equals(UserInfo.getInstance().getSecretId())) {
                LeshangxueApplication.getInstance().saveSecretUserId(UserInfo.getInstance().getSecretId());
            }
        } else if (callback != null) {
            callback.onLoadFailed();
        }
    }

    private void requestUserInfo() {
        FormRequest2 request = new FormRequest2.Builder()
                .setUrl(ObtezoUtils.DEFAULT_HOST + "/get_user_info/")
                .setMethod(Request.Method.GET)
                .setListener(new UserInfoResponseListener())
                .setErrorListener(new UserInfoErrorListener())
                .build();
        NetworkManager.getInstance().addRequest(request);
    }

    /**
     * The setters only store references, so views passed after the reply has arrived are not
     * filled for that load.
     */
    public void load() {
        requestUserInfo();
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void setBalanceText(TextView balance) {
        this.balanceText = balance;
    }

    public void setCountViews(TextView attention, TextView fan) {
        this.attentionText = attention;
        this.fanText = fan;
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    public void setFcloverView(FcloverView fcloverView) {
        this.fcloverView = fcloverView;
    }
}
