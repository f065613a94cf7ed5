/*
 * Collects a password for the phone number passed in the intent, for registration, reset, login or
 * phone binding, as selected by the intent's mode value. The mode sets the title and which
 * controls show, and the input, checkbox, submit area and links are wired to listener classes
 * built around this activity. Submitting either runs AccountRequestThread behind a progress
 * message, or, in loginAccount, sends an MD5 hash of the password to LoginApi with response and
 * error listeners. The static accessors let those outside classes read and change the activity's
 * private state.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import unnamed.AccountRequestThread;
import unnamed.FinishClickListener2;
import unnamed.KeyboardLayoutListener2;
import unnamed.LoginApi;
import unnamed.PasswordErrorListener;
import unnamed.PasswordLengthWatcher;
import unnamed.PasswordResponseListener;
import unnamed.PasswordSettingHandler;
import unnamed.PasswordSubmitListener;
import unnamed.PasswordVisibilityListener;
import unnamed.ScrollToRunnable;
import unnamed.ShowKeyboardRunnable;
import unnamed.VerificationNavigationListener;

public class PasswordSettingActivity extends BackActionBarActivity {
    private static final int REQUEST_CODE_RESET = 29048;

    private static final int REQUEST_CODE_REGISTER = 464776;
    private static final int REQUEST_CODE_VERIFY = 29047;

    public EditText passwordInput = null;
    private TextView titleView;
    private ImageView togglePasswordIcon;
    private TextView skipView;
    private TextView hintView = null;
    public ScrollView scrollView = null;

    private CheckBox agreeCheckBox;
    private TextView loginLink;
    private RelativeLayout submitLayout;
    private TextView submitButton;

    // the phone number passed in the intent
    public String telNum = null;

    public int unusedFlag = -1;

    public String pendingPassword = null;

    // the encrypted password sent with the login request
    public String encryptedPassword = null;

    // 1 register, 2 or 3 reset password, 4 login, 5 bind phone number; -1 by default
    private int mode = -1;

    // the verification code passed in the intent
    private String verificationCodeId;
    private String verificationCode = null;

    private Handler uiHandler = new PasswordSettingHandler(this);

    /**
     * Starts at -1; it is changed only through setRetryCount.
     */
    private int retryCount = -1;

    private String password;

    /**
     * Runs a ScrollToRunnable on the scroll view after delay milliseconds, passing tag through to
     * it.
     */
    private void postDelayedCheck(long delay, int tag)
    {
        scrollView.postDelayed(new ScrollToRunnable(this, tag), delay);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_setting;
    }

    /**
     * The progress message is shown before the thread starts, so it is visible for the whole
     * request.
     */
    public void registerAccount(View view) {
        showProgress("正在设置..");
        AccountRequestThread thread = new AccountRequestThread(this);
        thread.start();
    }

    public void finishWithResultOk() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * RESULT_OK is set before finishing, so the caller sees success even though the user lands on
     * the invite screen. The extra marks where that screen was opened from.
     */
    public void startInviteFriendAndFinish() {
        setResult(RESULT_OK);

        Intent intent = new Intent();
        intent.setClass(this, InviteFriendActivity.class);
        intent.putExtra("FROM_PASSWORDACTIVITY", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful child screen also ends this one with RESULT_OK; other results leave it
        // open.
        if (resultCode == RESULT_OK) {

            setResult(RESULT_OK);

            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        // Must run before bindViews, which picks the title and controls from mode.
        readIntentExtras();
        bindViews();
    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        telNum = intent.getStringExtra("TEL_NUM");
        mode = intent.getIntExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", 1);
        verificationCodeId = intent.getStringExtra("VERIFICATION_CODE_ID");
        verificationCode = intent.getStringExtra("VERIFICATION_CODE");
    }

    public void bindViews() {
        titleView = (TextView) findViewById(R.id.reg_tv_title);
        passwordInput = (EditText) findViewById(R.id.reg_et_password);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_show_password);
        loginLink = (TextView) findViewById(R.id.btn_login);
        submitLayout = (RelativeLayout) findViewById(R.id.rl_submit_layout);
        submitButton = (TextView) findViewById(R.id.tv_submit_button);
        scrollView = (ScrollView) findViewById(R.id.sv_password_scroll);
        hintView = (TextView) findViewById(R.id.reg_password_mode_hint);
        skipView = (TextView) findViewById(R.id.btn_password_skip);
        togglePasswordIcon = (ImageView) findViewById(R.id.iv_password_close);
        hintView.setText("");
        // The submit area starts disabled.
        submitLayout.setEnabled(false);

        setStatusBarHoldView(findViewById(R.id.passwordStatusbarHolder));

        // Only login mode shows the login link, hides skip and relabels the button. Other known
        // modes change only the title, and unknown values keep the layout's text.
        if (mode == 4) {
            titleView.setText("登录");
            loginLink.setVisibility(View.VISIBLE);
            skipView.setVisibility(View.GONE);
            submitButton.setText("登录");
        } else if (mode == 1) {
            titleView.setText("注册");
        } else if (mode == 2 || mode == 3) {
            titleView.setText("重置密码");
        } else if (mode == 5) {
            titleView.setText("绑定手机号");
        }

        agreeCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));

        passwordInput.addTextChangedListener(new PasswordLengthWatcher(this));
        submitLayout.setOnClickListener(new PasswordSubmitListener(this));

        passwordInput.requestFocus();
        // Shows the keyboard 500 ms after focus is requested on the field.
        passwordInput.postDelayed(new ShowKeyboardRunnable(this), 500);

        loginLink.setOnClickListener(new VerificationNavigationListener(this));

        togglePasswordIcon.setOnClickListener(new FinishClickListener2(this));

        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener2(this));
    }

    /**
     * password must already have been set through setPassword. The hash is kept in a public field
     * so it stays available after this call returns.
     */
    public void loginAccount()
    {

        encryptedPassword = ObtezoUtils.md5(password);

        LoginApi.getInstance().loginWithPassword(telNum,
                encryptedPassword,
                new PasswordResponseListener(this),
                new PasswordErrorListener(this));
    }

    public static RelativeLayout getSubmitLayout(PasswordSettingActivity passwordSettingActivity) {
        return passwordSettingActivity.submitLayout;
    }

    public static TextView getSubmitButton(PasswordSettingActivity passwordSettingActivity) {
        return passwordSettingActivity.submitButton;
    }

    public static String getPassword(PasswordSettingActivity passwordSettingActivity) {
        return passwordSettingActivity.password;
    }

    public static String setPassword(PasswordSettingActivity passwordSettingActivity, String text) {
        return passwordSettingActivity.password = text;
    }

    public static int getRetryCount(PasswordSettingActivity passwordSettingActivity) {
        return passwordSettingActivity.retryCount;
    }

    public static int setRetryCount(PasswordSettingActivity passwordSettingActivity, int i) {
        return passwordSettingActivity.retryCount = i;
    }

    public static TextView getHintView(PasswordSettingActivity passwordSettingActivity) {
        return passwordSettingActivity.hintView;
    }

    public static Handler getHandler(PasswordSettingActivity passwordSettingActivity) {
        return passwordSettingActivity.uiHandler;
    }

    public static int getMode(PasswordSettingActivity passwordSettingActivity) {
        return passwordSettingActivity.mode;
    }

    public static void postDelayedCheckStatic(PasswordSettingActivity passwordSettingActivity, long delay, int tag)
    {
        passwordSettingActivity.postDelayedCheck(delay, tag);
    }

    public static String getVerificationCodeId(PasswordSettingActivity passwordSettingActivity)
    {
        return passwordSettingActivity.verificationCodeId;
    }

    public static String getVerificationCode(PasswordSettingActivity passwordSettingActivity) {
        return passwordSettingActivity.verificationCode;
    }
}
