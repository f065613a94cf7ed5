/*
 * Flips the draw button's selected state and enables touch drawing exactly when the button ends up
 * selected. The tap also counts as activity for the idle timeout.
 */
package unnamed;

import android.view.View;

class ToggleDrawClickListener implements View.OnClickListener {
    final WorkingFragment fragment;
    ToggleDrawClickListener(WorkingFragment f) { this.fragment = f; }

    @Override
    public void onClick(View view) {
        fragment.lastActionTime = System.currentTimeMillis();
        fragment.drawToggleButton.setSelected(!fragment.drawToggleButton.isSelected());
        fragment.boardView.setTouchDrawEnable(fragment.drawToggleButton.isSelected());
    }
}
