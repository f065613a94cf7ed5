/*
 * Error listener for the recommend request that ignores every error, so a failed request leaves
 * the web view as it was.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;

public class RecommendErrorListener implements Response.ErrorListener {
    final QuestionDetailListAdapter adapter;

    public RecommendErrorListener(QuestionDetailListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
