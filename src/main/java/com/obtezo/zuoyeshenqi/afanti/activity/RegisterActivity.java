/*
 * Drives the phone-number screen used for registering, resetting a password (mode 3), binding a
 * phone (mode 5) and QQ or WeChat login. onCreate reads the mode from the intent and finds the
 * views, then hands the input, buttons and layout changes to listener objects in the unnamed
 * package, which reach back into this activity through the static accessors. A valid number starts
 * VerifyCodeThread, and parseResponse takes the send-code reply, storing verificationCodeId or
 * showing the server's message and posting what-codes to uiHandler. Third-party logins go through
 * LoginApi, and a success here or a RESULT_OK from PasswordSettingActivity ends this screen with
 * RESULT_OK.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.RegisterMessageHandler;
import unnamed.ScrollRunnable;
import unnamed.RegisterTextWatcher;
import unnamed.FinishClickListener;
import unnamed.ClearInputClickListener;
import unnamed.KeyboardLayoutListener;
import unnamed.SubmitClickListener;
import unnamed.WeChatLoginClickListener;
import unnamed.QqLoginClickListener;
import unnamed.VerifyCodeThread;
import unnamed.AnalyticsUtils;
import unnamed.CourseFlag;
import unnamed.LoginEvent;
import unnamed.MessagePullManager;
import unnamed.StatusDecoder;
import unnamed.LoginApi;
import unnamed.DuoMengReflectionHelper;
import unnamed.Logger;
import unnamed.PrefsManager;
import unnamed.ToastUtil2;
import unnamed.AppInitHelper;

/**
 * mode = 3 -- forgot password.
 * */
public class RegisterActivity extends BackActionBarActivity{

    private final static String TAG = "RegisterActivity";
    /**
     * Screen mode, read from the intent in initViews with 1 as default; 3 and 5 retitle the page
     * and hide third-party login, and 4 marks that a number entered in mode 1 already has an
     * account. The success path of parseResponse turns 4 back into 1. The value is forwarded to
     * PasswordSettingActivity and also used as its request code.
     */
    public int mode = 1;
    public  EditText phoneInput = null;
    public  ScrollView scrollView = null;
    public TextView hintView = null;
    private ImageView clearPhoneNumIcon;
    private RelativeLayout nextStepBtn;
    private TextView nextStepBtnText;
    private ImageView nextStepProgressIcon;
    private ImageView closeIcon;
    private LinearLayout qqLoginBtn;
    private LinearLayout weChatLoginBtn;
    private TextView titleTextView;
    public LinearLayout optionsLayout = null;
    public LinearLayout optionsHintLayout = null;
    private LinearLayout inputLayout;
    /**
     * Stays -1 until parseResponse reads verification_code_id from a successful reply; each later
     * success overwrites it.
     */
    public long verificationCodeId = -1;
    private boolean hasBeenSent = false;
    private String telNum;
    /**
     * What-codes for messages handled by RegisterMessageHandler; parseResponse sends MSG_CODE_SENT
     * after storing the code id and MSG_ACCOUNT_EXISTS when the number already has an account.
     */
    private final static  int MSG_CODE_RESEND = 17;
    private final static int MSG_ACCOUNT_EXISTS = 18;
    private final static int MSG_CODE_SENT = 29030;
    /**
     * Built once in initListeners and reused on every send to spin the progress icon.
     */
    private RotateAnimation rotateAnimation;

    /**
     * Null until setTencent is called; onActivityResult forwards results only when it is set, and
     * initOpenidAndToken and QqLoginListener read it.
     */
    private Tencent tencent = null;
    /**
     * Created with the activity itself, so the handler can act on this screen's views when
     * messages arrive.
     */
    private Handler uiHandler = new RegisterMessageHandler(this);

    private int lastStatus = -1;
    private long firstSendTime = 0;
    private long lastSendTime =0;
    /** 第三方登录按钮上次被点的时间，用来忽略一秒内的重复点击 */
    private long qqClickTime = 0;
    private long weChatClickTime = 0;
    /** 键盘未弹出时滚动区域的高度，-1 表示还没量过 */
    private int keyboardBaseHeight = -1;

    /*
     * 供 unnamed 包里的监听器和线程读写本页的状态
     */
    public static Handler getHandler(RegisterActivity activity) {
        return activity.uiHandler;
    }

    public static String getPhoneNumber(RegisterActivity activity) {
        return activity.telNum;
    }

    public static void setPhoneNumber(RegisterActivity activity, String phoneNumber) {
        activity.telNum = phoneNumber;
    }

    public static ImageView getClearButton(RegisterActivity activity) {
        return activity.clearPhoneNumIcon;
    }

