/*
 * On each layout pass, compares the scroll view's height with the first height recorded. The first
 * height is stored through setRetryCount, with -1 meaning nothing recorded yet. A shrink of more
 * than 100 pixels schedules a scroll that brings the submit layout's bottom, plus 10 pixels, into
 * view.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;

public class KeyboardLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    final PasswordSettingActivity activity;

    public KeyboardLayoutListener2(final PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (PasswordSettingActivity.getRetryCount(activity) == -1) {
            PasswordSettingActivity.setRetryCount(activity, activity.scrollView.getMeasuredHeight());
        } else {
            int scrollViewHeight = activity.scrollView.getMeasuredHeight();
            // a large shrink means the soft keyboard is shown; scroll so the submit area stays visible
            if (PasswordSettingActivity.getRetryCount(activity) - scrollViewHeight > 100) {
                // Example: first height 1000, now 600, submit bottom 700. The shrink is 400 and
                // 700 > 600, so a scroll of 110 is posted with delay 5.
                int bottom = PasswordSettingActivity.getSubmitLayout(activity).getTop() + PasswordSettingActivity.getSubmitLayout(activity).getMeasuredHeight();
                if (bottom > scrollViewHeight) {
                    PasswordSettingActivity.postDelayedCheckStatic(activity, 5L, bottom - scrollViewHeight + 10);
                }
            }
        }
    }
}
