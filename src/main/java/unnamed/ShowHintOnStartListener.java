package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Makes the hint layout visible when its fade-in starts.
 */
class ShowHintOnStartListener extends AnimatorListenerAdapter {
    final TakePicGuideSecondFragment owner;

    ShowHintOnStartListener(TakePicGuideSecondFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.hintLayout.setVisibility(View.VISIBLE);
    }
}
