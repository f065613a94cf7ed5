/*
 * Shows the fragment's control panel when the show button is tapped.
 */
package unnamed;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {
    final WorkingFragment fragment;
    ShowPanelClickListener(WorkingFragment f) { this.fragment = f; }

    @Override
    public void onClick(View view) { fragment.showPanel(); }
}
