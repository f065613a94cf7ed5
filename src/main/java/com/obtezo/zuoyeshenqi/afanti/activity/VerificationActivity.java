package com.obtezo.zuoyeshenqi.afanti.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.VerificationMessageHandler;
import unnamed.VerificationScrollRunnable;
import unnamed.VerificationCodeTextWatcher;
import unnamed.VerificationSendClickListener;
import unnamed.VerificationCloseClickListener;
import unnamed.VerificationShowKeyboardRunnable;
import unnamed.VerificationLayoutListener;
import unnamed.VerificationResendClickListener;
import unnamed.VerificationCodeFetchThread;
import unnamed.VerificationSubmitRunnable;
import unnamed.VerificationPanelClickListener;
import unnamed.VerificationPanelTabClickListener;
import unnamed.VerificationPanelCancelListener;
import unnamed.AnalyticsUtils;
import unnamed.StatusDecoder;
import unnamed.Logger;
import unnamed.PrefsManager;
import unnamed.ToastUtil2;
import unnamed.BackgroundExecutor;

/**
 * Activity where the user enters the verification code sent to a phone number.
 */
public class VerificationActivity extends BackActionBarActivity {
    private static final String TAG = "VerificationActivity";
    // Observer to observe messages, used to catch verification number
    private SmsObserver smsObserver;
    // Id of the last verification code request
    private int lastRequestId = -1;
    // Handler for messages handled on the main thread
    private Handler handler = new VerificationMessageHandler(VerificationActivity.this);

    private RotateAnimation rotateAnimation;

    // Layout elements
    private EditText codeInput;
    private TextView resendText, submitView, hintText, titleView;
    private ImageView loadingIcon, voiceButton;
    private LinearLayout resendLayout;
    private RelativeLayout submitLayout;
    private ScrollView scrollView;

    // Phone number for verification
    private String phoneNumber;
    // Verification id for retrieving verification code from server
    private String verificationCodeId;
    // Verification code passed on to the next step
    private String verificationCode;
    // Countdown length in seconds before a new code can be requested
    private final static long RESEND_INTERVAL_SECONDS = 30;

    // Mode of activity: register, forget password, reset password or bind phone number
    private int mode = 1;

    // Countdown timer's object
    private ResendCountdownTimer countDownTimer;

    // Accessors used by the handlers and listeners of this screen
    public static int setLastRequestId(VerificationActivity activity, int requestId) {
        // Returns the id it stores so that callers can use it in an expression.
        activity.lastRequestId = requestId;
        return requestId;
    }

    public static RelativeLayout getSubmitLayout(VerificationActivity activity) {
        return activity.submitLayout;
    }

    public static String setVerificationCode(VerificationActivity activity, String code) {
        activity.verificationCode = code;
        return code;
    }

    public static void scrollDelayed(VerificationActivity activity, long delayMillis, int offset) {
        activity.scrollDelayed(delayMillis, offset);
    }

    public static void handleVerifyResult(VerificationActivity activity, Object result) {
        activity.handleVerifyResult(result);
    }

    public static TextView getSubmitView(VerificationActivity activity) {
        return activity.submitView;
    }

    public static EditText getCodeInput(VerificationActivity activity) {
        return activity.codeInput;
    }

    public static int getLastRequestId(VerificationActivity activity) {
        return activity.lastRequestId;
    }

    public static ScrollView getScrollView(VerificationActivity activity) {
        return activity.scrollView;
    }

    public static void startVoiceVerification(VerificationActivity activity) {
        activity.startVoiceVerification();
    }

    public static int getMode(VerificationActivity activity) {
        return activity.mode;
    }

    public static String getPhoneNumber(VerificationActivity activity) {
        return activity.phoneNumber;
    }

    public static Handler getHandler(VerificationActivity activity) {
        return activity.handler;
    }

    public static String getVerificationCodeId(VerificationActivity activity) {
        return activity.verificationCodeId;
    }

    public static String getVerificationCode(VerificationActivity activity) {
        return activity.verificationCode;
    }


    /**
     * Extract verification code from messages.
     *
     * @param messages received message, should be 6 digit number
     * @return 6 digit verification code
     */
    private String extractCode(String messages) {
        // Extract verification code from messages, expected to be six digit number
        String code = null;
        // Dots are included in the character class, so "12.345" is one match of length 6 and can
        // be returned. When several 6-character runs occur, the last one wins. Returns null when
        // there is none.
        Matcher matcher = Pattern.compile("[0-9\\.]+").matcher(messages);
        while (matcher.find()) {
            if (matcher.group().length() == 6) {
                code = matcher.group();
            }
        }
        return code;
    }

