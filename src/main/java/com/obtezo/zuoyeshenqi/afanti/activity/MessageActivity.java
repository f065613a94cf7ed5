/*
 * Message center with three tabs, for answers, follow-up questions and system messages, each
 * backed by a list fragment the adapter creates once and keeps. onCreate clears notifications,
 * resets the unread count, builds the pager and tab strip, and picks a starting tab. It then
 * listens for local new-message broadcasts and starts push. reloadMessageTabs refreshes badges and
 * lists on resume, on any activity result, on a broadcast and after a bulk action. Bulk actions
 * run their store work in ActionTask off the main thread. Leaving always goes through
 * finishToMain.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AnalyticsUtils;
import unnamed.CommonDialog;
import unnamed.EventTracker;
import unnamed.ExerciseRecordDao;
import unnamed.Logger;
import unnamed.MessageDeleteConfirmListener;
import unnamed.MessageDialogDismissListener;
import unnamed.MessageItem2;
import unnamed.MessageListFragment;
import unnamed.MessageManager;
import unnamed.MessageMenuListener;
import unnamed.PushStarter;
import unnamed.SelectPopupWindow;

public class MessageActivity extends BackActionBarActivity{
    private static final int REQUEST_CODE = 26512;
    private static final int TAB_COUNT = 3;
    PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private ArrayList<Integer> tabIds;
    private MessageManager messageManager;
    private PopupWindow moreMenu;
    private NewMessageReceiver newMessageReceiver;

    public static TabPagerAdapter getPagerAdapter(MessageActivity activity) {
        return activity.pagerAdapter;
    }

    /**
     * Menu for editing messages like deleting, reading all
     *
     * @param parent View to attach for showing popup window
     */
    private void showMoreMenu(View parent) {
        // Each item gets a position value and a label, "mark all read" and then "delete all". The
        // chosen item goes to MessageMenuListener.
        ArrayList<SelectPopupWindow.SelectItem> items = new ArrayList<SelectPopupWindow.SelectItem>();

        SelectPopupWindow.SelectItem si = new SelectPopupWindow.SelectItem();
        si.setPosition(2130837909);
        si.setText("全部已读");
        items.add(si);

        si = new SelectPopupWindow.SelectItem();
        si.setPosition(2130837908);
        si.setText("全部删除");
        items.add(si);

        SelectPopupWindow window = new SelectPopupWindow(this);
        window.setItems(items);
        window.setOnItemSelectedListener(new MessageMenuListener(this));
        window.showAsDropDown(parent);
    }

    /**
     * Registered with the local broadcast manager, so only broadcasts sent inside this app arrive.
     * onDestroy unregisters the same receiver.
     */
    private void registerNewMessageReceiver() {
        IntentFilter intentFilter = new IntentFilter("MESSAGEUTIL_HAS_NEW_MESSAGE");
        newMessageReceiver = new NewMessageReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(newMessageReceiver, intentFilter);
    }

    private void bindViews() {
        this.viewPager = (ViewPager) findViewById(R.id.pager);
        // An offscreen limit equal to the tab count keeps all three pages alive while swiping.
        this.viewPager.setOffscreenPageLimit(TAB_COUNT);
        this.tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
    }

    /**
     * A notification launch opens the system tab, index 2. Otherwise the first tab with unread
     * messages is chosen, falling back to 0. The loop breaks at the first hit, so counts 0, 3, 5
     * set badges for tabs 0 and 1, select tab 1, and leave tab 2's badge for the next
     * reloadMessageTabs.
     */
    private void selectInitialTab() {
        int selectedTab = -1;

        //open message from notification message
        if (getIntent().getBooleanExtra("IS_FROM_NOTIFICATION", false)) {
            selectedTab = 2;
        }

        if (selectedTab == -1) {
            for (int i = 0; i < TAB_COUNT; i++) {
                int unreadCount = pagerAdapter.tabFragments[i].getTotalCount();
                pagerAdapter.setBadgeCount(i, unreadCount);
                if (unreadCount > 0) {
                    selectedTab = i;
                    break;
                }
            }
        }
        tabStrip.notifyDataSetChanged();
        viewPager.setCurrentItem(selectedTab == -1 ? 0 : selectedTab);
    }

    private void setupAdapter() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_messages;
    }

    /**
     * The title joins the action name with a fixed list of the three message kinds. The cancel
     * label goes on the positive button with the dismiss listener. The confirm label goes on the
     * negative button with MessageDeleteConfirmListener, which receives mode.
     */
    public void showConfirmDialog(final String ret, final int mode) {
        CommonDialog brv = new CommonDialog(this);
        brv.setTitle("  " + ret + "，包括：");
        brv.setMessage("回答我的、追问我的、系统消息");
        AlertDialog ads = brv.createDialog();
        ads.setCanceledOnTouchOutside(false);
        ads.show();

        brv.setPositiveButton("取消", new MessageDialogDismissListener(this));
        brv.setNegativeButton("确定", new MessageDeleteConfirmListener(this, mode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("消息");
        setRightIconRes(R.drawable.more_icon);

        // Every notification of the app is cancelled on entry, not only the one that was tapped.
        final NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();

        if (getIntent().getBooleanExtra("IS_FROM_NOTIFICATION", false)) {
            // IDs of 100 and up are tagged "post" in the event name and lower ones "default"; ID
            // 120 tracks "enter_MessageActivity_from_notification_post".
            int notifID = getIntent().getIntExtra("NOTIFICATION_ID", 0);
            String position = notifID >= 100 ?"post":"default";
            ExerciseRecordDao.getInstance()
                    .clearNotification(notifID);
            AnalyticsUtils.trackEvent("enter_MessageActivity_from_notification_" + position, this);
        }

        ExerciseRecordDao.getInstance()
                .resetUnreadCount();


        // Order matters. The adapter needs the pager and strip from bindViews, and
        // selectInitialTab reads counts from the adapter's fragments.
        bindViews();
        setupAdapter();
        selectInitialTab();

        registerNewMessageReceiver();
        PushStarter.start(this);
    }

    @Override
    public void onLoadStart() {
        // The more menu opened here is anchored to the close_action view.
        showMoreMenu((TextView) findViewById(R.id.close_action));
    }

    /**
     * When this activity is the only one in its task, MainActivity starts first so that finishing
     * does not leave the app.
     */
    public void finishToMain() {
        if (this.isTaskRoot()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void closeActivity() {
        finishToMain();
    }

    @Override
    public void onCloseAction() {
        finishToMain();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerNewMessageReceiver in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newMessageReceiver);
        EventTracker.getInstance().getPoint("LITTLE_POINT_MESSAGE").setRead(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event of back is consumed; key-up and other keys go to the default
        // handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            finishToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadMessageTabs();
        EventTracker.getInstance().getPoint("LITTLE_POINT_MESSAGE").setRead(true);
    }

    /**
     * Both bulk operations open the "video_storage" store for the current user ID and are called
     * from ActionTask's background step.
     */
    public void deleteAllMessages() {
        ExerciseRecordDao.open(getApplicationContext(),
                "video_storage", UserInfo.getInstance().userID)
                .deleteAllMessages();
    }

    /**
     * Badges come from each fragment's total count. Each fragment then loads newer messages into a
     * fresh empty list before the strip redraws and every list refreshes.
     */
    public void reloadMessageTabs() {
        for (int i = 0; i < TAB_COUNT; i++) {
            pagerAdapter.setBadgeCount(i, pagerAdapter.tabFragments[i].getTotalCount());
            pagerAdapter.tabFragments[i].loadNewerMessages(this, new ArrayList<MessageItem2>());
        }
        tabStrip.notifyDataSetChanged();
        pagerAdapter.reloadFragments();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        tabStrip.notifyDataSetChanged();
    }

    public void markAllMessagesRead() {
        ExerciseRecordDao.open(getApplicationContext(),
                "video_storage", UserInfo.getInstance().userID)
                .markAllMessagesRead();
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        Logger.debug("MessageActivity", "on activity result: arg0:" + arg0 + ",arg1:" + arg1);
        reloadMessageTabs();
    }

    class NewMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("MessageActivity", "has new message");
            reloadMessageTabs();
            EventTracker.getInstance().getPoint("LITTLE_POINT_MESSAGE").setRead(true);
        }
    }

    /**
     * Raw AsyncTask whose first parameter is the mode: 1 marks everything read and 2 deletes
     * everything. Other values change nothing but still close the progress dialog and reload the
     * tabs. After mode 1 the fragments recycle their messages and after mode 2 they clear them,
     * before the reload.
     */
    public class ActionTask extends AsyncTask {
        protected Integer processInBackground(Integer... params) {
            int mode = params[0];
            if (mode == 1) {
                markAllMessagesRead();
            } else if (mode == 2) {
                deleteAllMessages();
            }
            return mode;
        }

        protected void applyResult(Integer mode) {
            super.onPostExecute(mode);
            dismissProgress();
            if (mode.intValue() == 1) {
                getPagerAdapter(MessageActivity.this).resumeFragments();
            } else if (mode.intValue() == 2) {
                getPagerAdapter(MessageActivity.this).pauseFragments();
            }
            reloadMessageTabs();

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return processInBackground((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyResult((Integer) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("处理中...");
        }
    }

    public class TabPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabInfoProvider {
        /**
         * All fragments of the viewpager
         */
        MessageListFragment[] tabFragments = new MessageListFragment[TAB_COUNT];
        /**
         * One map per tab holding "title" and "num", read by the tab strip through getTabInfo.
         * setBadgeCount only rewrites "num".
         */
        ArrayList<Map<String, Object>> tabItems;


        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            // Created once here and returned as-is by getItem, so the activity can call each
            // fragment directly by index.
            tabFragments[0] = new MessageListFragment.MyQuestionFragment();
            tabFragments[1] = new MessageListFragment.MyReplyFragment();
            tabFragments[2] = new MessageListFragment.SystemFragment();
            initTabs();
        }

        @Override
        public Map getTabInfo(int position) {
            return tabItems.get(position);
        }

        /**
         * Initiate tabs for tab strip
         */
        public void initTabs() {
            tabItems = new ArrayList<Map<String, Object>>();
            Map<String, Object> tabMap = new HashMap<String, Object>();
            tabMap.put("title", "回答我的");
            tabMap.put("num", 0);
            tabItems.add(tabMap);

            tabMap = new HashMap<String, Object>();
            tabMap.put("title", "追问我的");
            tabMap.put("num", 0);
            tabItems.add(tabMap);

            tabMap = new HashMap<String, Object>();
            tabMap.put("title", "系统消息");
            tabMap.put("num", 0);
            tabItems.add(tabMap);
        }

        public void setBadgeCount(int position, int count) {
            tabItems.get(position).put("num", count);
        }

        /**
         * Refreshes the lists of all fragments
         */
        public void reloadFragments() {
            for (int i = 0; i < tabFragments.length; i++) {
                tabFragments[i].refreshList();
            }
        }

        public void pauseFragments() {
            for (int i = 0; i < tabFragments.length; i++) tabFragments[i].clearMessages();
        }

        public void resumeFragments() {
            for (int i = 0; i < tabFragments.length; i++) tabFragments[i].recycleMessages();
        }

        /**
         * Check if messages from all tabs are empty
         *
         * @return true if there is no messages in all tabs
         */
        public boolean isAllEmpty() {
            boolean isEmpty = true;
            for (int i = 0; i < tabFragments.length; i++) {
                // &= keeps the result false once any fragment has items; counts 0, 0, 2 give
                // false.
                isEmpty &= tabFragments[i].getCount() == 0;
            }
            return isEmpty;
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return TAB_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            Logger.debug("MessageActivity", "getItem:" + position);
            MessageListFragment fragment = null;
            // Positions outside 0 to 2 are logged and return null.
            if (position >= 0 && position <= 2) {
                fragment = tabFragments[position];
            } else {
                Logger.verbose("MessageActivity", "imporsible:" + position);
            }
            return fragment;
        }
    }
}
