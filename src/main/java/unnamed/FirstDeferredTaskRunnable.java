/*
 * Starts the animator it holds when run. The fragment field is stored but never read by run.
 */
package unnamed;

import com.nineoldandroids.animation.ObjectAnimator;

import com.obtezo.zuoyeshenqi.afanti.fragment.HomeFragment;

/**
 * 延时启动动画的任务
 */
public class FirstDeferredTaskRunnable implements Runnable {
    final HomeFragment fragment;
    final ObjectAnimator action;

    public FirstDeferredTaskRunnable(HomeFragment fragment, ObjectAnimator action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void run() {
        action.start();
    }
}
