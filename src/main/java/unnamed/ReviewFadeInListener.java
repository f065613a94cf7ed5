package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.IntoReviewActivity;

/**
 * Fade-in listener that makes the bottom panel visible when the animation starts.
 */
public class ReviewFadeInListener implements cee.a {

    final IntoReviewActivity reviewActivity;
    final View animatedView;

    public ReviewFadeInListener(IntoReviewActivity activity, View animatedView) {
        reviewActivity = activity;
        this.animatedView = animatedView;
    }

    @Override
    public void a(cee animation) {
        // The panel is shown at the start so it is visible while it fades in.
        IntoReviewActivity.getBottomPanel(reviewActivity).setVisibility(View.VISIBLE);
    }

    @Override
    public void b(cee animation) {

    }

    @Override
    public void c(cee animation) {

    }

    @Override
    public void d(cee animation) {
        // Clears the animation from the view once the animation ends.
        animatedView.clearAnimation();
    }
}
