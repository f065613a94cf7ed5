/*
 * Opens the chat screen for one discussion entry in a question detail list, passing the adapter's
 * post, the user of the discussion at the stored position and a flag that asks for the keyboard to
 * show.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChatActivity;
import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;

public class ChatLaunchListener implements View.OnClickListener {
    final QuestionDetailListAdapter adapter;
    final int position;

    public ChatLaunchListener(QuestionDetailListAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("POST", QuestionDetailListAdapter.getPost(this.adapter));
        // The position is fixed at construction, so the user comes from whatever discussion sits
        // at that index when the click happens.
        bundle.putParcelable("USER", ((Discussion)QuestionDetailListAdapter.getDiscussions(this.adapter).get(this.position)).getUser());
        bundle.putBoolean("SHOW_KEYBOARD", true);
        QuestionDetailListAdapter.getActivity(this.adapter).startActivity(new Intent(QuestionDetailListAdapter.getActivity(this.adapter), ChatActivity.class).putExtras(bundle));
    }
}
