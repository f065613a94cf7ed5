/*
 * Builds the personal tab screen. It binds a header and nine configurable rows, fills the rows
 * from values kept in a private SharedPreferences file, and shows a logged-in or logged-out header
 * based on the application's login status. Each onResume refreshes the header and rows from the
 * stored values, starts a remote config load, and updates the red dots and the quality course
 * section. The inner PersonalityConfig owns the preference file and maps each row index to its
 * keys through parallel arrays. A broadcast carrying ACTION_PERSONALITY re-runs the same refresh,
 * and openPage/openPendingPage remember a target page across a login detour.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.FcloverView;
import com.obtezo.zuoyeshenqi.afanti.view.PersonalityItemView;
import com.obtezo.zuoyeshenqi.afanti.view.VView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CourseLayoutClickListener;
import unnamed.ConfigLoadCallback;
import unnamed.UserInfoClickListener;
import unnamed.SettingsClickListener;
import unnamed.PersonalityChargeClickListener;
import unnamed.FriendClickListener;
import unnamed.MallClickListener;
import unnamed.PointsClickListener;
import unnamed.SkinClickListener;
import unnamed.RewardClickListener;
import unnamed.ItemTargetClickListener;
import unnamed.TextLimiter;
import unnamed.AvatarLoader;
import unnamed.DuoMengReflectionHelper;
import unnamed.EventTracker;
import unnamed.PrefsManager;

/**
 * The context field is assigned in onCreate, and PersonalityConfig's constructor reads it through
 * getFragmentContext. So the config built in initViews relies on onCreate having already run.
 */
public class PersonalityFragment extends TabHostBaseFragment {

    private static final String TAG = "PersonalityActivity";
    private static final int REQUEST_CODE = 0xC1;

    private Context context;

    private PersonalityReceiver receiver;
    /**
     * The receiver registered in onCreate listens only for this action. Any broadcast carrying it
     * triggers refreshPersonalityInfo, as long as config exists.
     */
    public static final String ACTION_PERSONALITY = "ACTION_PERSONALITY";

    private TextView nameView;
    private TextView titleView;
    private TextView subtitleView;
    private FcloverView fcloverView;
    private VView avatarView;
    private ImageView certifyIcon;
    private PersonalityItemView oneItem;
    private PersonalityItemView twoItem;
    private PersonalityItemView threeItem;
    private PersonalityItemView fourItem;
    private PersonalityItemView fiveItem;
    private PersonalityItemView chargeItem;
    private PersonalityItemView mallItem;
    private PersonalityItemView friendItem;
    private PersonalityItemView skinItem;
    private ImageButton settingsButton;
    private LinearLayout userInfoLayout;
    private LinearLayout qualityCourseLayout;
    private RelativeLayout pointsLayout;
    private RelativeLayout rewardLayout;

    private ImageView messageRedDot;
    private ImageView courseRedDot;

    /**
     * openPage sets this when a login is required first. openPendingPage starts it and clears it,
     * so the page opens at most once.
     */
    Class<?> pendingActivity = null;

    private String cachedText;
    private PersonalityConfig config;

    private StringBuilder stringBuilder;

    /**
     * These static accessors let code outside the fragment, given an instance, reach private
     * fields and the private refresh.
     */
    public static ImageView getCourseRedDot(PersonalityFragment fragment) {
        return fragment.courseRedDot;
    }

    public static PersonalityConfig getConfig(PersonalityFragment fragment) {
        return fragment.config;
    }

    public static TextView getSubtitleView(PersonalityFragment fragment) {
        return fragment.subtitleView;
    }

    /**
     * This runs the same header and row refresh as onResume, but without the remote config load,
     * red dots or quality course check.
     */
    public static void refreshInfo(PersonalityFragment fragment) {
        fragment.refreshPersonalityInfo();
    }

    public static Context getFragmentContext(PersonalityFragment fragment) {
        return fragment.context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personality;
    }

