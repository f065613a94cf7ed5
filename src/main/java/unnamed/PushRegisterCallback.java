/*
 * Handles the server's reply to a push-registration request. On a reply with status 0 or 4, it
 * records the push channel and id on the shared UserInfo instance and saves them, with the user
 * id, to the given preferences. The constructor captures the channel, id, preferences and context.
 * onResponse casts the reply and passes it to handleRegisterResponse; the error and parse
 * callbacks do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.receiver.ObtezoBaiduReceiver;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

public class PushRegisterCallback
        implements GsonRequest.Listener {
    final ObtezoBaiduReceiver receiver;
    final String channel;
    final String pushId;
    final SharedPreferences preferences;
    final Context context;

    public PushRegisterCallback(ObtezoBaiduReceiver obtezoBaiduReceiver, String pushChannel, String pushUserId,
                                SharedPreferences sharedpreferences, Context appContext) {
        receiver = obtezoBaiduReceiver;
        channel = pushChannel;
        pushId = pushUserId;
        preferences = sharedpreferences;
        context = appContext;
    }

    @Override
    public int onParsedResult(AnalyticsResponse analyticsresponse) {
        return 0;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
    }

    @Override
    public void onResponse(Object o) {
        // The reply must be an AnalyticsResponse, otherwise this cast throws ClassCastException.
        handleRegisterResponse((AnalyticsResponse) o);
    }

    public void handleRegisterResponse(AnalyticsResponse analyticsresponse) {
        // Any other status changes nothing, so the previously stored channel and id are kept.
        if (analyticsresponse.getStatus() == 0
                || analyticsresponse.getStatus() == 4) {
            Logger.warn(ObtezoBaiduReceiver.TAG, " request send success.");
            UserInfo.getInstance().setPushChannel(channel);
            UserInfo.getInstance().setPushId(pushId);
            // The id and channel keys come from string resources, so the context must be able to
            // read resources; apply writes in the background.
            android.content.SharedPreferences.Editor editor = preferences
                    .edit();
            editor.putString(context.getResources().getString(
                    R.string.appPushId), pushId);
            editor.putString(context.getResources().getString(
                    R.string.appPushChannel), channel);
            editor.putInt(
                    "uid",
                    UserInfo.getInstance().getUserId2());
            editor.apply();
        }
    }
}