    // SMS observer class registered to system so as to
    // detect possible SMS carrying verification code
    class SmsObserver extends ContentObserver {
        private Cursor cursor = null;

        public SmsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The observer still fires without READ_SMS; in that case the inbox is simply not
            // read.
            int hasReadSmsPermission = checkCallingOrSelfPermission(Manifest.permission.READ_SMS);
            if (hasReadSmsPermission == PackageManager.PERMISSION_GRANTED) {
                // Read SMS
                cursor = managedQuery(Uri.parse("content://sms/inbox"), new String[]{"_id",
                                "address", "read", "body"}, " address LIKE ? and read=?",
                        new String[]{"10690%", "0"}, "_id desc");
                // Only the newest unread message matching the address pattern is used ("_id desc"
                // order).
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int index = cursor.getColumnIndex("body");
                    String msgBody = cursor.getString(index);
                    String code = extractCode(msgBody);
                    if (!TextUtils.isEmpty(code)) {
                        // Display code on screen and move curser to end
                        codeInput.setText(code);
                        codeInput.setSelection(code.length());

                        // Update hint to be effective verification
                        hintText.setText("已帮你自动读写并填入验证码");
                        hintText.setEnabled(false);
                        // Set flag of message to be read
                        ContentValues values = new ContentValues();
                        // Marking the message read keeps the next change notification from
                        // selecting it again.
                        values.put("read", "1");
                        getContentResolver().update(Uri.parse("content://sms/inbox"),
                                values, " _id=?", new String[]{"" + cursor.getInt(0)});
                    }
                }
                // managedQuery cursors are tied to the activity lifecycle; they are closed by hand
                // only below API 14.
                if (Build.VERSION.SDK_INT < 14) {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        hideActionBar();
        // Order matters: bindViews finds the views, readIntentExtras reads the intent and uses
        // titleView, and attachListenersAndStartCountdown attaches listeners and starts the
        // countdown using phoneNumber.
        bindViews();
        readIntentExtras();
        attachListenersAndStartCountdown();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registration in onResume, which creates a new observer each time.
        getContentResolver().unregisterContentObserver(smsObserver);
    }

    /**
     * Finishes this activity, passing RESULT_OK on when the next step succeeded
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes in both cases; RESULT_OK is passed on only when the next screen reported
        // success.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Start another activity, pass phone number, verification code/code id
     */
    public void openPasswordSetting() {

        Intent intent = new Intent();
        intent.setClass(VerificationActivity.this, PasswordSettingActivity.class);
        // The request code is the mode, so onActivityResult receives every mode the same way.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TEL_NUM", phoneNumber);
        intent.putExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", mode);
        intent.putExtra("VERIFICATION_CODE_ID", verificationCodeId);
        intent.putExtra("VERIFICATION_CODE", verificationCode);
        startActivityForResult(intent, mode);
    }

    public void attachListenersAndStartCountdown() {
        // On hint text clicked, show the resend options
        hintText.setOnClickListener(new ResendOptionsListener());
        // On input change
        codeInput.addTextChangedListener(new VerificationCodeTextWatcher(VerificationActivity.this));
        // On resend layout clicked
        resendLayout.setOnClickListener(new VerificationSendClickListener(VerificationActivity.this));
        // On voice button clicked
        voiceButton.setOnClickListener(new VerificationCloseClickListener(VerificationActivity.this));
        // Popup keyboard
        codeInput.requestFocus();
        // The keyboard is shown after a 500 ms delay, giving the layout time to settle first.
        codeInput.postDelayed(new VerificationShowKeyboardRunnable(this), 500);
        // Add a layout change listener to scroll view
        // To avoid being blocked by soft keyboard
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new VerificationLayoutListener(VerificationActivity.this));
        submitLayout.setOnClickListener(new VerificationResendClickListener(VerificationActivity.this));
        //Start counting down
        startCountdown(RESEND_INTERVAL_SECONDS);
    }

    @Override
    public void onResume() {
        // Start listening to message box
        super.onResume();
        smsObserver = new SmsObserver(new Handler());
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
    }

