/*
 * Passes a successful flying-info reply body, unparsed, to the square fragment's onFlyingInfo.
 */
package unnamed;

import com.android.volley.Response;
import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;

/**
 * Hands the flying-info reply to the square.
 */
public class FlyingInfoResponseListener implements Response.Listener<String> {
    final QuestionSquareFragment owner;

    public FlyingInfoResponseListener(QuestionSquareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        // Volley delivers this callback on the main thread.
        owner.onFlyingInfo(response);
    }
}
