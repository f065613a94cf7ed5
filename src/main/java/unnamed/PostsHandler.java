/*
 * Handler for QuestionSquareFragment that acts on three message codes. The success code parses the
 * reply string in msg.obj into posts and pushes them to the fragment and its adapter. Both failure
 * codes finish the pull-to-refresh and clear the fragment's loading flag. Any other code is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;

import java.util.ArrayList;

/**
 * The square's handler. 1322 carries the reply for the spam ticker (district 2), whose posts go to
 * the adapter's banner; 1814 (a failed page) and 103 (a failed answered-posts request) end the
 * refresh.
 */
public class PostsHandler extends Handler {
    private static final int MSG_LOAD_SUCCESS = 1322;
    private static final int MSG_REFRESH_FAILED = 1814;
    private static final int MSG_REQUEST_ERROR = 103;

    final QuestionSquareFragment owner;

    /**
     * Uses the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates it.
     */
    public PostsHandler(QuestionSquareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_SUCCESS:
                // A failed ticker request sends a null reply and keeps the spams shown so far.
                if (msg.obj != null) {
                    ArrayList<Post> spamPosts = QuestionSquareFragment.parseSearchPosts(owner, (String) msg.obj);
                    // The fragment and the adapter get the same list object.
                    QuestionSquareFragment.setSpamPosts(owner, spamPosts);
                    QuestionSquareListAdapter adapter = QuestionSquareFragment.getAdapter(owner);
                    if (adapter != null) {
                        adapter.setSpams(spamPosts);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case MSG_REFRESH_FAILED:
            case MSG_REQUEST_ERROR:
                // The refresh view can be null, but the loading flag is cleared either way, since
                // PullRefreshListener2 ignores every pull while it stays set.
                if (QuestionSquareFragment.getRefreshListView(owner) != null) {
                    QuestionSquareFragment.getRefreshListView(owner).onRefreshComplete();
                }
                QuestionSquareFragment.setLoading(owner, false);
                break;
            default:
                break;
        }
    }
}
