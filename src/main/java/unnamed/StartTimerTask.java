/*
 * UI-thread task posted on the first timer start: shows the panel, refreshes the clock, hides the
 * input tip and toasts that timing began.
 */
package unnamed;

import android.widget.Toast;

class StartTimerTask implements Runnable {
    final WorkingFragment fragment;
    StartTimerTask(WorkingFragment f) { this.fragment = f; }

    @Override
    public void run() {
        fragment.showPanel();
        fragment.refreshTimer();
        fragment.hideInputTip();
        Toast.makeText(fragment.getActivity(), "辅导开始计时", Toast.LENGTH_SHORT).show();
    }
}
