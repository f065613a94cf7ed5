/*
 * Process-wide holder for three message lists and the entry point for reading and deleting stored
 * messages. Each query opens ExerciseRecordDao for the current user, with a file name taken from
 * resources, runs one call and closes it. Loaded raw MessageItems are wrapped as
 * MyQuestionMessage, MyReplyMessage or SystemMessage and passed to addMessage. There, each
 * wrapper's syncWith picks which in-memory list receives it. loadMessages and loadMessagePage
 * choose the wrapper from a type the caller passes, while loadAllMessages chooses it from each
 * item's own message type.
 */
package unnamed;

import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

public class MessageManager {
    /**
     * These lists grow only through the wrappers' syncWith and are handed out directly by the
     * getters, so callers share and can change the same instances.
     */
    private ArrayList<MessageItem2> systemMessages = new ArrayList<>();
    private ArrayList<MessageItem2> friendMessages = new ArrayList<>();
    private ArrayList<MessageItem2> groupMessages = new ArrayList<>();

    public static int maxMessages = 10;
    public static final String HAS_NEW_MESSAGE_ACTION = "MESSAGEUTIL_HAS_NEW_MESSAGE";

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        // The nested holder class builds the instance the first time getInstance touches it, and
        // class initialization makes that happen once.
        return SingletonHolder.INSTANCE;
    }

    static class SingletonHolder {
        static MessageManager INSTANCE = new MessageManager();

        private SingletonHolder() {
        }
    }

    private void clearAll() {
        systemMessages.clear();
        friendMessages.clear();
        groupMessages.clear();
    }

    public int countMessages(Context context, String[] conditions) {
        final int count = 0;
        return count;
    }

    public int deleteMessages(Context context, String[] conditions, ArrayList<Long> deletedIds) {
        int deletedCount = 0;
        // Uses the caller's context both to read the file name and to open the store, then returns
        // the count the store reports.
        ExerciseRecordDao dao = ExerciseRecordDao.open(context, context.getResources().getString(R.string.exercise_record_prefs_file), UserInfo.getInstance().userID);
        deletedCount = dao.deleteMessages(deletedIds, conditions);
        dao.close();
        return deletedCount;
    }

    public int countUnread(String[] conditions) {
        int count = 0;
        // Reads from the application context rather than a caller's, so it can be called without
        // an Activity.
        Context context = LeshangxueApplication.getInstance();
        ExerciseRecordDao dao = ExerciseRecordDao.open(context, context.getResources().getString(R.string.exercise_record_prefs_file), UserInfo.getInstance().userID);
        count = dao.countMessages(conditions);
        dao.close();
        return count;
    }

    /**
     * Reads straight from the store on every call with no cache kept here, giving the same result
     * as getPostByIdNoCache.
     */
    public Post getPostById(long postId) {
        Post post = null;

        Context context = LeshangxueApplication.getInstance();
        ExerciseRecordDao dao = ExerciseRecordDao.open(context, context.getResources().getString(R.string.exercise_record_prefs_file), UserInfo.getInstance().userID);
        post = dao.getPost(postId);
        dao.close();
        return post;
    }

    public void loadMessages(Context context, ArrayList<MessageItem2> loadedMessages,
                             String[] conditions, long startFrom, int type) {
        // startFrom goes straight to the store query; type 1, 2 or 3 picks the wrapper, and any
        // other type runs the query but adds nothing to loadedMessages.
        ArrayList<MessageItem> items = new ArrayList<MessageItem>();
        ExerciseRecordDao dao = ExerciseRecordDao.open(context, context.getResources().getString(R.string.exercise_record_prefs_file), UserInfo.getInstance().userID);
        dao.queryMessagesFrom(items, conditions, startFrom);
        dao.close();

        MessageItem2 item2;
        for (MessageItem item : items) {
            switch (type) {
                case 1:
                    item2 = new MyQuestionMessage(item);
                    // needQuery false makes each wrapper append itself to its list, so list order
                    // follows query order.
                    addMessage(item2, false);
                    loadedMessages.add(item2);
                    break;
                case 2:
                    item2 = new MyReplyMessage(item);
                    addMessage(item2, false);
                    loadedMessages.add(item2);
                    break;
                case 3:
                    item2 = new SystemMessage(item);
                    addMessage(item2, false);
                    loadedMessages.add(item2);
                    break;
            }
        }
    }

    public void addMessage(MessageItem2 message2, boolean needQuery) {
        // needQuery is forwarded to the wrapper; SystemMessage, for one, inserts itself at the
        // front of the group list when it is true and appends otherwise.
        message2.syncWith(this, needQuery);
    }

    /**
     * Loads the next page of stored messages of the given types, newest first. pageFlags[0] holds
     * how many messages earlier pages handed out and is moved on; msgType selects the wrapper as in
     * loadMessages. Returns true once the last page has been loaded.
     */
    public boolean loadMessagePage(Context context, ArrayList<Integer> pageFlags,
                                 int pageSize, ArrayList<MessageItem2> recMsg, String[] status, int msgType) {
        boolean result = false;
        MessageItem2 item2;
        ArrayList<MessageItem> resultList = new ArrayList<>();
        recMsg.clear();
        ExerciseRecordDao dao = ExerciseRecordDao.open(context, context.getResources().getString(R.string.exercise_record_prefs_file), UserInfo.getInstance().userID);
        ArrayList<MessageItem> allMessages = new ArrayList<>();
        // Every call reads the whole query result and pages it in memory with subList.
        dao.queryMessagesFrom(allMessages, status, -1);
        dao.close();
        // Example: with 25 messages and pageSize 10, pages are 0-10, 10-20 and 20-25, and the
        // third call stores 25 and returns true. If the store now holds fewer than offset, the
        // page is empty and the stored offset drops to the new size.
        int offset = pageFlags.isEmpty() ? 0 : pageFlags.get(0);
        int end = Math.min(allMessages.size(), offset + pageSize);
        if (offset < end) {
            resultList.addAll(allMessages.subList(offset, end));
        }
        if (pageFlags.isEmpty()) {
            pageFlags.add(end);
        } else {
            pageFlags.set(0, end);
        }
        result = end >= allMessages.size();

        for (MessageItem message : resultList) {
            switch (msgType) {
                case 1:
                    item2 = new MyQuestionMessage(message);
                    addMessage(item2, false);
                    recMsg.add(item2);
                    break;
                case 2:
                    item2 = new MyReplyMessage(message);
                    addMessage(item2, false);
                    recMsg.add(item2);
                    break;
                case 3:
                    item2 = new SystemMessage(message);
                    addMessage(item2, false);
                    recMsg.add(item2);
                    break;
            }
        }
        return result;
    }

    public boolean loadAllMessages(String[] status, ArrayList<MessageItem2> recMsg) {
        MessageItem2 item2;
        recMsg.clear();
        ArrayList<MessageItem> resultList = new ArrayList<>();

        Context context = LeshangxueApplication.getInstance();
        ExerciseRecordDao dao = ExerciseRecordDao.open(context, context.getResources().getString(R.string.exercise_record_prefs_file), UserInfo.getInstance().userID);
        dao.loadMessages(resultList, status);
        // A logged-in user (userID above 0) also gets the rows of the table named v2_user0_msg,
        // added after the main results.
        if (UserInfo.getInstance().userID > 0) {
            ArrayList<MessageItem> volleyList = new ArrayList<>();
            dao.loadMessagesFromTable(volleyList, "v2_user0_msg", status);
            resultList.addAll(volleyList);
        }
        dao.close();

        // recMsg is only cleared here; wrapped items reach the manager's lists through addMessage.
        for (int i = 0; i < resultList.size(); i++) {
            MessageItem messageItem = resultList.get(i);
            int type = messageItem.getMessageType();
            // Type 3 becomes a question message, 4 and 5 replies, 1 and 7 system messages, and 8
            // is only logged.
            switch (type) {
                case 3:
                    item2 = new MyQuestionMessage(messageItem);
                    addMessage(item2, false);
                    break;
                case 4:
                case 5:
                    item2 = new MyReplyMessage(messageItem);
                    addMessage(item2, false);
                    break;
                case 1:
                case 7:
                    item2 = new SystemMessage(messageItem);
                    addMessage(item2, false);
                    break;
                case 8:
                    Logger.debug("message", "message:" + messageItem);
                    break;
                default:
                    Logger.verbose("MessageUtil", "why here? message type: " + messageItem.getMessageType());
                    // The first unknown type ends the loop with false; items before it stay
                    // registered and items after it are never wrapped.
                    return false;
            }
        }
        return true;
    }

    public Post getPostByIdNoCache(long postId) {
        Post post = null;

        Context context = LeshangxueApplication.getInstance();
        ExerciseRecordDao dao = ExerciseRecordDao.open(context, context.getResources().getString(R.string.exercise_record_prefs_file), UserInfo.getInstance().userID);
        post = dao.getPost(postId);
        dao.close();
        return post;
    }

    public ArrayList<MessageItem2> getSystemMessages() {
        return systemMessages;
    }

    public ArrayList<MessageItem2> getFriendMessages() {
        return friendMessages;
    }

    public ArrayList<MessageItem2> getGroupMessages() {
        return groupMessages;
    }

    public interface MessageChangeListener {
        public void onMessagesChanged();
    }

    /**
     * Holds at most one listener, and setting another replaces it.
     */
    public static class ChangeListenerHolder{
        private MessageChangeListener listener;

        public MessageChangeListener getListener() {
            return listener;
        }

        public void setListener(MessageChangeListener listener) {
            this.listener = listener;
        }
    }
}