    @Override
    protected void initViews(View view) {

        // The quality course block gets its own click listener. Its visibility is decided later in
        // updateQualityCourseVisibility, not here.
        qualityCourseLayout = (LinearLayout) view.findViewById(R.id.quality_course_main_layout);
        courseRedDot = (ImageView) view.findViewById(R.id.course_little_red_point);
        qualityCourseLayout.setOnClickListener(new CourseLayoutClickListener(this));

        nameView = (TextView) view.findViewById(R.id.name);
        subtitleView = (TextView) view.findViewById(R.id.subtitle);
        avatarView = (VView) view.findViewById(R.id.avatar);
        userInfoLayout = (LinearLayout) view.findViewById(R.id.rly_userinfo);
        settingsButton = (ImageButton) view.findViewById(R.id.settings);
        certifyIcon = (ImageView) view.findViewById(R.id.certify);
        fcloverView = (FcloverView) view.findViewById(R.id.fclover_view);
        pointsLayout = (RelativeLayout) view.findViewById(R.id.points_layout);
        rewardLayout = (RelativeLayout) view.findViewById(R.id.reward_layout);

        // The order of adds must match the index order of PersonalityConfig's key arrays: 0
        // charge, 1 mall, 2 friend, 3 skin, 4 to 8 the rows one to five. applyItemConfig reads
        // keys by this index, and only indices 4 and up can receive target clicks.
        List<PersonalityItemView> itemViews = new ArrayList<>();
        chargeItem = (PersonalityItemView) view.findViewById(R.id.charge);
        itemViews.add(chargeItem);
        mallItem = (PersonalityItemView) view.findViewById(R.id.mall);
        itemViews.add(mallItem);
        friendItem = (PersonalityItemView) view.findViewById(R.id.friend);
        itemViews.add(friendItem);
        skinItem = (PersonalityItemView) view.findViewById(R.id.skin);
        itemViews.add(skinItem);
        oneItem = (PersonalityItemView) view.findViewById(R.id.one);
        itemViews.add(oneItem);
        twoItem = (PersonalityItemView) view.findViewById(R.id.two);
        itemViews.add(twoItem);
        threeItem = (PersonalityItemView) view.findViewById(R.id.three);
        itemViews.add(threeItem);
        fourItem = (PersonalityItemView) view.findViewById(R.id.four);
        itemViews.add(fourItem);
        fiveItem = (PersonalityItemView) view.findViewById(R.id.five);
        itemViews.add(fiveItem);

        //初始默认配置
        config = new PersonalityConfig(itemViews);

        messageRedDot = (ImageView) view.findViewById(R.id.personality_little_red_point);
        ((BackActionBarActivity) getActivity()).setStatusBarHoldView(view.findViewById(R.id.personality_statu_hold));
    }

    @Override
    protected void initListeners() {
        // Each listener is built with this fragment. The rows one to five get no listener here;
        // applyItemConfig binds them only when a target string is stored.
        if (userInfoLayout != null) {
            userInfoLayout.setOnClickListener(new UserInfoClickListener(this));
        }

        settingsButton.setOnClickListener(new SettingsClickListener(this));

        if (chargeItem != null) {
            chargeItem.setOnClickListener(new PersonalityChargeClickListener(this));
        }
        if (friendItem != null) {
            friendItem.setOnClickListener(new FriendClickListener(this));
        }
        if (mallItem != null) {
            mallItem.setOnClickListener(new MallClickListener(this));
        }
        if (pointsLayout != null) {
            pointsLayout.setOnClickListener(new PointsClickListener(this));
        }
        if (skinItem != null) {
            skinItem.setOnClickListener(new SkinClickListener(this));
        }

        if (rewardLayout != null) {
            rewardLayout.setOnClickListener(new RewardClickListener(this));
        }
    }


