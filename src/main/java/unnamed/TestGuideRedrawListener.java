/*
 * Animation update hook for the test guide screen. On every animator frame it invalidates the
 * guide view, so the view is redrawn for as long as the animation runs.
 */
package unnamed;

import com.nineoldandroids.animation.ValueAnimator;

import com.obtezo.zuoyeshenqi.afanti.activity.TestGuideActivity;

public class TestGuideRedrawListener implements ValueAnimator.AnimatorUpdateListener {
    final TestGuideActivity activity;

    public TestGuideRedrawListener(TestGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        TestGuideActivity.getGuideView(this.activity).invalidate();
    }
}
