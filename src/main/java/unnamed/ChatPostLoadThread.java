/*
 * Background thread that fetches the post for the chat activity's notification post id and reports
 * back through the activity's handler. When the status in the reply's first element decodes to 0,
 * the second element is parsed into a Post and sent as message 4. Any other status, and any
 * exception, sends empty message 5.
 */
package unnamed;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.ChatActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatPostLoadThread extends Thread {


    // Reference to the activity
    final ChatActivity activity;

    public ChatPostLoadThread(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String respond = ConnectionManager.getInstance().getPost(ChatActivity.getNotificationPostId(activity));
            Logger.debug("getpost", respond+"");
            // The reply is read as a JSON array: index 0 holds a status string for StatusDecoder
            // and index 1 holds the post's JSON.
            JSONArray res = new JSONArray(respond);

            if (StatusDecoder.getStatus(res.getString(0)) == 0) {
                Post post = new Post(new JSONObject(res.getString(1)));
                Message msg = new Message();
                msg.what = 4;
                msg.obj = post;
                activity.handler.sendMessage(msg);
            } else {
                activity.handler.sendEmptyMessage(5);
            }
        } catch (Exception e) {
            // Because every exception ends here, the activity always gets a reply, message 5, even
            // when the network call or the JSON parsing fails.
            Logger.verbose("MessageAdapterMyQuestion", "error," + e);
            activity.handler.sendEmptyMessage(5);
        }
    }
}
