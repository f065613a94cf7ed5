package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Makes the guide text visible when its reveal starts.
 */
class ShowGuideTextOnStartListener extends AnimatorListenerAdapter {
    final TakePicGuideSecondFragment owner;

    ShowGuideTextOnStartListener(TakePicGuideSecondFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.guideText.setVisibility(View.VISIBLE);
    }
}