    public static LinearLayout getInputBackground(RegisterActivity activity) {
        return activity.inputLayout;
    }

    public static ImageView getLoadingIcon(RegisterActivity activity) {
        return activity.nextStepProgressIcon;
    }

    public static RelativeLayout getSubmitButton(RegisterActivity activity) {
        return activity.nextStepBtn;
    }

    public static TextView getSecondSubmitButton(RegisterActivity activity) {
        return activity.nextStepBtnText;
    }

    public static LinearLayout getQqButton(RegisterActivity activity) {
        return activity.qqLoginBtn;
    }

    public static LinearLayout getWeChatButton(RegisterActivity activity) {
        return activity.weChatLoginBtn;
    }

    public static long getQqClickTime(RegisterActivity activity) {
        return activity.qqClickTime;
    }

    public static void setQqClickTime(RegisterActivity activity, long time) {
        activity.qqClickTime = time;
    }

    public static long getWeChatClickTime(RegisterActivity activity) {
        return activity.weChatClickTime;
    }

    public static void setWeChatClickTime(RegisterActivity activity, long time) {
        activity.weChatClickTime = time;
    }

    public static Tencent getTencent(RegisterActivity activity) {
        return activity.tencent;
    }

    public static void setTencent(RegisterActivity activity, Tencent tencent) {
        activity.tencent = tencent;
    }

    public static boolean isAppInstalled(RegisterActivity activity, String packageName) {
        return activity.isPackageInstalled(packageName);
    }

    /**
     * 输入框下方的错误提示正在显示
     */
    public static boolean isErrorShown(RegisterActivity activity) {
        return activity.hintView.getVisibility() == View.VISIBLE;
    }

    public static int getKeyboardBaseHeight(RegisterActivity activity) {
        return activity.keyboardBaseHeight;
    }

    public static void setKeyboardBaseHeight(RegisterActivity activity, int height) {
        activity.keyboardBaseHeight = height;
    }

    public static void scheduleScroll(RegisterActivity activity, long millis, int offset) {
        activity.postDelayedCheck(millis, offset);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both third-party buttons are enabled again every time the screen comes back to the
        // foreground, so an attempt that left one disabled does not keep it that way.
        weChatLoginBtn.setEnabled(true);
        qqLoginBtn.setEnabled(true);
    }

    /**
     * Posts through the scroll view, so the check runs on the UI thread after millis. id is passed
     * unchanged to ScrollRunnable.
     */
    private void postDelayedCheck(long millis ,int id){
        scrollView.postDelayed(new ScrollRunnable(this,id),millis);
    }

