/*
 * UI-thread task posted when a countdown starts. It shows the panel and refreshes the timer text.
 * Its toast shows the full countdownSeconds limit, not the time left.
 */
package unnamed;

import android.widget.Toast;

class ShowRemainingTimeTask implements Runnable {
    final WorkingFragment fragment;
    ShowRemainingTimeTask(WorkingFragment f) { this.fragment = f; }

    @Override
    public void run() {
        fragment.showPanel();
        fragment.refreshTimer();
        Toast.makeText(fragment.getActivity(),
                "您即将欠费，辅导还剩" + fragment.countdownSeconds + "秒",
                Toast.LENGTH_SHORT).show();
    }
}
