/*
 * Runnable that resets the chat activity's reply view when it runs.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.ChatActivity;

public class ChatRefreshRunnable implements Runnable {

    final ChatActivity activity;

    public ChatRefreshRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChatActivity.getReplyView(activity).reset();
    }
}
