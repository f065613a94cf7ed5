/*
 * Retry hook for the square's carousel: each reload starts a fresh flying-info request through the
 * fragment.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;

/**
 * The carousel's retry: asks for the flying info again.
 */
public class FlyingInfoCallback implements QuestionSquareFragment.Callback {
    final QuestionSquareFragment owner;

    public FlyingInfoCallback(QuestionSquareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReload() {
        QuestionSquareFragment.requestFlyingInfo(owner);
    }
}