    //加载头像
    private void updateAvatar() {
        // An anonymous user always gets the fixed bearblue drawable. Any other status loads from
        // the user's iconURL. The certify icon is set visible only when getCertify() equals
        // VView.V.RENZHENG.
        if (LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ANONYMOUS_USER_S) {
            avatarView.setImageResource(R.drawable.bearblue);
        } else {
            AvatarLoader.loadAvatar(avatarView, UserInfo.getInstance().iconURL,
                    UserInfo.getInstance().getCertify());
            if (UserInfo.getInstance().getCertify() == VView.V.RENZHENG) {
                certifyIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
     * 加载配置信息
     */
    private void loadRemoteConfig() {
        // The callback receives this fragment. The rows and header are filled from stored values
        // before this load is started in onResume.
        TextLimiter loader = new TextLimiter();
        loader.setCallback(new ConfigLoadCallback(this));
        loader.load();
    }

    private void refreshPersonalityInfo() {
        // Row config is applied before the header, because updateMallBalance reads the mall row's
        // show type. Only ACCOUNT_LOGIN_SUCCESS_S counts as logged in; anonymous and every other
        // status take the logged-out path.
        if (null != config) {
            config.applyItemConfig();
        }
        if (LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) {
            showLoggedInState();
        } else {
            showLoggedOutState();
        }
    }

    private void showLoggedInState() {
        UserInfo userInfo = UserInfo.getInstance();
        nameView.setText(userInfo.getUserName());
        if (null != config) {
            // The text defaults to an empty string, and empty text hides the subtitle. For
            // example, a stored login_text of "Hi" with show type 2 is shown, while the same text
            // with show type 3 hides the subtitle.
            String personalityText = config.getLoginText();
            // 显示类型 3 时不显示提示文字
            if (!TextUtils.isEmpty(personalityText) && config.getLoginShowType() != 3) {
                subtitleView.setText(personalityText);
                subtitleView.setVisibility(View.VISIBLE);
            } else {
                subtitleView.setVisibility(View.GONE);
            }
            // The balance depends on the mall row's show type, which applyItemConfig has set.
            config.updateMallBalance(true);
        }

        // The clover view is loaded only in the logged-in state. The logged-out path leaves it as
        // it was.
        fcloverView.loadFclover(userInfo.getFcloverLevel(), null);
        updateAvatar();
    }

    private void showLoggedOutState() {
        // The logged-out header always shows the fixed login/register label, ignoring stored user
        // info.
        nameView.setText("登录/注册");
        if (null != config) {
            String personalityText = config.getUnloginText();
            if (!TextUtils.isEmpty(personalityText) && config.getUnloginShowType() != 3) {
                subtitleView.setText(personalityText);
                subtitleView.setVisibility(View.VISIBLE);
            } else {
                subtitleView.setVisibility(View.GONE);
            }
            // Passing false clears the mall row's right text instead of showing a balance, but
            // only when the balance conditions in updateMallBalance hold.
            config.updateMallBalance(false);
        }
        updateAvatar();
    }

    public void updateRedDots() {

        // Most dots come from the tracker's showing state. The course dot instead reads a
        // preference flag that defaults to true, so it stays visible until LITTLE_POINT_COURSE is
        // stored as false.
        boolean messageRedPoint = EventTracker.getInstance().getLittlePoint("LITTLE_POINT_MESSAGE").isShowing();
        messageRedDot.setVisibility(messageRedPoint ? View.VISIBLE : View.GONE);

        boolean courseLittlePointFlag = PrefsManager.getInstance().getBoolean("LITTLE_POINT_COURSE", true);
        courseRedDot.setVisibility(courseLittlePointFlag ? View.VISIBLE : View.GONE);

        boolean mallbasePoint = EventTracker.getInstance().getLittlePoint("LITTLE_POINT_MALL_BASE").isShowing();
        mallItem.showLittlePoint(mallbasePoint);

        boolean chargePoint = EventTracker.getInstance().getLittlePoint("LITTLE_POINT_CHARGE").isShowing();
        chargeItem.showLittlePoint(chargePoint);

        boolean friendPoint = EventTracker.getInstance().getLittlePoint("LITTLE_POINT_FRIEND").isShowing();
        friendItem.showLittlePoint(friendPoint);

        boolean onePoint = EventTracker.getInstance().getLittlePoint("LITTLE_POINT_ONE").isShowing();
        oneItem.showLittlePoint(onePoint);

        boolean twoPoint = EventTracker.getInstance().getLittlePoint("LITTLE_POINT_TWO").isShowing();
        twoItem.showLittlePoint(twoPoint);

        boolean threePoint = EventTracker.getInstance().getLittlePoint("LITTLE_POINT_THREE").isShowing();
        threeItem.showLittlePoint(threePoint);

        boolean fourPoint = EventTracker.getInstance().getLittlePoint("LITTLE_POINT_FOUR").isShowing();
        fourItem.showLittlePoint(fourPoint);

        boolean fivePoint = EventTracker.getInstance().getLittlePoint("LITTLE_POINT_FIVE").isShowing();
        fiveItem.showLittlePoint(fivePoint);

        boolean skinPoint = EventTracker.getInstance().getLittlePoint("LITTLE_POINT_SKIN").isShowing();
        skinItem.showLittlePoint(skinPoint);
    }

    /*
     * 判断是否有有优质课展示，隐藏或显示
     */
    private void updateQualityCourseVisibility() {
        // The section is visible only when the stored int is exactly 1. The default 0, or any
        // other value, hides it.
        int visible = PrefsManager.getInstance().getInt("whiteborad_has_quality_course", 0);
        qualityCourseLayout.setVisibility(visible == 1 ? View.VISIBLE : View.GONE);
    }

    /*
     * 需要登录而未登录时打开登录页面，并记下待打开的页面
     */
    public void openPage(Class<?> cls, boolean needLogin) {
        // If a login is needed and the status is not ACCOUNT_LOGIN_SUCCESS_S, the register page
        // opens instead and the target is remembered. PersonalityDetailActivity is never
        // remembered, and any earlier pending page is dropped in that case. For example,
        // openPage(X, true) while logged out opens RegisterActivity with pending X, and
        // openPage(X, false) opens X at once.
        if (needLogin && LeshangxueApplication.getInstance().getLoginStatus() != ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) {
            if (cls != PersonalityDetailActivity.class) {
                pendingActivity = cls;
            } else {
                pendingActivity = null;
            }
            startActivity(new Intent(context, RegisterActivity.class));
        } else {
            startActivity(new Intent(context, cls));
        }
    }

    public void openPendingPage() {
        // pendingActivity is cleared after starting, so a second call does nothing until openPage
        // sets it again.
        if (pendingActivity != null) {
            startActivity(new Intent(context, pendingActivity));
            pendingActivity = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same context instance is used to register here and to unregister in onDestroy, as
        // Android requires for a receiver.
        context = getActivity();

        receiver = new PersonalityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PERSONALITY);
        context.registerReceiver(receiver, filter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver is set in every onCreate, so this check only matters if onDestroy runs without
        // a matching onCreate.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stored values are shown immediately. The remote load that follows may change them
        // through its callback.
        refreshPersonalityInfo();
        loadRemoteConfig();
        updateRedDots();
        updateQualityCourseVisibility();
        // This user id call is made only for an account login, not for anonymous users.
        if (LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) {
            DuoMengReflectionHelper.setUserIdIfPresent(context);
        }
    }

    public class PersonalityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // config is created in initViews, so a broadcast that arrives before the views are
            // bound is ignored instead of touching null views.
            if (null != config) {
                refreshPersonalityInfo();
            }
        }
    }

    /**
     * Being an inner class, it reads the fragment's mallItem and context directly. Its nine-entry
     * arrays are indexed by row, while the target and little point arrays have five entries
     * indexed by row minus 4.
     */
    public class PersonalityConfig {
        //登录状态
        public static final String LOGIN_TEXT_KEY = "login_text";
        public static final String LOGIN_TEXT_COLOR_KEY = "login_textColor";
        public static final String LOGIN_SHOW_TYPE_KEY = "login_showType";
        public static final String LOGIN_DEFAULT_TEXT = "";
        public static final String LOGIN_DEFAULT_TEXT_COLOR = "";
        /**
         * Show type 2 is the default for the header text. The header code hides the subtitle only
         * for type 3.
         */
        public static final int LOGIN_DEFAULT_SHOW_TYPE = 2;
        //未登录状态
        public static final String UNLOGIN_TEXT_KEY = "unlogin_text";
        public static final String UNLOGIN_TEXT_COLOR_KEY = "unlogin_textColor";
        public static final String UNLOGIN_SHOW_TYPE_KEY = "unlogin_showType";
        public static final String UNLOGIN_DEFAULT_TEXT = "";
        public static final String UNLOGIN_DEFAULT_TEXT_COLOR = "";
        public static final int UNLOGIN_DEFAULT_SHOW_TYPE = 2;
        //列表状态
        public static final String CHARGE_KEY = "charge";
        public static final String MALL_KEY = "mall";
        public static final String FRIEND_KEY = "friend";
        public static final String SKIN_KEY = "skin";
        public static final String ONE_KEY = "one";
        public static final String TWO_KEY = "two";
        public static final String THREE_KEY = "three";
        public static final String FOUR_KEY = "four";
        public static final String FIVE_KEY = "five";
        /**
         * Each visible row is tagged with its entry here via setKey, at the same index as the
         * views list.
         */
        public final String[] ITEM_KEYS = {CHARGE_KEY, MALL_KEY, FRIEND_KEY, SKIN_KEY, ONE_KEY, TWO_KEY, THREE_KEY, FOUR_KEY, FIVE_KEY};

        //行左侧文字
        public final String[] LEFT_TEXT_KEYS = {"charge_leftText", "mall_leftText", "friend_leftText", "skin_leftText", "one_leftText", "two_leftText", "three_leftText", "four_leftText", "five_leftText"};
        //默认文字为前四，后五为空
        public String[] DEFAULT_LEFT_TEXTS = {"充值", "商城", "动态", "皮肤", "", "", "", "", ""};
        //左侧文字图标
        public final String[] LEFT_ICON_KEYS = {"charge_leftIcon", "mall_leftIcon", "friend_leftIcon", "skin_leftIcon", "one_leftIcon", "two_leftIcon", "three_leftIcon", "four_leftIcon", "five_leftIcon"};
        //前四个默认左侧图标
        public String[] DEFAULT_LEFT_ICONS = {"res_" + R.drawable.recharge, "res_" + R.drawable.mall, "res_" + R.drawable.friendfeed, "res_" + R.drawable.skin2, "", "", "", "", ""};
        //行右侧文字
        public final String[] RIGHT_TEXT_KEYS = {"charge_rightText", "mall_rightText", "friend_rightText", "skin_rightText", "one_rightText", "two_rightText", "three_rightText", "four_rightText", "five_rightText"};
        //默认都是空
        public String[] DEFAULT_RIGHT_TEXTS = {"", "", "", "", "", "", "", "", ""};
        //右侧文字颜色
        public final String[] RIGHT_TEXT_COLOR_KEYS = {"charge_rightTextColor", "mall_rightTextColor", "friend_rightTextColor", "skin_rightTextColor", "one_rightTextColor", "two_rightTextColor", "three_rightTextColor", "four_rightTextColor", "five_rightTextColor"};
        //默认颜色为空
        public String[] DEFAULT_RIGHT_TEXT_COLORS = {"", "", "", "", "", "", "", "", ""};
        //右侧图标
        public final String[] RIGHT_ICON_KEYS = {"charge_rightIcon", "mall_rightIcon", "friend_rightIcon", "skin_rightIcon", "one_rightIcon", "two_rightIcon", "three_rightIcon", "four_rightIcon", "five_rightIcon"};
        //默认都没有右侧图标
        public String[] DEFAULT_RIGHT_ICONS = {"", "", "", "", "", "", "", "", ""};
        //行显示什么
        public final String[] SHOW_TYPE_KEYS = {"charge_showType", "mall_showType", "friend_showType", "skin_showType", "one_showType", "two_showType", "three_showType", "four_showType", "five_showType"};
        //默认显示类型
        public int[] DEFAULT_SHOW_TYPES = {2, 2, 2, 2, 2,
                2, 2, 2, 2};
        //跳转目标
        public final String[] TARGET_KEYS = {"one_target", "two_target", "three_target", "four_target", "five_target"};
        //默认不跳转
        public String[] DEFAULT_TARGETS = {"", "", "", "", ""};
        //小图标点击后相应的tag
        public final String[] LITTLE_POINT_KEYS = {"LITTLE_POINT_ONE", "LITTLE_POINT_TWO", "LITTLE_POINT_THREE", "LITTLE_POINT_FOUR", "LITTLE_POINT_FIVE"};

        /**
         * This is the private "CONFIG_SP_PERSONALITY" file. All header and row values in this
         * class are read from it.
         */
        private SharedPreferences sharedPreferences;
        private List<PersonalityItemView> itemViews;

        /**
         * The views list is kept, not copied, so its order is the row index used by every array
         * below.
         */
        public PersonalityConfig(List<PersonalityItemView> itemViews) {
            this.itemViews = itemViews;
            sharedPreferences = getFragmentContext(PersonalityFragment.this).getSharedPreferences("CONFIG_SP_PERSONALITY", Context.MODE_PRIVATE);
        }

        public void saveLoginShowType(int type) {
            // commit writes synchronously on the calling thread, and its boolean result is
            // ignored.
            sharedPreferences.edit().putInt(LOGIN_SHOW_TYPE_KEY, type).commit();
        }

        public int getLoginShowType() {
            return sharedPreferences.getInt(LOGIN_SHOW_TYPE_KEY, LOGIN_DEFAULT_SHOW_TYPE);
        }

        public String getLoginText() {
            return sharedPreferences.getString(LOGIN_TEXT_KEY, LOGIN_DEFAULT_TEXT);
        }

        public void saveUnloginShowType(int type) {
            sharedPreferences.edit().putInt(UNLOGIN_SHOW_TYPE_KEY, type).commit();
        }

        public int getUnloginShowType() {
            return sharedPreferences.getInt(UNLOGIN_SHOW_TYPE_KEY, UNLOGIN_DEFAULT_SHOW_TYPE);
        }

        public String getUnloginText() {
            return sharedPreferences.getString(UNLOGIN_TEXT_KEY, UNLOGIN_DEFAULT_TEXT);
        }

        private int getAccountBalance() {
            return UserInfo.getInstance().getAccount_balance();
        }

        public void updateMallBalance(boolean isLogin) {
            // The key is read directly and equals RIGHT_TEXT_KEYS[1]. The balance logic applies
            // when the mall show type is 3 or no right text is stored. Example: show type 2 with
            // stored right text "Sale" leaves the row alone, while an empty right text shows the
            // balance when logged in and an empty string when logged out.
            String mallRightTextShowed = sharedPreferences.getString("mall_rightText", "");
            // 显示类型 3 或未配置右侧文字时显示余额
            if (mallItem.getShowType() == 3 || TextUtils.isEmpty(mallRightTextShowed)) {
                if (isLogin) {
                    mallItem.setBalance(getAccountBalance());
                } else {
                    mallItem.setRightText("");
                }
            }
        }

        public void applyItemConfig() {
            String tempLeftText;
            String tempRightText;
            // The loop runs over itemViews.size(), which is nine, the same as the arrays. A row
            // whose left text is empty is only hidden; its earlier values and listener are kept.
            for (int i = 0; i < itemViews.size(); i++) {
                tempLeftText = sharedPreferences.getString(LEFT_TEXT_KEYS[i], DEFAULT_LEFT_TEXTS[i]);
                if (tempLeftText.equals("")) {
                    itemViews.get(i).setVisibility(View.GONE);
                } else {
                    itemViews.get(i).setVisibility(View.VISIBLE);
                    //tag
                    itemViews.get(i).setKey(ITEM_KEYS[i]);
                    //type
                    int showType = sharedPreferences.getInt(SHOW_TYPE_KEYS[i], DEFAULT_SHOW_TYPES[i]);
                    itemViews.get(i).setShowType(showType);
                    //left
                    String leftText = sharedPreferences.getString(LEFT_TEXT_KEYS[i], DEFAULT_LEFT_TEXTS[i]);
                    itemViews.get(i).setLeftText(leftText);
                    String leftIcon = sharedPreferences.getString(LEFT_ICON_KEYS[i], DEFAULT_LEFT_ICONS[i]);
                    // The default is passed alongside the stored value. For the first four rows it
                    // is "res_" followed by a drawable id; for the others it is empty.
                    itemViews.get(i).loadLeftIcon(leftIcon, DEFAULT_LEFT_ICONS[i]);
                    //right
                    tempRightText = sharedPreferences.getString(RIGHT_TEXT_KEYS[i], DEFAULT_RIGHT_TEXTS[i]);
                    itemViews.get(i).setRightText(tempRightText);
                    // tempRightText is reused for the colour and then the icon string, so after
                    // these lines it holds the icon value, not the right text.
                    tempRightText = sharedPreferences.getString(RIGHT_TEXT_COLOR_KEYS[i], DEFAULT_RIGHT_TEXT_COLORS[i]);
                    itemViews.get(i).setRightTextColor(tempRightText);
                    tempRightText = sharedPreferences.getString(RIGHT_ICON_KEYS[i], DEFAULT_RIGHT_ICONS[i]);
                    itemViews.get(i).setRightIcon(tempRightText);

                    // 后五项可配置跳转目标
                    if (i >= 4) {
                        String target = sharedPreferences.getString(TARGET_KEYS[i - 4], DEFAULT_TARGETS[i - 4]);
                        if (!TextUtils.isEmpty(target)) {
                            bindItemClick(itemViews.get(i), target, LITTLE_POINT_KEYS[i - 4]);
                        }
                    }

                }

            }

        }

        /**
         * This replaces the row's click listener with one carrying the target and little point
         * key. A null view is skipped.
         */
        private void bindItemClick(final PersonalityItemView itemView, final String target, final String key) {
            if (null != itemView) {
                itemView.setOnClickListener(new ItemTargetClickListener(PersonalityFragment.this, target, key));
            }
        }
    }


}
