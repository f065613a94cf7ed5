/*
 * Handles push-service callbacks. A successful bind reports the push user and channel ids to the
 * server only when they or the app user differ from what was stored. Pass-through messages
 * carrying custom_content are handed to a main-looper handler, which can come back through
 * dispatchPushCommand into AppMessageManager. The other callbacks do nothing.
 */
package com.obtezo.zuoyeshenqi.afanti.receiver;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsResponse;
import unnamed.AppMessageManager;
import unnamed.CrashReporter;
import unnamed.GsonRequest;
import unnamed.Logger;
import unnamed.NetworkManager;
import unnamed.PushRegisterCallback;
import unnamed.PushStarter;
import unnamed.ReceiverHandler;
import unnamed.UpdatePushInfoRequest;

public class ObtezoBaiduReceiver extends PushMessageReceiver {
    public static final String TAG = ObtezoBaiduReceiver.class.getSimpleName();
    private static final int MSG_CUSTOM_CONTENT = 1;
    /**
     * The handler is bound to the main looper, so messages posted from onMessage are handled on
     * the main thread.
     */
    private Handler handler = new ReceiverHandler(this, Looper.getMainLooper());

    public static void resetUid(Context context) {
        // reset uid to an impossible value, -2, so the push info is sent again.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getResources().getString(R.string.appSp), Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("uid", -2).apply();
    }

    /**
     * Nothing is sent unless both ids are non-empty.
     */
    private void reportPushRegistration(Context context, final String userId, final String channelId) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(channelId)) {

            final SharedPreferences preferences = context.getSharedPreferences(context.getResources().getString(R.string.appSp), Context.MODE_PRIVATE);

            // If the in-memory push id or channel is empty, it is filled from the preferences, so
            // the comparison below sees values stored by earlier runs.
            if (TextUtils.isEmpty(UserInfo.getInstance().getPushId())) {
                UserInfo.getInstance().setPushId(preferences.getString(context.getResources().getString(R.string.appPushId), null));
            }
            if (TextUtils.isEmpty(UserInfo.getInstance().getPushChannel())) {
                UserInfo.getInstance().setPushChannel(preferences.getString(context.getResources().getString(R.string.appPushChannel), null));
            }

            Logger.warn(TAG, "userid         = " + userId + " channelId         = " + channelId);
            Logger.warn(TAG, "userIdPrevious = " + UserInfo.getInstance().getPushId() + " channelIdPrevious = " + UserInfo.getInstance().getPushChannel());
            Logger.warn(TAG, "app userid = " + UserInfo.getInstance().getUserId2());

            // A request goes out if the app user differs from the stored uid or if either push id
            // changed. A missing uid reads as -2, the same value resetUid writes, to force a
            // resend.
            if (UserInfo.getInstance().getUserId2() != preferences.getInt("uid", -2) ||
                    (!TextUtils.equals(userId, UserInfo.getInstance().getPushId())) ||
                    (!TextUtils.equals(channelId, UserInfo.getInstance().getPushChannel()))) {

                Logger.warn(TAG, "send a request.");
                UpdatePushInfoRequest request = new UpdatePushInfoRequest(channelId, userId);
                // The callback gets both ids, the preferences and the context along with the
                // request.
                GsonRequest<AnalyticsResponse> newRequest = new GsonRequest<>(request, request.getUrl(), new PushRegisterCallback(this, channelId, userId, preferences, context), AnalyticsResponse.class);
                NetworkManager.getInstance().addRequest(newRequest);
            }
        }
    }

    /**
     * Forwards a push command to the given receiver.
     */
    public static void dispatchPushCommand(ObtezoBaiduReceiver pmr, String content) {
        // The static method lets code holding only the receiver instance run the private handling.
        pmr.processPushCommand(content);
    }

    private void processPushCommand(String customContent) {
        AppMessageManager.getInstance().onMessageReceived(customContent, true, -1);
        // Notifications are flushed right after each message is recorded.
        AppMessageManager.getInstance().flushNotifications();
    }

    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        Logger.warn(TAG, "errorCode = " + errorCode + " userId=" + userId + " channelId = " + channelId);
        // Only errorCode 0 marks the push service started and reports the ids; binds that fail are
        // only logged.
        if (errorCode == 0) {
            PushStarter.setStarted(true);
            reportPushRegistration(context, userId, channelId);
        }
    }

    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messages = "透传消息 message" + message
                + " customContentString=" + customContentString;
        Logger.debug(TAG, messages);

        // The message must be JSON with a non-null custom_content field. That field's string goes
        // to the handler as MSG_CUSTOM_CONTENT. A parse error is reported to CrashReporter instead
        // of being thrown.
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                if (!jsonObject.isNull("custom_content")) {
                    String extras = jsonObject.getString("custom_content");
                    Logger.debug(TAG, "got from message: " + extras);
                    Message msg = handler.obtainMessage(MSG_CUSTOM_CONTENT);
                    msg.obj = extras;
                    handler.sendMessage(msg);
                }
            } catch (JSONException e) {
                CrashReporter.report(e);
            }
        }
    }

    /**
     * The notification, tag and unbind callbacks are deliberately empty.
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description,
                                      String customContent) {
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description,
                                      String customContent) {
    }

    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
    }

    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
    }
}
