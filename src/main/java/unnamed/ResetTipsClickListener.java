/*
 * Hint-button handler: drops the long idle timeout, then hides the control panel and the camera
 * and toolbar tips.
 */
package unnamed;

import android.view.View;

class ResetTipsClickListener implements View.OnClickListener {
    final WorkingFragment fragment;
    ResetTipsClickListener(WorkingFragment f) { this.fragment = f; }

    @Override
    public void onClick(View view) {
        fragment.useLongTimeout = false;
        fragment.hidePanel();
        fragment.hideCameraTip();
        fragment.hideToolbarTip();
    }
}
