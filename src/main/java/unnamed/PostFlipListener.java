/*
 * Feeds a two-line ticker of posts: at each start of the attached flip animation the left text
 * gets the current post and the right text gets the next one from the adapter's spam list, then
 * the shared spam counter advances. When the flip ends, the adapter's lower animator is started
 * after 1.5 seconds.
 */
package unnamed;

import android.animation.Animator;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;

public class PostFlipListener implements Animator.AnimatorListener {
    final QuestionSquareListAdapter adapter;
    final TextView leftText;
    final TextView rightText;

    public PostFlipListener(QuestionSquareListAdapter adapter, TextView leftText, TextView rightText) {
        this.adapter = adapter;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Texts change only when at least two items exist; with a null list, or zero or one item,
        // both texts keep their old content while the animation still runs.
        if (QuestionSquareListAdapter.getSpams(adapter) != null && QuestionSquareListAdapter.getSpams(adapter).size() >= 2) {
            // Wrapping the counter first keeps the index inside the list even if it shrank;
            // counter 4 with 4 items becomes 0.
            if (QuestionSquareListAdapter.getSpamCount(adapter) >= QuestionSquareListAdapter.getSpams(adapter).size()) {
                QuestionSquareListAdapter.setSpamCount(adapter, 0);
            }
            leftText.setText(QuestionSquareListAdapter.buildPostSpanFor(adapter, QuestionSquareListAdapter.getCurrentPost(adapter)));
            // The next item is at counter plus one, wrapping to 0: with 3 items and counter 2,
            // item 0 becomes the current post and is shown on the right, so the next start shows
            // it on the left.
            QuestionSquareListAdapter.setCurrentPost(adapter, QuestionSquareListAdapter.getSpams(adapter).get(
                    QuestionSquareListAdapter.getSpamCount(adapter) + 1 < QuestionSquareListAdapter.getSpams(adapter).size() ? QuestionSquareListAdapter.getSpamCount(adapter) + 1 : 0));
            rightText.setText(QuestionSquareListAdapter.buildPostSpanFor(adapter, QuestionSquareListAdapter.getCurrentPost(adapter)));
            QuestionSquareListAdapter.incrementSpamCount(adapter);

        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        QuestionSquareListAdapter.getLowerAnimator(adapter).setStartDelay(1500L);
        QuestionSquareListAdapter.getLowerAnimator(adapter).start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }
}
