/*
 * Undoes the open-state look that DropdownPopup.show applied once its popup closes: text back to
 * app_black, image back to combo_03_nor, container hidden, then the cancel callback.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

class DropdownDismissListener implements PopupWindow.OnDismissListener {
    final DropdownPopup owner;
    final TextView textView;
    final ImageView imageView;
    final View container;

    DropdownDismissListener(DropdownPopup owner,
                                  TextView textView, ImageView imageView, View container) {
        this.owner = owner;
        this.textView = textView;
        this.imageView = imageView;
        this.container = container;
    }

    @Override
    public void onDismiss() {
        this.textView.setTextColor(this.owner.context.getResources().getColor(R.color.app_black));
        this.imageView.setImageResource(R.drawable.combo_03_nor);
        // INVISIBLE keeps the container's layout space, unlike GONE.
        this.container.setVisibility(View.INVISIBLE);
        // Runs on every dismiss, including the one after a pick, and needs setCallback to have
        // been called, since a null callback throws here.
        this.owner.callback.onCancel();
    }
}
