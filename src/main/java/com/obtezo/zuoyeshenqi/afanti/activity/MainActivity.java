/*
 * Main screen that hosts four tab fragments in a custom FragmentTabHost, where the second tab (辅导)
 * exists only while CourseFlag.enabled is set. The widget therefore holds four or three tabs, and
 * widget positions can differ from tabTitles indices. buildTabs creates the tabs and their
 * indicators, while getTabTitle and getTabIndexForTitle translate between widget position and
 * title; currentTabTitle carries the selected tab across rebuilds. onResume and TabUpdateEvent
 * rebuild the tabs when the flag and the tab count disagree, guarded by stateSaved and by the
 * widget's enabled state, which onPause clears. Local broadcasts and each resume refresh the red
 * dot on the last tab (我的), and key and tab-click events are passed to the current fragment first.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.HomeFragment;
import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;
import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;
import com.obtezo.zuoyeshenqi.afanti.fragment.TabHostBaseFragment;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;
import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardDispatchFragment;
import com.obtezo.zuoyeshenqi.afanti.skin.entity.SkinAttrType;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.ObtezoFragmentTabHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsUtils;
import unnamed.CourseFlag;
import unnamed.ActivityInfo;
import unnamed.LoginEvent;
import unnamed.TabUpdateEvent;
import unnamed.MessagePullManager;
import unnamed.AppUpdateManager;
import unnamed.SkinManager;
import unnamed.ShareListener;
import unnamed.SkinAttrValue;
import unnamed.SkinnableView;
import unnamed.LocalSearchCmdHelper;
import unnamed.ExerciseRecordDao;
import unnamed.DuoMengReflectionHelper;
import unnamed.EventTracker;
import unnamed.LocationHelper;
import unnamed.Logger;
import unnamed.LatestActivityHelper;
import unnamed.DeleteDialogHelper;
import unnamed.PrefsManager;
import unnamed.UninstallHelper;
import unnamed.UserCallbackAlarm;
import unnamed.AppInitHelper;
import unnamed.MainTabClickListener2;

public class MainActivity extends ChargeBaseActivity {
    private static final String TAG = "MainActivity";
    /**
     * Full tab count including the course tab; the loop bound in buildTabs and the mismatch check
     * in onResume compare against it.
     */
    private static final int TAB_COUNT = 4;
    private static final int FLAG_ENABLED = 1;
    TabRedPointReceiver redPointReceiver;
    private ObtezoFragmentTabHost tabHost;
    /**
     * Fragment classes indexed like tabTitles; the two arrays differ only at index 1, and
     * buildTabs picks one by the whiteborad_assign_mode preference (0 default, 1 whiteboard).
     */
    private Class<?> tabFragmentsDefault[] = {HomeFragment.class, TeachersMainFragment.class, QuestionSquareFragment.class, PersonalityFragment.class};
    private Class<?> tabFragmentsWhiteboard[] = {HomeFragment.class, WhiteBoardDispatchFragment.class, QuestionSquareFragment.class, PersonalityFragment.class};
    private int tabIconResIds[] = new int[]{R.drawable.ic_tabhost_home, R.drawable.ic_tabhost_teachers,
            R.drawable.ic_tabhost_qsquare, R.drawable.ic_tabhost_personality};
    /**
     * Indexed by logical tab 0..3, not by widget position; the titles also serve as tab tags and
     * as the keys of getTabIndexForTitle.
     */
    private String tabTitles[] = new String[]{"搜题", "辅导", "广场", "我的"};
    /**
     * Read and written only through the static accessors below; in the shown code it is only read
     * for a log line.
     */
    private int currentTabIndex = 0;
    /**
     * The selected tab is kept by title rather than index, so buildTabs can reselect the same tab
     * after the tab count changes.
     */
    private String currentTabTitle = tabTitles[0];
    private LayoutInflater inflater;
    private LatestActivityHelper sessionManager;
    private AppUpdateManager statsManager;
    /**
     * True from onSaveInstanceState until the next onRestoreInstanceState or onResume;
     * onEvent(TabUpdateEvent) skips rebuilding while it is set.
     */
    private boolean stateSaved = false;
    private View.OnClickListener tabClickListener = new MainTabClickListener2(this);

    /**
     * Static accessors expose private state to helpers such as the nested listeners; the setter
     * returns the value it stored.
     */
    public static int getCurrentTabIndex(MainActivity activity) {
        return activity.currentTabIndex;
    }

    public static int setCurrentTabIndex(MainActivity activity, int currentTabIndex) {
        activity.currentTabIndex = currentTabIndex;
        return currentTabIndex;
    }

    /**
     * Writes the given value to the FIRST_INSTALL preference and commits it; onCreate passes false
     * on every creation.
     */
    private void setTranslucentStatus(boolean on) {
        PrefsManager.getInstance().setBoolean("FIRST_INSTALL", on).commit();
    }

    public static ObtezoFragmentTabHost getTabHost(MainActivity activity) {
        return activity.tabHost;
    }

    public static TabHostBaseFragment getCurrentFragment(MainActivity activity) {
        return activity.findCurrentFragment();
    }

    /**
     * Inflates one indicator with the icon and title of logical index, and registers both views
     * with SkinManager so a skin can replace the icon, keyed by its resource entry name, and the
     * text color.
     */
    private View createTabIndicator(int index) {
        View retView = inflater.inflate(R.layout.main_tabhost_layout, null);
        ImageView image_main_tabhost = (ImageView) retView.findViewById(R.id.image_main_tabhost);
        TextView text_main_tabhost = (TextView) retView.findViewById(R.id.text_main_tabhost);
        image_main_tabhost.setImageResource(tabIconResIds[index]);
        text_main_tabhost.setText(tabTitles[index]);

        try {
            // The skin view list belongs to this activity and is created and stored on first use;
            // each rebuild of the tabs appends to it.
            List<SkinnableView> list = SkinManager.getInstance().getSkinViews((ShareListener) this);
            if (list == null) {
                list = new ArrayList<>();
                SkinManager.getInstance().putSkinViews(this, list);
            }

            Map<SkinAttrType, SkinAttrValue> skipAttrValues = new HashMap<>();
            String destId = image_main_tabhost.getResources().getResourceEntryName(tabIconResIds[index]);
            SkinAttrValue icon = new SkinAttrValue(SkinAttrType.SRC, destId);
            skipAttrValues.put(SkinAttrType.SRC, icon);
            list.add(new SkinnableView(image_main_tabhost, skipAttrValues));

            skipAttrValues = new HashMap<>();
            // Drawable resource whose entry name is the skin key for the tab text color
            destId = text_main_tabhost.getResources().getResourceEntryName(2130838262);
            SkinAttrValue textColor = new SkinAttrValue(SkinAttrType.TEXT_COLOR, destId);
            skipAttrValues.put(SkinAttrType.TEXT_COLOR, textColor);
            list.add(new SkinnableView(text_main_tabhost, skipAttrValues));

            // A skin that is already loaded is applied at once, so new indicators match it without
            // waiting for the next skin change.
            if (SkinManager.getInstance().isSkinLoaded())
                SkinManager.getInstance().applySkinViews(this);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return retView;
    }

    /**
     * Must run before anything that touches tabHost: it binds the host to the fragment manager and
     * its container, then builds the tabs.
     */
    private void setUpTabHost() {
        hideActionBar();
        inflater = LayoutInflater.from(this);
        tabHost = (ObtezoFragmentTabHost) findViewById(2131624193);
        tabHost.setup(this, getSupportFragmentManager(), 2131624192);
        buildTabs();
    }

    /**
     * Rebuilds every tab from scratch. For logical index i, the widget position is i when the
     * course flag is set; otherwise it is i for i <= 1 and i - 1 above that. Each indicator gets a
     * TabClickListener holding that position, and the selection is then restored from
     * currentTabTitle.
     */
    private void buildTabs() {
        tabHost.setCurrentTab(0);
        tabHost.clearAllTabs();
        boolean forceTest = CourseFlag.enabled;
        // Without the course flag the second tab is skipped, so widget indices shift down by one
        for (int i = 0; i < TAB_COUNT + ((forceTest || i != 0) ? 0 : 1); i += forceTest || i != 0 ? 1 : 2) {
            try {
                TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]);
                tabSpec.setIndicator(createTabIndicator(i));
                int assignModel = PrefsManager.getInstance().getInt("whiteborad_assign_mode", 0);
                if (assignModel == 0) {
                    tabHost.addTab(tabSpec, tabFragmentsDefault[i], null);
                } else if (assignModel == 1) {
                    tabHost.addTab(tabSpec, tabFragmentsWhiteboard[i], null);
                }
                View indicator = tabHost.getTabWidget().getChildAt(forceTest || i <= 1 ? i : i - 1);
                indicator.setBackgroundColor(Color.TRANSPARENT);
                indicator.setOnClickListener(new TabClickListener((forceTest || i <= 1 ? i : i - 1)));
            } catch (IllegalStateException e) {
                e.printStackTrace();
                break;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tabHost.getTabWidget().setDividerDrawable(null);
        }
        // Reselects by title, so a title whose tab is absent falls back to the index that
        // getTabIndexForTitle gives.
        tabHost.setCurrentTab(getTabIndexForTitle(currentTabTitle));
        // The image guide to the 辅导 tab, once, for users who had the app before it (a new
        // install clears the flag on the splash).
        if (forceTest && PrefsManager.getInstance().getBoolean("is_show_tutorship_guide", true)) {
            // The flag is cleared before the guide starts, so the guide is launched at most once.
            PrefsManager.getInstance().setBoolean("is_show_tutorship_guide", false).commit();
            startActivity(new Intent(this, GuideTemplateActivity.class).putExtra("guide_list",
                    new int[]{R.drawable.tutorship_guide01, R.drawable.tutorship_guide02}));
        }
    }

    /**
     * Location failures are only logged and never stop onCreate.
     */
    private void requestLocation() {
        try {
            LocationHelper.getInstance().requestLocation();
        } catch (Exception ex) {
            Logger.verbose(TAG, "StaringBaiduLocationService" + ", error: " + ex.toString());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main3;
    }

    private void updatePersonalityRedPoint() {
        boolean hasTabHomeRedPoint = EventTracker.getInstance().getRedPoint("LITTLE_POINT_PERSONALITY").isShown();

        // The 我的 tab is always the last widget child: position 3 with four tabs, 2 with three.
        int index = tabHost.getTabWidget().getTabCount() == 4 ? 3 : 2;
        setTabRedPoint(index, hasTabHomeRedPoint, "personality");
    }


    /**
     * Listens for the red-point and new-message local broadcasts; the receiver is unregistered in
     * onDestroy.
     */
    private void registerRedPointReceiver() {
        IntentFilter filter = new IntentFilter("com.obtezo.zuoyeshenqi.afanti.utils.redpoint");
        filter.addAction("MESSAGEUTIL_HAS_NEW_MESSAGE");
        redPointReceiver = new TabRedPointReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(redPointReceiver, filter);
    }


    /**
     * Tabs are tagged with their titles, so the current fragment is found by the current tab tag;
     * the result is null until that fragment has been added.
     */
    private TabHostBaseFragment findCurrentFragment() {
        TabHostBaseFragment tabFragment = (TabHostBaseFragment) getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
        return tabFragment;
    }

    /**
     * Maps a widget position to its title. With the course flag off, positions after 0 skip 辅导,
     * e.g. position 1 gives tabTitles[2], 广场.
     */
    public String getTabTitle(int index) {
        if (CourseFlag.enabled || index == 0)
            return tabTitles[index];
        else
            return tabTitles[index + 1];
    }

    public void setTabRedPoint(int index, boolean hit, String position) {
        // Looks the tab up by widget position; a position with no tab view is ignored.
        View tab = tabHost.getTabWidget().getChildTabViewAt(index);
        if (tab != null) {
            ImageView redPoint = (ImageView) tab.findViewById(R.id.iv_hint_message);
            redPoint.setVisibility(hit ? View.VISIBLE : View.GONE);
        }
    }

    public void startPushService(Context context) {
        DuoMengReflectionHelper.initAndSetUserId(context);
    }

    public ActivityInfo getLatestActivity() {
        // Null until onCreate has created sessionManager.
        return sessionManager == null ? null : sessionManager.getLatestActivity();
    }

    /**
     * -1 is treated as the first tab. Selecting the tab that is already current does nothing, so
     * currentTabTitle changes only with a real switch.
     */
    public void selectTab(int index) {
        if (index == -1) {
            index = 0;
        }
        if (tabHost.getCurrentTab() != index) {
            tabHost.setCurrentTab(index);
            currentTabTitle = getTabTitle(index);
        }
    }

    /**
     * Inverse of getTabTitle. Unknown titles give 0, and so does 辅导 while the course flag is off,
     * since that tab is absent; 我的 gives 3 with the flag and 2 without.
     */
    public int getTabIndexForTitle(String queryDestination) {
        int result = 0;
        switch (queryDestination) {
            case "搜题":
                result = 0;
                break;
            case "辅导":
                result = CourseFlag.enabled ? 1 : 0;
                break;
            case "广场":
                result = CourseFlag.enabled ? 2 : 1;
                break;
            case "我的":
                result = CourseFlag.enabled ? 3 : 2;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Does nothing before the tab host exists. The requested title is kept even when it falls back
     * to 0, so a later rebuild with the flag on selects it.
     */
    public void setTargetTab(String tab) {
        if (tabHost != null) {
            tabHost.setCurrentTab(getTabIndexForTitle(tab));
            currentTabTitle = tab;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 1000 marks the teachers fragment for refresh; other codes need nothing
            // here.
            case 1000: {
                TeachersMainFragment.needsRefresh = true;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launches from a notification are tracked by notification id: 3 and 4 get their own event
        // names, and any other id uses default.
        if (getIntent().getBooleanExtra("IS_FROM_NOTIFICATION", false)) {
            int nid = getIntent().getIntExtra("NOTIFICATION_ID", 0);
            String from = "default";
            if (nid == 3)
                from = "user_callback";
            else if (nid == 4)
                from = "update_hint";

            AnalyticsUtils.trackEvent("enter_MainActivity_from_notification_" + from, this);
        }
        // The tab host is set up before TARGET_TAB is applied below, because setTargetTab does
        // nothing while tabHost is null.
        setUpTabHost();
        sessionManager = new LatestActivityHelper();
        sessionManager.refreshLatestActivity();
        MessagePullManager.getInstance().refresh();
        // Created here because onResume calls statsManager.checkUpdate on every resume, and
        // onCreate always runs first.
        statsManager = new AppUpdateManager(this);
        setTranslucentStatus(false);
        requestLocation();
        registerRedPointReceiver();
        UninstallHelper.startUninstallListener();
        AppInitHelper.initAppSupport(this);
        LocalSearchCmdHelper.init(this);
        if (getIntent().hasExtra("TARGET_TAB")) {
            setTargetTab(getIntent().getStringExtra("TARGET_TAB"));
        }
        UserCallbackAlarm.getInstance().scheduleAlarm();
        UserCallbackAlarm.getInstance().resetCallbackCount();

        ExerciseRecordDao.getInstance().cleanUp(4);
        ExerciseRecordDao.getInstance().cleanUp(3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsUtils.flushUploads();
        // Unregisters the receiver that onCreate registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(redPointReceiver);
    }

    @Override
    public void onEvent(LoginEvent loginEvent) {
        // After a login, a PersonalityFragment that is showing gets to open its pending page.
        if (tabHost != null && findCurrentFragment() instanceof PersonalityFragment) {
            ((PersonalityFragment) findCurrentFragment()).openPendingPage();
        }
    }

    public void onEvent(TabUpdateEvent tabUpdateEvent) {
        // Rebuilding is skipped before setup, after state has been saved, and while onPause has
        // disabled the widget, so tab changes happen only while the activity is resumed.
        if (tabHost == null || stateSaved || tabHost.getTabWidget() == null || !tabHost.getTabWidget().isEnabled())
            return;
        buildTabs();
        updatePersonalityRedPoint();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current fragment sees the key first; the activity handles it only when the fragment
        // returns false or no fragment is found.
        TabHostBaseFragment fragment = findCurrentFragment();
        if (fragment != null) {
            boolean result = fragment.onKeyDown(keyCode, event);
            return result ? true : super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The disabled widget marks the activity as paused for onEvent(TabUpdateEvent); onResume
        // enables it again.
        if (tabHost != null && tabHost.getTabWidget() != null)
            tabHost.getTabWidget().setEnabled(false);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.stateSaved = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        stateSaved = false;
        statsManager.checkUpdate();
        if (tabHost != null && tabHost.getTabWidget() != null) {
            tabHost.getTabWidget().setEnabled(true);

            // Rebuild the tabs when the tab count no longer matches the course flag
            boolean forceTest = CourseFlag.enabled;
            // A true XOR means a mismatch: four tabs with the flag off, or fewer with it on. For
            // example, flag on with three tabs gives false ^ true, so the tabs are rebuilt.
            if ((tabHost.getTabWidget().getTabCount() == TAB_COUNT) ^ forceTest) {
                buildTabs();
            }
        }

        // The message red point is marked checked when it is showing but the chat store reports no
        // unread messages.
        if (EventTracker.getInstance().getRedPoint("LITTLE_POINT_MESSAGE").isShown() &&
                ExerciseRecordDao.getInstance(getApplicationContext(), getResources().getString(R.string
                        .title_chat_name_afanti), UserInfo.getInstance().userID).getUnreadMessageCount() == 0) {
            EventTracker.getInstance().getRedPoint("LITTLE_POINT_MESSAGE").setChecked(true);
        }
        // Refreshed after any rebuild above, so the dot sits on the current last tab.
        updatePersonalityRedPoint();
        DeleteDialogHelper.showDeleteDialogs(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.stateSaved = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        UserInfo.getInstance().checkInstallId(this);
    }

    /**
     * tabIndex is a widget position, not a tabTitles index. Tapping the selected tab asks its
     * fragment to refresh; tapping another tab goes through selectTab, which also updates
     * currentTabTitle.
     */
    class TabClickListener implements View.OnClickListener {
        int tabIndex;

        public TabClickListener(int index) {
            this.tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            Logger.debug(TAG, "current tab " + MainActivity.getCurrentTabIndex(MainActivity.this));
            if (MainActivity.getTabHost(MainActivity.this).getCurrentTab() == tabIndex) {
                TabHostBaseFragment fragment = getCurrentFragment(MainActivity.this);
                if (fragment != null)
                    fragment.onTabRefresh();
            } else
                selectTab(tabIndex);
        }
    }

    /**
     * Runs for both red-point actions: it updates the 我的 tab dot and, when that tab is showing,
     * the fragment's own dots.
     */
    class TabRedPointReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updatePersonalityRedPoint();
            if (getCurrentFragment(MainActivity.this) instanceof PersonalityFragment) {
                ((PersonalityFragment) getCurrentFragment(MainActivity.this)).updateRedDots();
            }
        }
    }


}
