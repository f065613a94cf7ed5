/*
 * Attaches a TouchScaleListener to a view as its touch listener, replacing any touch listener the
 * view already had.
 */
package unnamed;

import android.view.View;

/**
 * 手指触摸反馈的Helper类
 */
public class TouchFeedbackHelper {
    /**
     * View变之后的大小（原View比例）
     */
    static float TOUCH_SCALE = 0.8f;
    /**
     * View变小/变大的时长
     */
    static long TOUCH_DURATION = 32;

    public static void applyTouchFeedback(final View view) {
        view.setOnTouchListener(new TouchScaleListener());
    }
}
