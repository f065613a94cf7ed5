/*
 * Shows a drop-down grid of sort options under a text view and writes the chosen option into a
 * shared TeacherFilter. show highlights the anchor views, builds a fresh layout, adapter and
 * PopupWindow on each call, and installs DropdownPickListener for picks and
 * DropdownDismissListener to undo the highlight. setCallback must be called before the popup
 * closes, because the dismiss listener calls the callback without a null check.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.view.ScrollGridView;

public class DropdownPopup {
    OptionAdapter gridAdapter;
    DialogActionListener callback;
    private View contentView;
    Context context;
    private LayoutInflater inflater;
    PopupWindow popup;
    /**
     * Shared filter state; picks change its sort index directly.
     */
    TeacherFilter selection;

    public DropdownPopup(Context context, TeacherFilter selection) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.selection = selection;
    }

    /**
     * Does nothing unless all three anchor views are non-null; subjectIndex becomes the grid's
     * first selected position.
     */
    public void show(TextView levelText, ImageView levelImage, View collapseBtn, int subjectIndex, BaseAdapter adapter) {
        if (levelText != null && levelImage != null && collapseBtn != null) {
            this.contentView = this.inflater.inflate(R.layout.popup_filterbar_list, null);
            collapseBtn.setVisibility(View.VISIBLE);
            levelText.setTextColor(this.context.getResources().getColor(R.color.app_blue));
            levelImage.setImageResource(R.drawable.combo_01_sel);
            ScrollGridView subjectGrid = (ScrollGridView) this.contentView.findViewById(R.id.gv_grade_options);
            this.gridAdapter = new OptionAdapter(this.context, TeacherFilter.sortItems, subjectIndex);
            this.gridAdapter.setOnSelectListener(new DropdownPickListener(this, levelText, adapter));
            subjectGrid.setAdapter(this.gridAdapter);
            // Each call replaces popup, so isShowing and dismiss only see the most recently shown
            // window.
            this.popup = new PopupWindow(this.contentView, -1, -2, true);
            this.popup.setOutsideTouchable(true);
            this.popup.setBackgroundDrawable(new ColorDrawable(0));
            // The window is built focusable and switched off here; update applies the changed
            // flags.
            this.popup.setFocusable(false);
            this.popup.update();
            this.popup.showAsDropDown(levelText, 0, 0);
            this.popup.setOnDismissListener(new DropdownDismissListener(this, levelText, levelImage, collapseBtn));
        }
    }

    public void setCallback(DialogActionListener callback) {
        this.callback = callback;
    }

    public boolean isShowing() {
        return this.popup != null ? this.popup.isShowing() : false;
    }

    public void dismiss() {
        if (this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
        }
    }
}
