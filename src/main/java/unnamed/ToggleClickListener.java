/*
 * Reads the view's expanded state at each click and calls the opposite, so repeated taps alternate
 * between expand and collapse.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.view.FlashTorchView;

/**
 * The toggle button collapses an expanded flash panel and expands a collapsed one.
 */
public class ToggleClickListener implements View.OnClickListener {
    final FlashTorchView view;

    public ToggleClickListener(FlashTorchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (FlashTorchView.isExpanded(view)) {
            view.collapse();
        } else {
            view.expand();
        }
    }
}
