/*
 * Click handler in the chat screen that shows a "加载中..." ("Loading...") progress dialog. It loads
 * the post by id if the activity has none yet, and otherwise starts page load mode 3.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChatActivity;

public class ChatSendClickListener implements View.OnClickListener {

    final ChatActivity activity;

    public ChatSendClickListener(ChatActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.showProgress("加载中...");
        if (ChatActivity.getPost(activity) == null) {
            activity.loadPostById();
        } else {
            ChatActivity.startLoadPage(activity, 3);
        }
    }
}
