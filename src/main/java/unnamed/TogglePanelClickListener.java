/*
 * Layout-button handler that records the tap as activity for the idle timeout, then toggles the
 * panel.
 */
package unnamed;

import android.view.View;

class TogglePanelClickListener implements View.OnClickListener {
    final WorkingFragment fragment;
    TogglePanelClickListener(WorkingFragment f) { this.fragment = f; }

    @Override
    public void onClick(View view) {
        fragment.lastActionTime = System.currentTimeMillis();
        fragment.togglePanel();
    }
}
