package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.TestGuideActivity;

public class TestGuideRedrawListener implements ValueAnimatorCompat.RedrawCallback {
    final TestGuideActivity activity;

    public TestGuideRedrawListener(TestGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRedrawRequested(ValueAnimatorCompat valueAnimator) {
        TestGuideActivity.getGuideView(this.activity).invalidate();
    }
}
