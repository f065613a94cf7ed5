package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Click listener for a single filter option button.
 * <p>
 * Applies the selected option and dismisses the popup through the parent.
 * </p>
 */
class FilterItemClickListener implements View.OnClickListener {

    final SubjectFilterPopup popup;

    FilterItemClickListener(SubjectFilterPopup filterPopup) {
        this.popup = filterPopup;
    }

    @Override
    public void onClick(View view) {
        // 先将当前项目高亮，然后再消失
        for (int row = 0; row < popup.gridLayout.getChildCount(); ++row) {
            // Every child of gridLayout is assumed to be a LinearLayout row of Buttons.
            LinearLayout rowLayout = (LinearLayout) popup.gridLayout.getChildAt(row);
            for (int col = 0; col < rowLayout.getChildCount(); ++col) {
                ((Button) rowLayout.getChildAt(col)).setTextColor(0xffffffff);
            }
        }
        Button clicked = (Button) view;
        clicked.setTextColor(0xff44b066);
        // Get filter value.
        popup.selectedItem = clicked.getText().toString();
        popup.applySelection();
    }

}
