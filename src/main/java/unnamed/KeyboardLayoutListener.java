/*
 * Watches every global layout of the register screen. Once the scroll view has shrunk noticeably,
 * it scrolls so the submit button stays in view.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;

/**
 * Scrolls the submit button into view when the keyboard shrinks the layout.
 */
public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RegisterActivity activity;

    public KeyboardLayoutListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // -1 marks that no base height is stored yet. The first layout records the full height and
        // scrolls nothing.
        if (RegisterActivity.getKeyboardBaseHeight(activity) == -1) {
            RegisterActivity.setKeyboardBaseHeight(activity, activity.scrollView.getMeasuredHeight());
        } else {
            int currentHeight = activity.scrollView.getMeasuredHeight();
            // Only a shrink of more than 100 px counts, so small layout changes are ignored.
            if (RegisterActivity.getKeyboardBaseHeight(activity) - currentHeight > 100) {
                // keyboard is pulled up
                int neededHeight = RegisterActivity.getSubmitButton(activity).getTop
                        () + RegisterActivity.getSubmitButton(activity).getMeasuredHeight();
                if (neededHeight > currentHeight) {
                    // Example: base 1200 and current 700 give a shrink of 500. A button top of 650
                    // with height 100 gives needed 750 > 700, so the offset passed is 750 - 700 +
                    // 10 = 60.
                    RegisterActivity.scheduleScroll(activity, 5L, neededHeight - currentHeight + 10);
                }
            }
        }
    }
}
