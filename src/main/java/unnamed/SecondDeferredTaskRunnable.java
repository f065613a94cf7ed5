/*
 * Starts the animator it holds when run. The fragment field is stored but never read, matching the
 * shape of FirstDeferredTaskRunnable.
 */
package unnamed;

import com.nineoldandroids.animation.ObjectAnimator;

import com.obtezo.zuoyeshenqi.afanti.fragment.HomeFragment;

public class SecondDeferredTaskRunnable implements Runnable {
    final HomeFragment fragment;
    final ObjectAnimator action;

    public SecondDeferredTaskRunnable(HomeFragment fragment, ObjectAnimator action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void run() {
        action.start();
    }
}
