/*
 * Shows one system notification for a stored message record. buildNotification looks the record up
 * through ExerciseRecordDao, picks title and text from its unread count, and builds the
 * notification for the running API level. It then points the tap at a screen chosen by type,
 * applies the user's vibrate and sound settings, and posts the notification under the record's id.
 * Both showNotification overloads pass -1 for post id and record id, and postNotification discards
 * the returned notification.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionHistoryActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

public class NotificationHelper {

    /**
     * Message categories passed as type; in this class only TYPE_HISTORY changes behaviour, by
     * routing taps to QuestionHistoryActivity.
     */
    public static final int TYPE_CHAT = 1;
    public static final int TYPE_HISTORY = 2;
    public static final int TYPE_REPLY = 3;
    public static final int TYPE_FAVORITE = 4;
    public static final int TYPE_OTHER = 5;

    /**
     * Compared against the record id, not against a count, to decide whether the title is
     * prepended to the text.
     */
    public static final int MAX_DISPLAY_COUNT = 100;

    @SuppressLint("NewApi")
    public static void showNotification(int type, Bitmap image, Context context) {
        showNotification(type, null, image, context);
    }

    @SuppressLint("NewApi")
        public static void showNotification(int type, Bundle bundle, Bitmap image, Context context) {
            Bitmap bm = image;
            if (bundle != null) {
                // A QUESTION_IMAGE path in the bundle replaces the given bitmap; if decodeFile
                // returns null, the builder path sets only the small icon.
                if (bundle.containsKey("QUESTION_IMAGE")) {
                    String imagePath = bundle.getString("QUESTION_IMAGE");
                    bm = BitmapFactory.decodeFile(imagePath);
                }
            }
            // Both ids are -1, so the postId > 0 check below fails and no POST_ID or USER extras
            // are added on this path.
            buildNotification(type, -1, -1, bm, context);
        }

    /**
     * Each setting defaults to true when unset. Flags are only ORed in, so a default already set
     * on the notification stays on even if the user turned it off.
     */
    public static void applyNotificationDefaults(Notification notification) {
        boolean flagVibrate = PrefsManager.getInstance().getBoolean("SETTING_VIBRATE",
                true);

        boolean flagSound = PrefsManager.getInstance().getBoolean("SETTING_SOUND",
                true);

        Logger.debug("TestSound", "Vibrate:"+flagVibrate+", flagSound:"+flagSound);

        if (flagVibrate) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (flagSound) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
    }

    @SuppressLint("NewApi")
        public static Notification buildNotification(int type, long postId, long id, Bitmap largeIcon, Context context) {
            // 生成对应的通知
            Notification notification = null;
            MessageRecord message = ExerciseRecordDao.getInstance().findMessage(type, postId, id);
            // Returns null without posting anything when no record matches the type, post id and
            // id.
            if (message == null) {
                return null;
            }
            String contentTitle;
            String contentText;
            // With more than one unread message, the title becomes the count; for example, 3
            // unread gives "3条未读消息". Records with an id of 100 or more also get their title
            // prefixed to the text. A single unread message uses its title and content as they
            // are.
            if (message.getUnreadCount() > 1) {
                contentTitle = message.getUnreadCount() + "条未读消息";
                if (message.getId() >= MAX_DISPLAY_COUNT)
                    contentText = message.getTitle() + ":" + message.getContent();
                else
                    contentText = message.getContent();
            } else {
                contentTitle = message.getTitle();
                contentText = message.getContent();
            }

            int version = Build.VERSION.SDK_INT;
            // API 11 to 15 use Notification.Builder.getNotification and API 16 and up use build().
            // Below API 11, a RemoteViews layout shows only the content text, and the title
            // appears as the ticker.
            if (version >= 11) {
                // OS version >= 3.0
                Notification.Builder mBuilder = new Notification.Builder(context);
                if (largeIcon == null)
                    mBuilder.setSmallIcon(R.drawable.ic_launcher);
                else {
                    mBuilder.setLargeIcon(largeIcon);
                    mBuilder.setSmallIcon(R.drawable.ic_launcher);
                }
                mBuilder.setContentTitle(contentTitle);
                mBuilder.setContentText(contentText);
                mBuilder.setAutoCancel(true);
                if (version >= 16) {        // API Level 16
                    notification = mBuilder.build();
                } else {
                    notification = mBuilder.getNotification();
                }
            } else {
                notification = new Notification();
                notification.icon = R.drawable.ic_launcher;
                notification.tickerText = contentTitle;               
                RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_customview);
                contentView.setTextViewText(R.id.notificationTitle, contentText);
                notification.contentView = contentView;
                notification.flags = Notification.FLAG_AUTO_CANCEL;
            }

            // 设置点击的页面
            Intent intent = new Intent();
            if (type == TYPE_HISTORY) {
                intent.setClass(context, QuestionHistoryActivity.class);
            } else {
                // Non-history types ask ActivityRouter for the screen matching the record's own
                // type, not the type argument.
                int activityType = message.getType();
                Class<?> activityClass = ActivityRouter.getActivityClass(activityType);
                intent.setClass(context, activityClass);
            }

            intent.putExtra("IS_FROM_NOTIFICATION", true);
            intent.putExtra("NOTIFICATION_ID", message.getId());

            // pass in post and user info when click the notification
            if (postId > 0 && message.getId() >= 10) {
                intent.putExtra("POST_ID", message.getPostId());
                User user = new User(message.getUserId(), message.getUserName(),
                        message.getUserAvatar(), 0, 0, true);
                intent.putExtra("USER", user);
            }

            // The record id serves as both request code and notification id, so a new notification
            // for the same record replaces the old one, and FLAG_UPDATE_CURRENT refreshes the
            // extras of its pending intent.
            notification.contentIntent = PendingIntent.getActivity(context, message.getId(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            applyNotificationDefaults(notification);

            NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(message.getId(), notification);

            return notification;
        }

    @SuppressLint("NewApi")
        public static void postNotification(int type, long postId, long id, Bitmap largeIcon, Context context) {
            buildNotification(type, postId, id, largeIcon, context);
        }

}
