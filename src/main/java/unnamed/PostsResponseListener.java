/*
 * Volley success listener for the square's posts request. It passes the reply to handleResponse
 * and only then clears the loading flag, so pulls stay ignored until the reply is handled.
 */
package unnamed;

import com.android.volley.Response;
import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;

/**
 * Hands the answered-posts reply to the square and ends its load.
 */
public class PostsResponseListener implements Response.Listener<String> {
    final QuestionSquareFragment owner;

    public PostsResponseListener(QuestionSquareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        QuestionSquareFragment.handleResponse(owner, response);
        QuestionSquareFragment.setLoading(owner, false);
    }
}
