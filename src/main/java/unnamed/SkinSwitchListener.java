/*
 * Animator listener that opens the skin screen when an animation ends, starting it through the
 * home fragment; the start, repeat and cancel callbacks do nothing.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.nineoldandroids.animation.Animator;

import com.obtezo.zuoyeshenqi.afanti.activity.SkinActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.HomeFragment;

public class SkinSwitchListener implements Animator.AnimatorListener {

    final HomeFragment owner;

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Checked because the animation can end after the fragment is detached, and getActivity
        // then returns null.
        FragmentActivity activity = owner.getActivity();
        if(activity != null) {
            Intent intent = new Intent(activity, SkinActivity.class);
            owner.startActivity(intent);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    /**
     * The constructor sits below the callbacks; owner is final and is set only here.
     */
    public SkinSwitchListener(HomeFragment homeFragment) {
        owner = homeFragment;
    }
}
