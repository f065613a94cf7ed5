/*
 * Click handler for one ActionBarView: it gets an item of type bl through the static
 * ActionBarView.b and that result's field b, and collapses that item's action view.
 */
package unnamed;

import android.support.v7.internal.widget.ActionBarView;
import android.view.View;

public class ActionBarCollapseListener implements View.OnClickListener {
    final ActionBarView actionBar;

    public ActionBarCollapseListener(ActionBarView actionBarView) {
        this.actionBar = actionBarView;
    }

    @Override
    public void onClick(View v) {
        bl expandedActionViewItem = ActionBarView.b(this.actionBar).b;
        // A null item makes the click do nothing.
        if (expandedActionViewItem != null) {
            expandedActionViewItem.collapseActionView();
        }
    }
}
