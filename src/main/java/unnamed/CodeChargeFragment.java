/*
 * Screen for redeeming a prepaid code. bindViews wires the input container, code field, charge
 * button and help link to small listener classes, which reach back into the package-visible
 * codeInput, chargeButton and activity fields. CodeTextWatcher groups the typed characters and
 * enables the button. The button runs ChargeTask, which sends the code off the main thread and
 * parses a JSON array reply. On success, a pay-info object built from the reply goes to the
 * PayCallback2 host captured in CallbackFragment.onAttach. onResume shows the user's cached cash
 * balance.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.payment.PayChannel;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值码充值界面
 * 包括输入框,充值按钮,如何购买的按钮
 */
public class CodeChargeFragment extends CallbackFragment {

    private static final String TAG = "CodeChargeFragment";

    private LinearLayout inputContainer;
    /**
     * Package-visible so that ChargeTask and the listener classes can use it; ChargeTask checks it
     * for null before showing or dismissing progress.
     */
    BackActionBarActivity activity;
    /**
     * Read and rewritten by CodeTextWatcher, read by ChargeClickListener3, and used by the
     * keyboard helpers for its window token.
     */
    EditText codeInput;
    Button chargeButton;
    private LinearLayout howToBuyLayout;
    private TextView balanceView;

    /**
     * Must run after bindViews has assigned the views; each listener keeps this fragment and reads
     * its fields only when it fires.
     */
    private void bindListeners(){
        inputContainer.setOnClickListener(new ShowKeyboardListener(this));
        codeInput.addTextChangedListener(new CodeTextWatcher(this));
        chargeButton.setOnClickListener(new ChargeClickListener3(this));
        howToBuyLayout.setOnClickListener(new HowToBuyClickListener(this));
    }

    private void bindViews(View content){
        inputContainer = (LinearLayout)content.findViewById(R.id.container_input);
        balanceView = (TextView) content.findViewById(R.id.tv_user_balance);
        codeInput = (EditText)content.findViewById(R.id.et_prepaidcodeinput);
        chargeButton = (Button)content.findViewById(R.id.btn_charge);
        howToBuyLayout = (LinearLayout)content.findViewById(R.id.ll_howtobuy);
        // Starts disabled; CodeTextWatcher enables it once the field holds a non-space character,
        // and ChargeTask enables it again when a request finishes or is cancelled.
        chargeButton.setEnabled(false);
        this.bindListeners();
    }

    /**
     * Does nothing until onCreateView has bound balanceView.
     */
    public void setBalance(String balance){
        if(balanceView != null){
            balanceView.setText(balance);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BackActionBarActivity, in addition to the PayCallback2 cast done
        // by the superclass.
        this.activity = (BackActionBarActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_code_charge,container,false);
        bindViews(content);
        Logger.debug(TAG, "container id " + container.getId());
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: a balance of 12.5 is shown as 12.5 followed by the escaped unit suffix; a null
        // or empty balance shows an empty string with no suffix.
        String cash = TextUtils.isEmpty(UserInfo.getInstance().getCashBalance()) ? "" : (UserInfo.getInstance().getCashBalance() + "\u5143" );
        this.setBalance(cash);
    }

    /**
     * Single-use task: the first parameter is the space-free code, the background step returns the
     * raw server reply string, and the UI is updated on the main thread in onPreExecute,
     * onPostExecute and onCancelled.
     */
    class ChargeTask extends AsyncTask<String,Void,String>{

        //供外部的延时任务访问所属的Fragment
        final CodeChargeFragment owner = CodeChargeFragment.this;

        /**
         * Disables the button before the request starts, so a second tap cannot launch a parallel
         * charge while this one runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            chargeButton.setEnabled(false);
            if(activity != null){
                activity.showProgress("\u52a0\u8f7d\u4e2d..");
            }
            chargeButton.setText("\u5145\u503c\u4e2d..");
        }

        @Override
        protected String doInBackground(String... params) {
            return requestCharge(params);
        }

        /**
         * Expects at least one parameter; only params[0] is sent to the server.
         */
        protected String requestCharge(String... params){
            String code = params[0];
            return ConnectionManager.getInstance().codeChargeConfirm(code);
        }

        @Override
        protected void onPostExecute(String s) {
            handleResult(s);
        }

        /**
         * Reply shape, as parsed below: element 0 is a status string decoded by StatusDecoder, and
         * element 1 is a JSON object string with status and msg. Example: a decoded status of 0
         * with inner status 0 counts as success; any other inner status shows msg, and any other
         * decoded status shows StatusDecoder's message.
         */
        protected void handleResult(String result){
            super.onPostExecute(result);
            // The button and progress indicator are restored before parsing, so they come back
            // even when parsing fails below.
            chargeButton.setEnabled(true);
            chargeButton.setText("\u7acb\u5373\u5145\u503c");
            if(activity != null){
                activity.dismissProgress();
            }
            try {
                if(result == null && activity != null){
                    ToastUtil2.showShort(activity.getResources().getString(R.string.connecting_to_wrong));
                }else{
                    // Malformed JSON or missing keys throw JSONException, which is only logged, so
                    // no toast or callback is shown.
                    JSONArray jsonArray = new JSONArray(result);
                    int responseStatus = StatusDecoder.getStatus(jsonArray.getString(0));
                    if(responseStatus == 0){
                        JSONObject contentObj = new JSONObject(jsonArray.getString(1));
                        int status = contentObj.getInt("status");
                        String msg = contentObj.getString("msg");
                        if(status == 0)
                        {
                            // Hides the keyboard after 200 ms. The Handler is created in
                            // onPostExecute, which runs on the main thread, so the runnable also
                            // runs there.
                            new Handler().postDelayed(new HideKeyboardRunnable(this),200);
                            if(callback != null){
                                // Built from the whole inner object and tagged with a fixed
                                // channel before it is handed to the host activity.
                                ObtezoPayInfo payInfo = new ObtezoPayInfo(contentObj);
                                payInfo.setChannel(PayChannel.OBTEZO);
                                callback.onPayInfo(payInfo);
                            }
                        }
                        else
                        {
                            ToastUtil2.showShort(msg);
                        }
                    }else{
                        String msg = StatusDecoder.getMessage(jsonArray.getString(0));
                        ToastUtil2.showShort(msg);
                    }
                }
            } catch (JSONException e) {
                Logger.debug(TAG,"onPostExecute error: " + e);
            }
        }

        @Override
        protected void onCancelled() {
            // Restores the button label and enabled state so the user can retry after a
            // cancellation.
            super.onCancelled();
            chargeButton.setEnabled(true);
            chargeButton.setText("\u7acb\u5373\u5145\u503c");
        }
    }

}
