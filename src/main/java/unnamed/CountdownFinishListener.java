/*
 * When the countdown animation ends, hides the countdown view and starts PracticeActivity with the
 * countdown screen's extras copied into the Intent. It then finishes the countdown screen, so Back
 * does not return to it. Start, cancel and repeat events are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.nineoldandroids.animation.Animator;

import com.obtezo.zuoyeshenqi.afanti.activity.CountdownActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PracticeActivity;

public class CountdownFinishListener implements Animator.AnimatorListener {
    final CountdownActivity activity;

    public CountdownFinishListener(CountdownActivity countdownActivity) {
        this.activity = countdownActivity;
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        CountdownActivity.getCountdownView(this.activity).setVisibility(View.GONE);
        Intent intent = new Intent(this.activity, PracticeActivity.class);
        intent.putExtras(CountdownActivity.getExtras(this.activity));
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
