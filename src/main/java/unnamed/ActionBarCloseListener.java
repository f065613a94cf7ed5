/*
 * Click handler that ends the action mode: any click calls finish() on the stored controller,
 * whichever view was clicked.
 */
package unnamed;

import android.support.v7.internal.widget.ActionBarContextView;
import android.view.View;

public class ActionBarCloseListener implements View.OnClickListener {
    final ActionBarContextView view;
    final ActionModeController controller;

    public ActionBarCloseListener(ActionBarContextView v, ActionModeController ac) {
        view = v;
        controller = ac;
    }

    @Override
    public void onClick(View v) {
        controller.finish();

    }
}
