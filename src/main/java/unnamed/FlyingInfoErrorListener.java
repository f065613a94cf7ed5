/*
 * Sends a failed flying-info request down the same path as a reply with no body.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;

/**
 * A failed flying-info request counts as an empty reply, so the carousel offers a retry.
 */
public class FlyingInfoErrorListener implements Response.ErrorListener {
    final QuestionSquareFragment owner;

    public FlyingInfoErrorListener(QuestionSquareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error itself is dropped; onFlyingInfo receives only null.
        owner.onFlyingInfo(null);
    }
}
