/*
 * Global layout callback that scrolls the evaluation screen to the bottom when the soft keyboard
 * appears. It compares the root view's height, less the status bar, with the height of the visible
 * window frame.
 */
package unnamed;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.obtezo.zuoyeshenqi.afanti.activity.EvaluationTeacherActivity;

public class EvaluationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EvaluationTeacherActivity activity;

    public EvaluationLayoutListener(EvaluationTeacherActivity evaluationTeacherActivity) {
        this.activity = evaluationTeacherActivity;
    }

    public void onGlobalLayout() {
        Rect mRect = new Rect();
        EvaluationTeacherActivity.getRootLayout(this.activity).getWindowVisibleDisplayFrame(mRect);
        int mScreenHeight = EvaluationTeacherActivity.getRootLayout(this.activity).getRootView().getHeight();
        int mStatusBarHeight = 0;
        int rectHeight = mRect.bottom - mRect.top;
        // Looks up the platform's status bar height resource; if it is not found the id is 0 and
        // the height stays 0.
        int result = this.activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (result > 0) {
            mStatusBarHeight = this.activity.getResources().getDimensionPixelSize(result);
        }
        // a large difference means the soft keyboard is shown
        if ((mScreenHeight - mStatusBarHeight) - rectHeight > 100) {
            // Example: a root height of 1920, a status bar of 60 and a visible frame of 1000 give
            // 860 > 100, so it scrolls. 130 is View.FOCUS_DOWN.
            EvaluationTeacherActivity.getScrollView(this.activity).fullScroll(130);
        }
    }
}
