/*
 * Shows one tab of messages in a list and pages more in as the user scrolls. The three nested
 * subclasses differ in the message groups and type code they pass to MessageManager, in the
 * adapter and click listener they install, and in their empty-view texts. onCreateView resets the
 * paging state, inflates the layout and calls initViews. initViews binds the views, runs the
 * subclass's initContent to load the first page and build the adapter, then attaches
 * LoadMoreScrollListener. That listener reads and writes newItems, pageFlags, pageSize, allLoaded
 * and messages directly, so those fields are state shared with it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.fragment.MessagePagerFragment;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

public abstract class MessageListFragment extends Fragment {

    private static final int DEFAULT_CODE = 26432;

    private static final boolean DEBUG = false;

    protected BackActionBarActivity activity;
    protected ListView listView;
    protected TextView emptyTitleView;
    protected TextView actionView;
    protected TextView emptyHintView;
    protected ImageView emptyImage;
    protected MessageListAdapter adapter;
    /**
     * Buffer that loadMessages fills with one page; initContent and the scroll listener then
     * append its contents to messages.
     */
    public ArrayList<MessageItem2> newItems = new ArrayList<>();
    /**
     * Paging cursor passed to MessageManager.loadMessagePage on every page load; onCreateView
     * resets it to two zeros.
     */
    ArrayList<Integer> pageFlags = new ArrayList<>();
    /**
     * Rows the adapter shows; each adapter is built over this same list, so additions appear once
     * notifyDataSetChanged runs.
     */
    protected ArrayList<MessageItem2> messages = new ArrayList<>();
    /**
     * Empty-view texts set by initContent; a null or empty value makes refreshEmptyView hide the
     * matching view.
     */
    protected String emptyTitle;
    protected String emptyHint;
    protected String actionText;
    protected String[] types;
    /**
     * Started by QuestionActionListener when the action text is tapped inside a MessageActivity;
     * MyReplyFragment sets it in initContent.
     */
    protected Intent intent;
    /**
     * Number of items asked for on each page load.
     */
    int pageSize = 10;
    /**
     * Holds the latest loadMessages result; once true the scroll listener stops loading, and
     * loadNewerMessages may run even on an empty list.
     */
    boolean allLoaded = false;
    /**
     * Set in onCreateView before initViews, so the refreshEmptyView call inside initContent can
     * reach the bound views instead of returning early.
     */
    private boolean viewCreated = false;

    /**
     * called in onCreateView to bind the views and load the content
     */
    private void initViews(View v) {

        listView = (ListView) v.findViewById(R.id.list_view_message);
        emptyTitleView = (TextView) v.findViewById(R.id.tv_empty_view_title);
        actionView = (TextView) v.findViewById(R.id.tv_action);
        emptyHintView = (TextView) v.findViewById(R.id.tv_empty_view_hint);
        emptyImage = (ImageView) v.findViewById(R.id.iv_empty_view);
        // Must follow the findViewById calls: initContent sets the adapter on listView and calls
        // refreshEmptyView, both of which use these views.
        initContent();

        // Attached after initContent, so the first page is already in messages before scrolling
        // can ask for the next one.
        listView.setOnScrollListener(new LoadMoreScrollListener(this));
    }

    private boolean isViewCreated() {
        return viewCreated;
    }

    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    /**
     * collect all messages unread ids to set them read
     * return how many unread messages are collected
     */
    abstract public int collectUnreadIds(ArrayList<Long> collected);

    /**
     * Subclasses pass ids with their tab's group codes to MessageManager.deleteMessages and return
     * its result.
     */
    abstract public int fetchIds(ArrayList<Long> ids, Context c);

    /**
     * Uses listView, so it needs onCreateView to have run first.
     */
    public void scrollToPosition(int pos) {
        Logger.debug("MessageActivity", "to position:" + pos);
        listView.smoothScrollToPosition(pos);
    }

    /**
     * load the messages newer than the first shown one and put them at the top
     */
    abstract public void loadNewerMessages(Context context, ArrayList<MessageItem2> newMessages);

    /**
     * Fills mMessages with one page using pageFlags and pageSize; callers store the result in
     * allLoaded, so returning true ends paging.
     */
    abstract public boolean loadMessages(Context context, ArrayList<Integer> pageFlags, int pageSize,
                                         ArrayList<MessageItem2> mMessages);

    /**
     * With any messages shown, all four empty-view parts are hidden. Otherwise the image is shown,
     * and each text view only when its string is non-empty. For SystemFragment, which sets only
     * emptyTitle, an empty list shows the image and the title.
     */
    public void refreshEmptyView() {
        if (isViewCreated()) {
            if (messages != null && messages.size() > 0) {
                emptyImage.setVisibility(View.GONE);
                emptyTitleView.setVisibility(View.GONE);
                emptyHintView.setVisibility(View.GONE);
                actionView.setVisibility(View.GONE);
            } else {
                //有图片
                emptyImage.setVisibility(View.VISIBLE);
                //标题
                if (!TextUtils.isEmpty(emptyTitle)) {
                    emptyTitleView.setVisibility(View.VISIBLE);
                    emptyTitleView.setText(emptyTitle);
                } else emptyTitleView.setVisibility(View.GONE);
                //提示
                if (!TextUtils.isEmpty(emptyHint)) {
                    emptyHintView.setVisibility(View.VISIBLE);
                    emptyHintView.setText(emptyHint);
                } else emptyHintView.setVisibility(View.GONE);
                //操作
                if (!TextUtils.isEmpty(actionText)) {
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setText(actionText);
                    // A new listener is set on every refresh while the list is empty and the
                    // action text is non-empty.
                    actionView.setOnClickListener(new QuestionActionListener(this));
                } else actionView.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Does not notify the adapter; call refreshList afterwards so the rows and the empty view
     * match.
     */
    public void clearMessages() {
        messages.clear();
    }

    /**
     * Calls markRead on every shown message.
     */
    public void recycleMessages() {
        for (MessageItem2 m : messages) {
            m.markRead();
        }
    }

    /**
     * Redraws the rows, then recomputes the empty view so it matches the new message count.
     */
    public void refreshList() {
        if (adapter != null && messages != null) adapter.notifyDataSetChanged();
        refreshEmptyView();
    }


    /**
     * implement this method to initiate MESSAGES 和 Adapter
     */
    protected abstract void initContent();

    /**
     * Subclasses return MessageManager's unread count for their tab's group codes.
     */
    abstract public int getTotalCount();


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a BackActionBarActivity throws ClassCastException here; it is logged
        // and the activity field keeps its previous value.
        try {
            this.activity = (BackActionBarActivity) activity;
            Logger.debug("MessageActivity", "attached " + activity.getClass().getName());
        } catch (Exception e) {
            Logger.verbose("MessageFragment", "error, " + e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        // Two zero entries mean "start from the first page". The cursor and the shown items are
        // reset on every onCreateView, so a recreated view starts from the first page again.
        pageFlags.clear();
        messages.clear();
        pageFlags.add(0);
        pageFlags.add(0);
        View v = inflater.inflate(R.layout.fragment_messages_list, container, false);
        viewCreated = true;
        initViews(v);
        return v;
    }

    /**
     * System message tab.
     */

    public static class SystemFragment extends MessageListFragment {


        /**
         * Rebuilds ids from MessageManager's group message list, keeping only items of type 0, the
         * unread value, and returns how many were kept.
         */
        @Override
        public int collectUnreadIds(ArrayList<Long> ids) {
            ids.clear();
            ArrayList<MessageItem2> groupMessages = MessageManager.getInstance().getGroupMessages();
            for (MessageItem2 item : groupMessages) {
                if (item.getType() == 0)
                    ids.add(item.getId());
            }
            return ids.size();
        }

        /**
         * Deletes the given ids from groups "1" and "7", the same groups this tab loads and
         * counts.
         */
        @Override
        public int fetchIds(ArrayList<Long> ids, Context c) {
            String[] groups = new String[]{
                    "1",
                    "7",
            };
            return MessageManager.getInstance().deleteMessages(c, groups, ids);
        }

        /**
         * Loads messages newer than the top row's time and inserts them at the top. With an empty
         * list and allLoaded false, lastTime is -1 and nothing is loaded; with an empty list and
         * allLoaded true, -1 is passed on as the time bound.
         */
        @Override
        public void loadNewerMessages(Context context, ArrayList<MessageItem2> newMessages) {
            long lastTime = messages.size() <= 0 ? -1 : messages.get(0).getTime();
            if (lastTime != -1 || allLoaded) {
                String[] groups = new String[]{
                        "1",
                        "7"
                };
                MessageManager.getInstance().loadMessages(context, newMessages, groups, lastTime, 3);
                // Inserted at index 0 in the order returned; this method does not notify the
                // adapter, so the caller has to.
                messages.addAll(0, newMessages);
            }
        }

        @Override
        public boolean loadMessages(Context context, ArrayList<Integer> pageFlags, int pageSize,
                                    ArrayList<MessageItem2> mMessages) {
            String[] GROUP = new String[]{
                    "1",
                    "7"
            };
            // Type code 3 goes with groups 1 and 7 here, as it does in loadNewerMessages.
            return MessageManager.getInstance().loadMessagePage(context, pageFlags, pageSize, mMessages, GROUP, 3);
        }

        @Override
        protected void initContent() {
            // First page load; its result seeds allLoaded the same way the scroll listener's later
            // loads update it.
            allLoaded = loadMessages(activity, pageFlags, pageSize, newItems);
            messages.addAll(newItems);
            // The parent fragment must be a MessagePagerFragment, or this cast throws.
            adapter = new SystemMessageAdapter(messages, activity, (MessagePagerFragment) getParentFragment());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new SystemItemClickListener(this));
            emptyTitle = LeshangxueApplication.getInstance().getResources().getString(R.string.message_tab_system);
            // No hint and no action, so an empty tab shows only the image and the title.
            emptyHint = null;
            actionText = null;
            refreshEmptyView();
        }


        @Override
        public int getTotalCount() {
            return MessageManager.getInstance().countUnread(new String[]{"1", "7"});
        }
    }//end system fragment

    /**
     * Reply message tab.
     */

    public static class MyReplyFragment extends MessageListFragment {


        /**
         * Same as the system tab, but over MessageManager's friend message list.
         */
        @Override
        public int collectUnreadIds(ArrayList<Long> ids) {
            ids.clear();
            ArrayList<MessageItem2> groupMessages = MessageManager.getInstance().getFriendMessages();
            for (MessageItem2 item : groupMessages) {
                if (item.getType() == 0)
                    ids.add(item.getId());
            }
            return ids.size();
        }

        @Override
        public int fetchIds(ArrayList<Long> ids, Context c) {
            String[] groups = new String[]{
                    "4",
                    "5"
            };
            return MessageManager.getInstance().deleteMessages(c, groups, ids);
        }

        @Override
        public void loadNewerMessages(Context context, ArrayList<MessageItem2> newMessages) {
            long lastTime = messages.size() <= 0 ? -1 : messages.get(0).getTime();
            // Same guard as the system tab; this tab uses groups 4 and 5 with type code 2.
            if (lastTime != -1 || allLoaded) {
                String[] groups = new String[]{
                        "4",
                        "5"
                };
                MessageManager.getInstance().loadMessages(context, newMessages, groups, lastTime, 2);
                messages.addAll(0, newMessages);
            }
        }

        @Override
        public boolean loadMessages(Context context, ArrayList<Integer> pageFlags, int pageSize, ArrayList<MessageItem2> mMessages) {
            String[] GROUP = new String[]{
                    "4",
                    "5"
            };
            return MessageManager.getInstance().loadMessagePage(context, pageFlags, pageSize, mMessages, GROUP, 2);
        }

        @Override
        protected void initContent() {
            allLoaded = loadMessages(activity, pageFlags, pageSize, newItems);
            messages.addAll(newItems);
            adapter = new MessageMyReplyAdapter(messages, activity, (MessagePagerFragment) getParentFragment());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new MyReplyItemClickListener(this));
            emptyTitle = LeshangxueApplication.getInstance().getResources().getString(R.string.message_tab_reply);
            // Non-empty action text makes refreshEmptyView show the action view;
            // QuestionActionListener also checks it for "回答问题" to decide whether to finish a
            // MessageActivity host.
            actionText = "回答问题>";
            emptyHint = null;
            // Opens MainActivity with TARGET_TAB set to ActivityRouter.getTabTitle(20);
            // QuestionActionListener starts it from a MessageActivity host.
            intent = new Intent(getActivity(), MainActivity.class).putExtra("TARGET_TAB", ActivityRouter.getTabTitle(20));
            refreshEmptyView();
        }


        @Override
        public int getTotalCount() {
            return MessageManager.getInstance().countUnread(new String[]{"4", "5"});
        }
    }//end reply fragment

    /**
     * Tab with the answers to this account's questions.
     */

    static public class MyQuestionFragment extends MessageListFragment {
        @Override
        public int collectUnreadIds(ArrayList<Long> ids) {
            ids.clear();
            // Uses MessageManager's system message list, the same list MyQuestionMessage.syncWith
            // adds these messages to.
            ArrayList<MessageItem2> subMessages = MessageManager.getInstance().getSystemMessages();
            for (MessageItem2 item : subMessages) {
                if (item.getType() == 0) {
                    ids.add(item.getId());
                }
            }
            return ids.size();
        }

        @Override
        public int fetchIds(ArrayList<Long> ids, Context c) {
            String[] systems = new String[]{
                    "3"
            };
            // Deletes from group "3" only, the single group this tab loads and counts.
            return MessageManager.getInstance().deleteMessages(c, systems, ids);
        }

        @Override
        public void loadNewerMessages(Context context, ArrayList<MessageItem2> newMessages) {
            long lastTime = messages.size() <= 0 ? -1 : messages.get(0).getTime();
            // Same empty-list guard as the other tabs, with group 3 and type code 1.
            if (lastTime != -1 || allLoaded) {
                String[] systems = new String[]{
                        "3"
                };
                MessageManager.getInstance().loadMessages(context, newMessages, systems, lastTime, 1);
                messages.addAll(0, newMessages);
            }
        }

        @Override
        public boolean loadMessages(Context context, ArrayList<Integer> pageFlags, int pageSize, ArrayList<MessageItem2> mMessages) {
            String[] systems = new String[]{
                    "3"
            };
            return MessageManager.getInstance().loadMessagePage(context, pageFlags, pageSize, mMessages, systems, 1);
        }

        @Override
        public void refreshList() {
            // Notifies the adapter first, then marks read any shown message recorded in the
            // video_storage table.
            super.refreshList();
            markVideoStorageRead();
        }

        @Override
        protected void initContent() {
            allLoaded = loadMessages(activity, pageFlags, pageSize, newItems);
            messages.addAll(newItems);
            adapter = new MessageMyQuestionAdapter(messages, activity, (MessagePagerFragment) getParentFragment());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new MyQuestionItemClickListener(this));
            emptyTitle = LeshangxueApplication.getInstance().getResources().getString(R.string.message_tab_question);
            emptyHint = null;
            actionText = null;
            refreshEmptyView();
        }


        @Override
        public int getTotalCount() {
            return MessageManager.getInstance().countUnread(new String[]{"3"});
        }

        /**
         * For each shown message whose id the per-user video_storage ExerciseRecordDao contains,
         * calls markRead; the adapter is not notified here.
         */
        public void markVideoStorageRead() {
            for (MessageItem2 item : messages) {
                ExerciseRecordDao dao = ExerciseRecordDao.getInstance(activity, "video_storage", UserInfo.getInstance().userID);
                if (dao.contains(item.getId())) {
                    item.markRead();
                }
            }
        }

    }//end answer fragment

}
