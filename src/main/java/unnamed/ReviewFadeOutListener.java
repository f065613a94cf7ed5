package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.IntoReviewActivity;

/**
 * Fade-out listener that clears the view's animation in callback c.
 */
public class ReviewFadeOutListener implements cee.a {

    final IntoReviewActivity reviewActivity;
    final View animatedView;

    public ReviewFadeOutListener(IntoReviewActivity activity, View animatedView) {
        reviewActivity = activity;
        this.animatedView = animatedView;
    }

    @Override
    public void a(cee animation) {

    }

    @Override
    public void b(cee animation) {
    }

    @Override
    public void c(cee animation) {
        // This is the only callback here that does anything.
        animatedView.clearAnimation();
    }

    @Override
    public void d(cee animation) {

    }
}
