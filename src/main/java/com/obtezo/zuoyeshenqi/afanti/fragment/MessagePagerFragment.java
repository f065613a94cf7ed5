/*
 * Message home screen with three tabs (answers to me, follow-ups to me, system messages) held in a
 * ViewPager with a PagerSlidingTabStrip. initViews finds the views, and initListeners must follow
 * it, since it builds the MessageTabAdapter, binds pager and strip, and selects the first tab with
 * unread messages. Badge numbers live in the adapter's tabData maps and are refreshed from each
 * tab's total count on every resume, after which the tabs are marked read. The more button's popup
 * and the clear dialog lead, through listener objects, to ProcessingTask, which deletes or marks
 * read the video_storage records off the UI thread and then updates the tabs.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ClearCancelListener;
import unnamed.ClearConfirmListener;
import unnamed.CommonDialog;
import unnamed.EventTracker;
import unnamed.ExerciseRecordDao;
import unnamed.FirstPopupItemClickListener;
import unnamed.Logger;
import unnamed.MessageItem2;
import unnamed.MessageListFragment;
import unnamed.MoreButtonClickListener;
import unnamed.SecondPopupItemClickListener;

/**
 * 消息首页，总共三个tab页：回答我的，追问我的，系统消息
 */
public class MessagePagerFragment extends TabHostBaseFragment {
    private static final int TAB_COUNT = 3;

    private ImageButton moreButton;

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private PopupWindow popupWindow;

    private MessageTabAdapter tabAdapter;

    /**
     * These static accessors give other classes access to the private fields and methods.
     */
    public static ImageButton getMoreButton(MessagePagerFragment object){return object.moreButton;}

    public static void showPopup(MessagePagerFragment object, View v){object.showPopupWindow(v);}

    public static PopupWindow getPopupWindow(MessagePagerFragment object){return object.popupWindow;}

