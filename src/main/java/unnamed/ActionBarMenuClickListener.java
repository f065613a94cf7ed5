/*
 * Click listener that turns each click on its view into a menu-item selection with id 0 on the
 * action bar passed to the constructor.
 */
package unnamed;

import android.support.v7.internal.widget.ActionBarView;
import android.view.View;

public class ActionBarMenuClickListener implements View.OnClickListener {

    final ActionBarView actionBar;

    public ActionBarMenuClickListener(ActionBarView actionBarView){
        this.actionBar = actionBarView;
    }

    @Override
    public void onClick(View v) {
        actionBar.i_3.onMenuItemSelected(0, ActionBarView.c(actionBar));

    }
}
