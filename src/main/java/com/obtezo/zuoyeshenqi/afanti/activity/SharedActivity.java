/*
 * Shows a share panel. onCreate reads the intent extras (title, content, URL, share type, image
 * and optional ids), builds a UmengUtil helper, copies the supplied ids to it and wires four
 * platform buttons. If a target platform was passed in, that platform is triggered at once. The
 * platform's result reaches the helper through onActivityResult, and the panel then finishes. It
 * also finishes on any touch that reaches the activity and on a ToggleEvent from the default
 * EventBus, which it is registered with between onCreate and onDestroy. Listener classes read the
 * helper and share content back through the static getters.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.UmengUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import unnamed.SharedTouchListener;
import unnamed.SharedShareListener;
import unnamed.SharedQqClickListener;
import unnamed.SharedQzoneClickListener;
import unnamed.SharedWeixinClickListener;
import unnamed.SharedWeixinCircleClickListener;
import unnamed.ToggleEvent;

public class SharedActivity extends Activity {

    public static final String EXTRA_TITLE = "shared_title";
    public static final String EXTRA_CONTENT = "shared_content";
    public static final String EXTRA_IMAGE_PATH = "shared_image_path";
    public static final String EXTRA_IMAGE_RAS = "shared_image_ras";
    /**
     * shared url
     */
    public static final String EXTRA_URL = "shared_url";
    public static final String EXTRA_IMAGE_URL = "shared_image_url";
    /**
     * shared type
     */
    public static final String EXTRA_TYPE = "shared_type";

    public static final String EXTRA_TUTOR_RECORD_ID = "shared_tutorRecordId";
    public static final String EXTRA_MESSAGE_ID = "shared_messageId";
    public static final String EXTRA_ACTIVITY_ID = "shared_activityId";
    public static final String EXTRA_POST_ID = "shared_postId";
    public static final String EXTRA_FROM = "shared_from";

    public static final String EXTRA_IS_WITHOUT_ACTIVITY = "shared_is_without_activity";

    public static final int REQUEST_SHARE = 19;
    public static final int REQUEST_SHARE_OTHER = 20;
    private LinearLayout container;
    private String title;
    private String content;
    private String shareUrl;
    private UmengUtil.SHARE_TYPE shareType;
    private UMImage shareImage;
    private UmengUtil.ShareContent shareInfo;
    /**
     * An id of -1 means the extra was not supplied; applyIds skips such ids.
     */
    private long tutorRecordId = -1;
    private long messageId = -1;
    private int activityId = -1;
    private long postId = -1;
    private int fromType = -1;
    /**
     * 自动分享指定平台
     */
    private SHARE_MEDIA shareMedia;

    private LinearLayout qzoneButton;
    private LinearLayout weixinButton;
    private LinearLayout qqButton;
    private TextView titleView;
    private TextView hintView;
    private TextView contentView;
    private LinearLayout weixinCircleButton;
    private UmengUtil umengUtil;
    private LinearLayout touchArea;

    /*
     *Activity透明状态栏设置
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and leaves other window flags as they
        // are; setAttributes is needed for the change to take effect.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public static UmengUtil getUmengUtil(SharedActivity act) {
        return act.umengUtil;
    }

    public static UmengUtil.ShareContent getShareInfo(SharedActivity act) {
        return act.shareInfo;
    }

    private void setupStatusBar() {
        // The translucent status bar and the tint manager are applied only from KitKat on; the
        // tint paints status_bar_color behind the now-translucent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.status_bar_color);
        }
    }

    private void applyIds() {
        // Each supplied id goes to its own helper setter. Example: with only postId 42 supplied,
        // only setTopicId(42) is called. It must run after umengUtil is created.
        if (tutorRecordId != -1) {
            umengUtil.setLuckMoneyId(tutorRecordId);
        }
        if (messageId != -1) {
            umengUtil.setActivityId(messageId);
        }
        if (activityId != -1) {
            umengUtil.setExtraType(activityId);
        }
        if (postId != -1) {
            umengUtil.setTopicId(postId);
        }
        if (fromType != -1) {
            umengUtil.setTicketType(fromType);
        }
    }

    private void readExtras() {
        final Bundle bundle = getIntent().getExtras();
        // With no extras, every share field stays null and the text views keep their layout
        // contents.
        if (bundle != null) {
            // These three keys are exclusive; the first one present wins.
            if (bundle.containsKey("CONTENT")) {
                String string = bundle.getString("CONTENT");
                SpannableString spannableString = new SpannableString(string);
                // Characters at indices 9 to 13 are coloured red, so the text must be at least 14
                // characters long or setSpan throws IndexOutOfBoundsException.
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 9, 14, 0);
                contentView.setText(spannableString);
            } else if (bundle.containsKey("CONTENT_ANONYMOUS")) {
                String string = bundle.getString("CONTENT_ANONYMOUS");
                contentView.setText(string);
            } else if (bundle.containsKey("LUCKMONEY_CONSUM")) {
                contentView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
            }

            // The checks from here on are independent of the chain above and can override it;
            // FROM_QUESTION_DISCUS hides the content even after CONTENT has set it.
            if (bundle.containsKey("FROM_QUESTION_DISCUS")) {
                contentView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
            }

            if (bundle.containsKey("FROM_QUESTION_DISCUS_ADOPTED")) {
                String string = bundle.getString("TEXT");
                SpannableString spannableString = new SpannableString(string);
                // Colours indices 18 to 22, so TEXT must be at least 23 characters long.
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 18, 23, 0);
                contentView.setText(spannableString);
                hintView.setVisibility(View.GONE);
            }

            if (bundle.containsKey("FROM_QUESTION_DETAIL")) {
                String string = bundle.getString("TEXT");
                contentView.setText(string);
                hintView.setVisibility(View.GONE);
            }

            final String titleText = bundle.getString("TITLE");
            // The layout's title is replaced only when a non-empty TITLE extra is given.
            if (!TextUtils.isEmpty(titleText)) {
                titleView.setText(titleText);
            }

            this.title = bundle.getString(EXTRA_TITLE);
            this.content = bundle.getString(EXTRA_CONTENT);
            this.shareUrl = bundle.getString(EXTRA_URL);
            try {
                // A value of the wrong type throws ClassCastException and falls back to SHARE; an
                // absent key returns null without an exception, so shareType can still be null.
                this.shareType = (UmengUtil.SHARE_TYPE) bundle.getSerializable(EXTRA_TYPE);
            } catch (Exception e) {
                this.shareType = UmengUtil.SHARE_TYPE.SHARE;
            }
            this.tutorRecordId = bundle.getLong(EXTRA_TUTOR_RECORD_ID, -1);
            this.messageId = bundle.getLong(EXTRA_MESSAGE_ID, -1);
            this.activityId = bundle.getInt(EXTRA_ACTIVITY_ID, -1);
            this.postId = bundle.getLong(EXTRA_POST_ID, -1);
            this.fromType = bundle.getInt(EXTRA_FROM, -1);
            try {
                // A non-null platform here makes performAutoShare trigger that platform right
                // after setup.
                this.shareMedia = (SHARE_MEDIA) bundle.getSerializable(EXTRA_IS_WITHOUT_ACTIVITY);
            } catch (Exception e) {
                this.shareMedia = null;
            }
            if (TextUtils.isEmpty(shareUrl)) {
                // An empty or missing URL falls back to the home string resource.
                shareUrl = getResources().getString(R.string.zuoyeshenqi_home);
            }
            String path = bundle.getString(EXTRA_IMAGE_PATH);
            String imgUrl = bundle.getString(EXTRA_IMAGE_URL);
            // The image comes from a local path first, then an image URL, then a drawable id that
            // defaults to the launcher icon; shareInfo is built on each branch.
            if (!TextUtils.isEmpty(path)) {
                shareImage = new UMImage(SharedActivity.this, path);
                shareInfo = new UmengUtil.ShareContent(title, shareImage, content, shareUrl);
            } else if (!TextUtils.isEmpty(imgUrl)) {
                shareImage = new UMImage(SharedActivity.this, imgUrl);
                shareInfo = new UmengUtil.ShareContent(title, shareImage, content, shareUrl);
            } else {
                final int imageRes = bundle.getInt(EXTRA_IMAGE_RAS, R.drawable.ic_launcher);
                shareImage = new UMImage(SharedActivity.this, imageRes);
                shareInfo = new UmengUtil.ShareContent(title, shareImage, content, shareUrl);
            }
        }
    }

    private void initViews() {
        // Must run before readExtras, which writes into these views.
        titleView = (TextView) findViewById(R.id.shared_title);
        contentView = (TextView) findViewById(R.id.content);
        hintView = (TextView) findViewById(R.id.hint);
        setupStatusBar();
    }

    private void setupButtons() {
        //友盟分享
        if (umengUtil != null) {
            // Registers the share callback that receives the platform's share result.
            umengUtil.setShareCallback(new SharedShareListener(this));
        }

        qqButton = (LinearLayout) findViewById(R.id.qq);
        qqButton.setOnClickListener(new SharedQqClickListener(this));

        qzoneButton = (LinearLayout) findViewById(R.id.qzone);
        qzoneButton.setOnClickListener(new SharedQzoneClickListener(this));

        weixinButton = (LinearLayout) findViewById(R.id.weixin);
        weixinButton.setOnClickListener(new SharedWeixinClickListener(this));

        weixinCircleButton = (LinearLayout) findViewById(R.id.weixin_circle);
        weixinCircleButton.setOnClickListener(new SharedWeixinCircleClickListener(this));
    }

    private void performAutoShare() {
        if (shareMedia != null) {
            switch (shareMedia) {
                case QQ:
                    // callOnClick, added in API 15, routes the share through the button's own
                    // listener; older devices call share directly and need both helper and
                    // content. The buttons must already be set up by setupButtons.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        qqButton.callOnClick();
                    } else if (umengUtil != null && shareInfo != null) {
                        umengUtil.share(SHARE_MEDIA.QQ, shareInfo);
                    }
                    break;
                case QZONE:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        qzoneButton.callOnClick();
                    } else if (umengUtil != null && shareInfo != null) {
                        umengUtil.share(SHARE_MEDIA.QZONE, shareInfo);
                    }
                    break;
                case WEIXIN:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        weixinButton.callOnClick();
                    } else if (umengUtil != null && shareInfo != null) {
                        umengUtil.share(SHARE_MEDIA.WEIXIN, shareInfo);
                    }
                    break;
                case WEIXIN_CIRCLE:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        weixinCircleButton.callOnClick();
                    } else if (umengUtil != null && shareInfo != null) {
                        umengUtil.share(SHARE_MEDIA.WEIXIN_CIRCLE, shareInfo);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //友盟分享回调函数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the platform's result to the helper so its callback can run, then closes the panel
        // whatever the request code.
        umengUtil.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shared);

        // Paired with the unregister in onDestroy so ToggleEvent can close the panel.
        EventBus.getDefault().register(this);

        initViews();
        readExtras();

        // Created after readExtras because it needs shareType, and before applyIds and
        // setupButtons, which both use it.
        umengUtil = new UmengUtil(this, shareType);

        applyIds();

        setupButtons();
        performAutoShare();

        touchArea = (LinearLayout) findViewById(R.id.shared_touch_area);
        // Touches on this area go to SharedTouchListener instead of falling through to
        // onTouchEvent.
        touchArea.setOnTouchListener(new SharedTouchListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(ToggleEvent event) {

        // Any ToggleEvent posted while the panel is open closes it.
        finish();
    }

    //touch 事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An activity gets only touches that no child view handled, so a tap outside the buttons
        // closes the panel.
        finish();
        return super.onTouchEvent(event);
    }
}