    public static MessageTabAdapter getTabAdapter(MessagePagerFragment object){return object.tabAdapter;}

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_pager;
    }

    @Override
    protected void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.message_tab_view_pager);
        // A limit of 3 with only three pages keeps every tab fragment alive, so none is destroyed
        // when swiping away.
        viewPager.setOffscreenPageLimit(TAB_COUNT);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.message_tab_pager_indicator);
        moreButton = (ImageButton) view.findViewById(R.id.message_more_button);
    }

    @Override
    protected void initListeners() {
        tabAdapter = new MessageTabAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabStrip.setViewPager(viewPager);

        moreButton.setOnClickListener(new MoreButtonClickListener(this));
        selectUnreadTab();
    }

    /**
     * 更新各tab的未读数，并选中第一个有未读消息的tab，都没有未读时选中第一个tab
     */
    private void selectUnreadTab() {
        int[] unreadCounts = new int[TAB_COUNT];
        int firstTabWithUnread = -1;
        //加载各个tab的未读消息
        for (int i =0; i<TAB_COUNT; i++){
            unreadCounts[i] = tabAdapter.tabs[i].getTotalCount();
            tabAdapter.setTabCount(i, unreadCounts[i]);
            // Only the first tab with unread messages is recorded; e.g. counts {0, 2, 5} select
            // tab 1, and all zeros fall back to tab 0.
            if(firstTabWithUnread == -1 && unreadCounts[i] > 0){
                firstTabWithUnread = i;
            }
        }
        // The strip reads num from tabData, so it must be told after the counts change.
        tabStrip.notifyDataSetChanged();

        if(firstTabWithUnread == -1){
            firstTabWithUnread = 0;
        }
        viewPager.setCurrentItem(firstTabWithUnread);
    }

    /**
     * 从指定的按钮位置显示PopupWindow
     */
    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_more, null);

        LinearLayout clearSystemMessage = (LinearLayout) contentView.findViewById(R.id.popup_more_clear_system_message);
        LinearLayout refreshVideoStorage = (LinearLayout) contentView.findViewById(R.id.popup_more_refresh_video_storage);

        clearSystemMessage.setOnClickListener(new FirstPopupItemClickListener(this));

        refreshVideoStorage.setOnClickListener(new SecondPopupItemClickListener(this));

        // A new PopupWindow is built on each call and stored in the field, which getPopupWindow
        // exposes.
        popupWindow = new PopupWindow(contentView);

        // 170dp is converted to pixels for the current density, e.g. 340px at density 2.0.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170, getResources().getDisplayMetrics());
        popupWindow.setWidth(width);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popwindow));

        // The popup is shown as a drop-down anchored below the given view and takes focus while
        // open.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAsDropDown(view);
    }

    /**
     * 显示清空消息的对话框
     */
    public void showClearConfirm(final String title, final int mode) {
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle("  " + title + "，包括：");
        dialog.setMessage("回答我的、追问我的、系统消息");
        AlertDialog confirmDialog = dialog.createDialog();
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();

        // The positive slot carries the cancel label and ClearCancelListener; the negative slot
        // carries the confirm label and ClearConfirmListener with the given mode.
        dialog.setPositiveButton("取消", new ClearCancelListener(this));
        dialog.setNegativeButton("确定", new ClearConfirmListener(this, mode));
    }

    public class MessageTabAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabInfoProvider {
        /**
         * Tab fragments are created once here and reused for the adapter's lifetime; indexes 0, 1
         * and 2 match the titles in tabData.
         */
        MessageListFragment[] tabs = new MessageListFragment[TAB_COUNT];
        /**
         * One map per tab holds a "title" string and a "num" badge count starting at 0; the tab
         * strip reads it through getTabInfo.
         */
        ArrayList<Map<String,Object>> tabData;

        public MessageTabAdapter(FragmentManager fm) {
            super(fm);
            tabs[0] = new MessageListFragment.MyQuestionFragment();
            tabs[1] = new MessageListFragment.MyReplyFragment();
            tabs[2] = new MessageListFragment.SystemFragment();
            initTabData();
        }

        public void initTabData(){
            tabData = new ArrayList<>();
            Map<String,Object> m = new HashMap<>();
            m.put("title","回答我的");
            m.put("num",0);
            tabData.add(m);
            Map<String,Object> a = new HashMap<>();
            a.put("title","追问我的");
            a.put("num",0);
            tabData.add(a);
            Map<String,Object> s = new HashMap<>();
            s.put("title","系统消息");
            s.put("num",0);
            tabData.add(s);
        }

        @Override
        public Map getTabInfo(int position){
            return tabData.get(position);
        }

        public void setTabCount(int position, int count) {
            // Overwrites the badge in place; position must be 0..2, or get throws
            // IndexOutOfBoundsException.
            tabData.get(position).put("num", count);
        }

        /**
         * 标记所有tab中的消息为已读
         */
        public void markAllRead(){
            for(int i = 0; i<tabs.length; i++){
                tabs[i].recycleMessages();
            }
        }

        public void refreshTabs(){
            for(int i = 0; i<tabs.length; i++){
                tabs[i].refreshList();
            }
        }

        public void clearTabs(){
            for(int i = 0; i<tabs.length; i++){
                tabs[i].clearMessages();
            }
        }

        public boolean allTabsEmpty(){
            boolean result = true;
            for(int i = 0; i<tabs.length; i++){
                // Every tab is checked with no early exit; the result is true only when all three
                // counts are 0.
                result &= tabs[i].getCount() == 0;
            }
            return result;
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        // 第0页为回答我的；第1页为追问我的；第2页为系统消息；
        @Override
        public Fragment getItem(int position) {
            Fragment ret = null;
            Logger.debug("MessageActivity", "getItem:" + position);
            // Out-of-range positions are logged and yield null.
            if (position >= 0 && position <=TAB_COUNT -1){
                ret = tabs[position];
            }else{
                Logger.verbose("MessageActivity", "imporsible:" + position);
            }
            return ret;
        }
    }

    public void pauseVideoStorage() {
        // The DAO is looked up on each call for the "video_storage" table of the current user ID;
        // this runs on ProcessingTask's background thread.
        ExerciseRecordDao exerciseRecordDao = ExerciseRecordDao.getInstance(LeshangxueApplication.getInstance(),
                "video_storage", UserInfo.getInstance().userID);
        exerciseRecordDao.deleteAllMessages();
    }

    public void resumeVideoStorage() {
        ExerciseRecordDao exerciseRecordDao = ExerciseRecordDao.getInstance(LeshangxueApplication.getInstance(),
                "video_storage", UserInfo.getInstance().userID);
        exerciseRecordDao.markAllMessagesRead();
    }

    /**
     * 刷新所有tab，刷新完毕标记所有tab中的消息为已读
     */
    public void refreshUnreadCounts(){
        for(int i = 0; i<TAB_COUNT; i++){
            // Each badge takes the tab's total count before markAllRead below, so the numbers
            // shown are those present before marking read.
            tabAdapter.setTabCount(i, tabAdapter.tabs[i].getTotalCount());
            tabAdapter.tabs[i].loadNewerMessages(getActivity(), new ArrayList<MessageItem2>());
         }
        tabStrip.notifyDataSetChanged();
        tabAdapter.markAllRead();
        // Also flags the "LITTLE_POINT_MESSAGE" marker point as shown.
        EventTracker.getInstance().markPoint("LITTLE_POINT_MESSAGE").setShown(true);
    }

    /**
     * Expects one Integer mode: 1 deletes all video_storage messages and then clears the tabs, 2
     * marks them read and then refreshes the tabs, and any other value skips both; every mode ends
     * by recounting the badges.
     */
    public class ProcessingTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the work, using BaseFragment's progress dialog.
            showProgress("处理中...");
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // params[0] must be present; a call with no arguments throws here.
            int ret = params[0];
            if (ret == 1) {
                pauseVideoStorage();
            } else if (ret == 2) {
                resumeVideoStorage();
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Integer ret) {
            super.onPostExecute(ret);
            dismissProgress();
            // Back on the UI thread, so the tab fragments can be touched; the dialog is dismissed
            // first.
            if (ret == 1) {
                getTabAdapter(MessagePagerFragment.this).clearTabs();
            } else if (ret == 2) {
                getTabAdapter(MessagePagerFragment.this).refreshTabs();
            }
            refreshUnreadCounts();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUnreadCounts();
        // Opening the screen cancels all notifications this app has posted, not only the message
        // ones.
        NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Activity.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }
}
