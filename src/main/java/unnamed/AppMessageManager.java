package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the messages from the server pull and from push. Each one is stored in the user's message
 * table; flushNotifications then tells the screens (MESSAGEUTIL_HAS_NEW_MESSAGE and the message red
 * dot) and posts a notification for what arrived since the last flush.
 */
public class AppMessageManager {
    private static final String TAG = "AppMessageManager";
    private static final String ACTION_NEW_MESSAGE = "MESSAGEUTIL_HAS_NEW_MESSAGE";
    /**
     * Notice type of new messages; ActivityRouter routes it to the message screen. It is also the
     * notification's id.
     */
    private static final int NOTICE_TYPE = ActivityRouter.TAB_BROWSER;

    private final ArrayList<MessageItem> received = new ArrayList<MessageItem>();

    public static AppMessageManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * json is one message: {message_id, message_type, send_time, message_content}. The content is
     * what the message screens read; a message without it is dropped. source is kept as the
     * message's flag (2 pulled, -1 pushed).
     */
    public synchronized void onMessageReceived(String json, boolean fromPush, int source) {
        try {
            JSONObject message = new JSONObject(json);
            Object content = message.opt("message_content");
            if (content == null || content == JSONObject.NULL) {
                return;
            }
            MessageItem item = new MessageItem();
            item.setMessageId(message.optLong("message_id"));
            item.setMessageType(message.optInt("message_type"));
            item.setContent(content.toString());
            item.setSendTime(message.optLong("send_time", System.currentTimeMillis() / 1000));
            item.setReaded(0);
            item.setFlag(source);
            item.setTimestamp(System.currentTimeMillis());
            Context context = LeshangxueApplication.getInstance();
            ExerciseRecordDao.getInstance(context, "video_storage", UserInfo.getInstance().userID).saveMessage(item);
            received.add(item);
            Logger.debug(TAG, (fromPush ? "pushed" : "pulled") + " message " + item.getMessageId());
        } catch (JSONException e) {
            Logger.verbose(TAG, "bad message: " + e);
        }
    }

    /**
     * Does nothing when no message arrived since the last flush or release.
     */
    public synchronized void flushNotifications() {
        if (received.isEmpty()) {
            return;
        }
        Context context = LeshangxueApplication.getInstance();
        for (MessageItem item : received) {
            String title = "阿凡题";
            String text = "你有一条新消息";
            try {
                JSONObject content = new JSONObject(item.getContent());
                title = content.optString("title", title);
                text = content.optString("content", text);
            } catch (JSONException e) {
                text = item.getContent();
            }
            ExerciseRecordDao.getInstance().addRecord(NOTICE_TYPE, -1L, -1, "", title, text, NOTICE_TYPE);
        }
        received.clear();
        EventTracker.getInstance().getRedPoint("LITTLE_POINT_MESSAGE").setChecked(false);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_NEW_MESSAGE));
        NotificationHelper.postNotification(NOTICE_TYPE, -1L, -1L, null, context);
    }

    /**
     * Forgets the messages not yet flushed, so a new pull starts counting afresh.
     */
    public synchronized void release() {
        received.clear();
    }

    static class InstanceHolder {
        static AppMessageManager INSTANCE = new AppMessageManager();

        private InstanceHolder() {}
    }
}
