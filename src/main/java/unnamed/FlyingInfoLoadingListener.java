/*
 * Drives a rotating pair of info cards: each time the attached animation starts, it picks one of
 * three states from the adapter and updates the two cards, a loading image, a status text and a
 * retry view to match. When the animation ends it starts the adapter's slide-out animator after
 * 4.5 seconds; FlyingInfoTimerListener, in turn, starts the slide-in animator when its own
 * animation ends. The adapter's fake counter is the shared cursor into the flying-info list and
 * advances by one per start that has data.
 */
package unnamed;

import android.animation.Animator;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;
import com.obtezo.zuoyeshenqi.afanti.utils.FlyingInfo;

public class FlyingInfoLoadingListener implements Animator.AnimatorListener {
    final QuestionSquareListAdapter adapter;
    final View primaryCard;
    final View secondaryCard;
    final ImageView loadingImage;
    final TextView statusText;
    final View retryView;

    public FlyingInfoLoadingListener(QuestionSquareListAdapter adapter, View primaryCard, View secondaryCard, ImageView loadingImage, TextView statusText, View retryView) {
        this.adapter = adapter;
        this.primaryCard = primaryCard;
        this.secondaryCard = secondaryCard;
        this.loadingImage = loadingImage;
        this.statusText = statusText;
        this.retryView = retryView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Failure takes precedence: when the adapter reports its footer visible, the cards hide,
        // an error image and fixed message show, and the retry view gets a listener that asks the
        // adapter's listener to reload.
        if (QuestionSquareListAdapter.isFooterVisible(adapter)) {
            this.primaryCard.setVisibility(View.GONE);
            this.secondaryCard.setVisibility(View.GONE);
            this.retryView.setVisibility(View.VISIBLE);
            this.loadingImage.setBackgroundResource(R.drawable.error);
            this.statusText.setText("\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5");
            this.retryView.setOnClickListener(new RetryClickListener2(this));
        } else if (QuestionSquareListAdapter.getFlyingInfos(adapter) == null || QuestionSquareListAdapter.getFlyingInfos(adapter).isEmpty()) {
            this.primaryCard.setVisibility(View.GONE);
            this.secondaryCard.setVisibility(View.GONE);
            this.retryView.setVisibility(View.VISIBLE);
            this.loadingImage.setBackgroundResource(R.drawable.question_square_loading);
            ((AnimationDrawable) this.loadingImage.getBackground()).start();
            this.statusText.setText("\u52a0\u8f7d\u4e2d...");
        } else {
            this.primaryCard.setVisibility(View.VISIBLE);
            this.secondaryCard.setVisibility(View.VISIBLE);
            this.retryView.setVisibility(View.GONE);
            // The counter is wrapped before indexing because the list may have shrunk since the
            // last increment; for example counter 5 with 5 items resets to 0.
            if (QuestionSquareListAdapter.getFakeCounter(adapter) >= QuestionSquareListAdapter.getFlyingInfos(adapter).size()) {
                QuestionSquareListAdapter.setFakeCounter(adapter, 0);
            }
            FlyingInfo fi = QuestionSquareListAdapter.getFlyingInfos(adapter).get(QuestionSquareListAdapter.getFakeCounter(adapter));
            QuestionSquareListAdapter.bindFlyingInfoFor(adapter, fi, this.primaryCard);
            // The second card shows the next item, wrapping to 0 at the end: with 3 items and
            // counter 2 the cards show items 2 and 0, and with one item both cards show item 0.
            FlyingInfo fi2 = QuestionSquareListAdapter.getFlyingInfos(adapter).get(QuestionSquareListAdapter.getFakeCounter(adapter) + 1 >= QuestionSquareListAdapter.getFlyingInfos(adapter).size() ? 0 : QuestionSquareListAdapter.getFakeCounter(adapter) + 1);
            QuestionSquareListAdapter.bindFlyingInfoFor(adapter, fi2, this.secondaryCard);
            // With an unchanged list, the next start shows this start's secondary item on the
            // primary card.
            QuestionSquareListAdapter.incrementFakeCounter(adapter);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 4500L gives a 4.5 second pause before the slide-out animator runs.
        QuestionSquareListAdapter.getSlideOutAnimator(adapter).setStartDelay(4500L);
        QuestionSquareListAdapter.getSlideOutAnimator(adapter).start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