    /**
     * Copies access_token, expires_in and openid from the QQ reply into tencent. A missing key
     * makes getString throw, and the catch only logs it, leaving tencent unchanged; an empty value
     * also skips both setters. startQqLogin then uses whatever token and open id tencent holds at
     * that point.
     */
    private void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            Logger.debug(TAG, "openId： " + openId);
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
            }
        } catch(Exception e) {
            Logger.verboseWithThrowable(TAG, "initOpenidAndToken", e);
        }
    }

    /**
     * The hint row and the icon row are always shown or hidden together.
     */
    private void setOptionsVisible(boolean visible){
        if(visible){
            optionsHintLayout.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.VISIBLE);
        }else {
            optionsHintLayout.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.GONE);

        }
    }

    /**
     * getPackageInfo throws when the package isn't installed; the catch logs it and leaves
     * packageInfo null, so the method returns false instead of failing.
     */
    private boolean isPackageInstalled(String packageName){
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName,0);
        } catch (Exception e) {
            Logger.verbose(TAG, "isPackageInstalled error: " + e);
        }
        return packageInfo != null;
    }

    /**
     * Each listener receives this activity and works through the static accessors above.
     */
    private void setSubmitListeners(){
        nextStepBtn.setOnClickListener( new SubmitClickListener(this));
        weChatLoginBtn.setOnClickListener(new WeChatLoginClickListener(this));
        qqLoginBtn.setOnClickListener(new QqLoginClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * The progress dialog shown here is dismissed by LoginResponseListener on a reply and by
     * ErrorListener on a network error.
     */
    public void startQqLogin(String AccessToken,String openId){
        showProgress("登录中");
        LoginApi.getInstance().loginQq(AccessToken,openId,new LoginResponseListener(),new ErrorListener());
    }

    public void startWeixinLogin(String code){
        showProgress("登录中");
        LoginApi.getInstance().loginWeixin(code,new LoginResponseListener(),new ErrorListener());
    }

    /**
     * Expects a JSON array whose element 0 is a status object and, on success, whose element 1
     * holds verification_code_id. A null response only shows the network-error toast. Example:
     * status 4 in mode 1 switches mode to 4 and sends MSG_ACCOUNT_EXISTS, while status 4 in mode 2
     * or 3 shows the server's msg under the input; status 31 shows msg in every mode, and any
     * other failure status changes nothing on screen.
     */
    public void parseResponse(String response){
        Logger.warn(TAG, " parseResponseString " + response);

        if (response == null) {
            ToastUtil2.showLong(getResources().getString(R.string.network_error));
            return;
        }

        if (StatusDecoder.getFirstStatus(response) == 0) {
            // A successful send after an account-exists reply returns mode 4 to plain
            // registration.
            if (mode == 4) {
                mode = 1;
            }
            try {
                String verification = new JSONArray(response).getString(1);
                JSONObject verificationObject = new JSONObject(verification);
                verificationCodeId = verificationObject.getLong("verification_code_id");
                uiHandler.sendEmptyMessage(MSG_CODE_SENT);
            } catch (Exception e) {
                // When element 1 can't be parsed, verificationCodeId keeps its old value and no
                // MSG_CODE_SENT is sent.
                Toast.makeText(this, "数据解析错误", Toast.LENGTH_LONG).show();
                Logger.verbose(TAG, "Error: " + e);
            }
        } else {
            // 验证码发送失败信息处理
            try {
                String status = new JSONArray(response).getString(0);
                JSONObject statusObject = new JSONObject(status);
                //账户已经存在
                if (statusObject.getInt("status") == 4) {

                    if (mode == 1 || mode == 4) {
                        mode = 4;
                        uiHandler.sendEmptyMessage(MSG_ACCOUNT_EXISTS);
                    }
                    else if (mode == 2 || mode == 3) {
                        hintView.setText(statusObject.getString("msg"));
                        hintView.setVisibility(View.VISIBLE);
                    }
                }
                if (statusObject.getInt("status") == 31) {
                    hintView.setText(statusObject.getString("msg"));
                    hintView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Parse errors on the failure path are only logged, so the user sees no message.
                Logger.debug(TAG, "Error: " + e);
            }
        }
    }

    /**
     * Opens PasswordSettingActivity with the current number and mode. Because the request code is
     * mode, any RESULT_OK coming back makes onActivityResult finish this screen as well.
     */
    public void gotoLoginActivity(View view){
        Intent intent = new Intent();
        intent.setClass(this, PasswordSettingActivity.class);
        intent.putExtra("TEL_NUM",telNum);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", mode);
        startActivityForResult(intent, mode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tencent != null) {
            // tencent sees every result first so the QQ SDK can deliver its login reply; the
            // RESULT_OK check below still runs for the same result.
            tencent.onActivityResult(requestCode, resultCode, data);
        }
        // RESULT_OK from any request code closes this screen and passes RESULT_OK on to its
        // caller; other result codes leave it open.
        if(resultCode ==RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews has to run first: it sets mode and finds the views that initListeners and the
        // title switch below use.
        initViews();

        hideActionBar();
        initListeners();
        // Set once the watcher is attached, so a number handed in enables the next-step button.
        if(getIntent().hasExtra("TEL_NUM")) {
            phoneInput.setText(getIntent().getStringExtra("TEL_NUM"));
        }
        // Only modes 3 and 5 change the title and hide third-party login; every other mode keeps
        // the layout's defaults.
        if (mode == 3) {
            titleTextView.setText("重置密码");
            setOptionsVisible(false);
        } else if (mode == 5) { // 要求绑定手机号
            titleTextView.setText("绑定手机号");
            setOptionsVisible(false);
        }
    }

    public void initViews(){
        mode = getIntent().getIntExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", 1);
        inputLayout = (LinearLayout)findViewById(R.id.register_phone_number_layout); //输入框布局
        titleTextView=(TextView)findViewById(R.id.register_page_title); //输入框上方标题
        phoneInput =(EditText)findViewById(R.id.register_phone_number); //输入框
        nextStepBtn=(RelativeLayout) findViewById(R.id.next_step_btn); //按钮
        nextStepBtnText=(TextView) findViewById(R.id.next_step_text); //按钮文字
        scrollView =(ScrollView)findViewById(R.id.register_scrollview);
        hintView= (TextView)findViewById(R.id.hint_text); //输入框下方红色文字，错误提示
        clearPhoneNumIcon=(ImageView)findViewById(R.id.register_clear_phone_number_icon);//输入框清除icon
        nextStepProgressIcon=(ImageView)findViewById(R.id.next_step_icon);//进度icon
        closeIcon=(ImageView)findViewById(R.id.register_page_close_icon);
        qqLoginBtn=(LinearLayout)findViewById(R.id.qq_login_btn);
        weChatLoginBtn =(LinearLayout)findViewById(R.id.wechat_login_btn);
        optionsLayout=(LinearLayout) findViewById(R.id.login_icon_layout);
        optionsHintLayout=(LinearLayout) findViewById(R.id.option_hint_layout);
        // The next-step button starts disabled on each creation, before any text reaches the
        // input.
        nextStepBtn.setEnabled(false);
        setStatusBarHoldView(findViewById(R.id.options_container));
    }

    public void initListeners(){
        phoneInput.addTextChangedListener(new RegisterTextWatcher(this));
        phoneInput.requestFocus();
       //返回键监听
        closeIcon.setOnClickListener(new FinishClickListener(this));
       //删除键监听
        clearPhoneNumIcon.setOnClickListener(new ClearInputClickListener(this));
        setSubmitListeners();
        // One full turn around the icon's centre every 500 ms, repeated indefinitely at constant
        // speed.
        rotateAnimation = new RotateAnimation(0,359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // The listener runs after every global layout pass of the scroll view's tree, not just
        // once.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The analytics event is recorded on every call, but the spinner and VerifyCodeThread only
     * start when telNum passes ObtezoUtils.isPhoneNumber; otherwise nothing visible happens.
     * installId is null when the INSTALL_ID preference is absent.
     */
    public void sendVerificationCode(){
        AnalyticsUtils.trackEventByResId(R.string.event_next_step_button_clicked,this);
        String installId =  PrefsManager.getInstance().getString("INSTALL_ID", null);
        Logger.debug(TAG, "phone number "+telNum+" reason "+mode);
        if (ObtezoUtils.isPhoneNumber(telNum)) {
            nextStepProgressIcon.setVisibility(View.VISIBLE);
            nextStepProgressIcon.startAnimation(rotateAnimation);
            new VerifyCodeThread(this,installId).start();
        }
    }

    @Override
    public void onEvent(LoginEvent event){
        // Any LoginEvent delivered here closes this screen after the base class has handled it,
        // including the one LoginResponseListener posts.
        super.onEvent(event);
        finish();
    }

    //qq登录返回listener
    public class QqLoginListener implements IUiListener {
        /**
         * QQ SDK callback; every outcome enables the QQ button again, and only a non-empty reply
         * goes on to startQqLogin.
         */
        private QqLoginListener() {
        }

        public QqLoginListener(RegisterMessageHandler handler) {
            // The handler argument is not stored; the listener works through the enclosing
            // activity's fields.
            this();
        }

        @Override
        public void onComplete(Object response) {
            Logger.debug(TAG, "Third part login complete");

            qqLoginBtn.setEnabled(true);
            // A null reply or an empty JSON object stops here without contacting the server.
            if(response != null){
                JSONObject jsonResponse = (JSONObject) response;
                if (jsonResponse.length() ==0) {
                    return;
                }
                initOpenidAndToken(jsonResponse);
                startQqLogin(tencent.getAccessToken(),tencent.getOpenId());
                Logger.debug(TAG, "loginListener");


            }
        }
        @Override
        public void onError(UiError e) {
            Logger.verbose(TAG, "" + e);
            qqLoginBtn.setEnabled(true);
        }
        @Override
        public void onCancel() {
            qqLoginBtn.setEnabled(true);
        }
    }

    /**
     * Handles the server's reply for both QQ and WeChat login, which share this listener.
     */
    class LoginResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            dismissProgress();

            String message="";
            // If element 0 can't be read, a failure toast is shown and the decoded-message toast
            // still follows it.
            try {
                message = new JSONArray(response).getString(0);
            }catch (Exception e){
                ToastUtil2.showShort("登录失败");
            }
            ToastUtil2.showShort(StatusDecoder.getMessage(message));


            // The steps run in this order: store the user, notify the application, start services,
            // refresh messages and flags, then broadcast LoginEvent before returning
            // RESULT_OK.
            if (StatusDecoder.getFirstStatus(response) == 0) {
                LeshangxueApplication.getInstance().saveUserInfo(response,"","third_part_login");
                LeshangxueApplication.getInstance().onLoginSuccess();
                AppInitHelper.initServices(RegisterActivity.this);
                MessagePullManager.getInstance().refresh();
                CourseFlag.onLogin();
                //设置多盟id
                DuoMengReflectionHelper.setUserIdIfPresent(RegisterActivity.this);
                EventBus.getDefault().post(new LoginEvent());

                //登录成功
                setResult(RESULT_OK);
                finish();

            }
        }
    }
    /**
     * A network failure only closes the progress dialog; no message is shown and the screen stays
     * open.
     */
    class ErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProgress();
        }

    }
}
