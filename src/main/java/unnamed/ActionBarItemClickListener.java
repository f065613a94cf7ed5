/*
 * Forwards an item click from an AdapterView2 to the object that ActionBarView.a returns for the
 * held view, passing the position and id unchanged. The click is dropped when that call returns
 * null.
 */
package unnamed;

import android.support.v7.internal.widget.ActionBarView;
import android.view.View;

public class ActionBarItemClickListener implements AdapterView2.OnItemClickListener {

    final ActionBarView actionBarView;

    public ActionBarItemClickListener(ActionBarView view) {
        this.actionBarView = view;
    }

    @Override
    public void onNothingSelected(AdapterView2<?> adapterView) {
    }

    @Override
    public void onItemClick(AdapterView2<?> adapterView, View view, int position,
                            long id) {
        if (ActionBarView.a(this.actionBarView) != null) {
            ActionBarView.a(this.actionBarView).a(position, id);
        }
    }
}