    public void readIntentExtras() {
        // Get phone number and verification id, and operation intent from last activity
        phoneNumber = getIntent().getStringExtra("PHONE_NUM");
        // A missing extra gives "0", not null, because it is read as a long with default 0.
        verificationCodeId = String.valueOf(getIntent().getLongExtra(
                "VERIFICATION_CODE_ID", 0));
        // Defaults to 1 (register). Only mode 2 requests a code on entry; the other modes expect
        // one to have been sent already.
        mode = getIntent().getIntExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", 1);
        if (mode == 1) {
            titleView.setText("注册");
        }else if (mode == 3) {
            titleView.setText("重置密码");
        }else if (mode == 2) {
            titleView.setText("找回密码");
            // Request a verification code
            resendCode(0);
        } else if (mode == 5) {
            titleView.setText("绑定手机号");
        }

        // Prepare animation
        rotateAnimation = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    private void bindViews() {
        // Find views by ids
        scrollView = (ScrollView) findViewById(R.id.verify_scroll_view);
        titleView = (TextView) findViewById(R.id.verifyTitle);
        codeInput = (EditText) findViewById(R.id.verificationCodeEditText);
        resendText = (TextView) findViewById(R.id.resendVerificationCodeTextView);
        submitLayout = (RelativeLayout) findViewById(R.id.submitVerificationCodeLayout);
        submitView = (TextView) findViewById(R.id.submitCodeTextView);
        hintText = (TextView) findViewById(R.id.verificationHintTextView);
        resendLayout = (LinearLayout) findViewById(R.id.resendVerificationCodeLayout);
        loadingIcon = (ImageView) findViewById(R.id.verify_submitting_img);
        voiceButton = (ImageView) findViewById(R.id.verify_voice_button);
        //Disable submitLayout button first
        submitLayout.setEnabled(false);
        setStatusBarHoldView(findViewById(R.id.verify_status_bar_hold_view));
    }

    /**
     * Request a new verification code
     *
     * @param requestId id of the this request
     */
    public void resendCode(int requestId) {
        // Reset resend button to be disabled
        startCountdown(30);
        AnalyticsUtils.trackEventByResId(R.string.ga_session_request_new_verification_code, VerificationActivity.this);
        String deviceId = PrefsManager.getInstance().getString("INSTALL_ID", null);
        // No request is made when the number does not pass the check, yet the countdown has
        // already started.
        if (ObtezoUtils.isPhoneNumber(phoneNumber)) {
            //Send verification Code to phone number.
            // New thread to send request
            new VerificationCodeFetchThread(VerificationActivity.this, deviceId, requestId).start();
        }
    }

    /**
     * Handles the server response to a verification code request.
     *
     * @param result the raw response, or null if the request failed
     */
    public void handleSendCodeResponse(String result) {
        // A null result means the network request failed.
        if (result == null) {
            //Message Hint to show that network is not successful.
            ToastUtil2.showLong(getResources().getString(R.string.register_network_error_hint));
        } else if (StatusDecoder.getFirstStatus(result) == 0) {
            // Get verification code id from the returned JSON
            try {
                // Parse result
                JSONArray unifiedMsg = new JSONArray(result);
                // On success, index 1 of the response carries verification_code_id, which
                // overwrites the id taken from the intent.
                String data = unifiedMsg.getString(1);
                JSONObject uData = new JSONObject(data);
                verificationCodeId = uData.getString("verification_code_id");
            } catch (Exception e) {
                Toast.makeText(this, "数据解析错误", Toast.LENGTH_LONG).show();
                Logger.verbose(TAG, "Error: " + e);
            }
        } else {
            try {
                // Parse result
                JSONArray unifiedMsg = new JSONArray(result);
                // On failure, index 0 carries the status object; a message is shown only for
                // status 4.
                String data = unifiedMsg.getString(0);
                JSONObject uData = new JSONObject(data);
                int status = uData.getInt("status");
                if (status == 4) {
                    if (mode == 1 || mode == 2) {
                    } else if (mode == 3) {
                    }
                    ToastUtil2.showShort(uData.getString("msg"));
                }
            } catch (Exception e) {
                Logger.debug(TAG, "Error: " + e);
            }
        }
    }

    // Handles the result of submitting the verification code
    private void handleVerifyResult(Object result) {
        // Inputs are enabled again and the spinner stopped before the result is checked, so every
        // outcome restores the screen.
        enableInputs();
        stopLoadingAnimation();
        if (result == null) {
            ToastUtil2.showShort("验证失败");
        } else if (StatusDecoder.getFirstStatus(result.toString()) == 0) {
            openPasswordSetting();
        } else {
            ToastUtil2.showShort("验证码输入错误");
        }
    }

    private void scrollDelayed(long delayMillis, int offset) {
        scrollView.postDelayed(new VerificationScrollRunnable(this, offset), delayMillis);
    }

    // Request voice verification
    private void startVoiceVerification() {
        // Disable inputs while the request is running
        disableInputs();
        // Change loading sign
        startLoadingAnimation();
        BackgroundExecutor.execute(new VerificationSubmitRunnable(VerificationActivity.this));
    }


    // Prevent user from inputing codes
    private void disableInputs() {
        codeInput.setEnabled(false);
        submitLayout.setEnabled(false);
        submitView.setEnabled(false);
    }

    // Allow user to input again
    private void enableInputs() {
        codeInput.setEnabled(true);
        submitLayout.setEnabled(true);
        submitView.setEnabled(true);
    }

    // Starts the resend countdown and disables resending until it finishes
    private void startCountdown(long seconds) {
        // Any running timer is cancelled first so two timers never update the same views.
        cancelCountdown();
        // Counts in milliseconds with one tick per second, for example 30 s gives 30000 ms.
        countDownTimer = new ResendCountdownTimer(1000L * seconds, 1000L);
        countDownTimer.start();
        resendText.setText("重新获取" + seconds + "s");
        hintText.setText(Html.fromHtml("短信验证码已发送到<font color='#0099dd'>" + phoneNumber
                + "</font>"));
        hintText.setEnabled(false);
        resendLayout.setEnabled(false);
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Countdown timer for the resend button
     */
    class ResendCountdownTimer extends CountDownTimer {
        /**
         * Only tracks the last tick; starts at the default interval regardless of the length
         * passed in.
         */
        long remainingSeconds = RESEND_INTERVAL_SECONDS;

        private void setRemainingSeconds(long remainingSeconds) {
            this.remainingSeconds = remainingSeconds;
        }

        public ResendCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // After the countdown the hint becomes clickable and offers voice verification.
            hintText.setText(Html.fromHtml("收不到短信，尝试" + "<u><font color='#0099dd'>" + "语音验证" + "</font></u>".trim()));
            hintText.setEnabled(true);
            resendText.setText("重新获取");
            resendLayout.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, so a tick at 29 600 ms shows "29s".
            resendText.setText("重新获取" + millisUntilFinished / 1000 + "s");
            setRemainingSeconds(millisUntilFinished / 1000);
        }
    }

    private void startLoadingAnimation() {
        loadingIcon.startAnimation(rotateAnimation);
        loadingIcon.setVisibility(View.VISIBLE);
    }

    private void stopLoadingAnimation() {
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows a dialog with options to resend the code or to ask for voice verification.
     */
    public class ResendOptionsListener implements View.OnClickListener {
        public final VerificationActivity activity = VerificationActivity.this;
        private AlertDialog optionsDialog;

        ResendOptionsListener() {
        }

        private void dismissOptionsDialog() {
            if (this.optionsDialog != null) {
                if (this.optionsDialog.isShowing()) {
                    this.optionsDialog.dismiss();
                }
            }
        }

        /**
         * Static entry point used by the dialog's click and cancel listeners to close it.
         */
        public static void dismissOptionsDialog(ResendOptionsListener listener) {
            listener.dismissOptionsDialog();
        }

        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(VerificationActivity.this);
            View dialogView = getLayoutInflater().inflate(R.layout.verification_options_dialog, null);
            builder.setView(dialogView);
            // A new dialog is built on each click, and the field keeps only the latest one for
            // dismissing.
            optionsDialog = builder.create();
            // Resend verification code
            TextView resendVerificationCodeTextView = (TextView) dialogView
                    .findViewById(R.id.resendOptionTextView);
            resendVerificationCodeTextView
                    .setOnClickListener(new VerificationPanelClickListener(ResendOptionsListener.this));
            // Ask for voice verification
            TextView askForVoiceVerificationTextView = (TextView) dialogView
                    .findViewById(R.id.getVoiceVerificationTextView);
            askForVoiceVerificationTextView
                    .setOnClickListener(new VerificationPanelTabClickListener(ResendOptionsListener.this));
            optionsDialog.setOnCancelListener(new VerificationPanelCancelListener(ResendOptionsListener.this));
            // Touching outside does not close the dialog; back still cancels it through the cancel
            // listener.
            optionsDialog.setCanceledOnTouchOutside(false);
            // Show dialog
            optionsDialog.show();
        }

    }
}
