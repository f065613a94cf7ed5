/*
 * Shows subject filter options as a grid of buttons in a PopupWindow, either dropped below an
 * anchor or placed near the top of the screen. The button text and the reported value both come
 * from the arr_easemob_subject_filter_server array, starting at startIndex. The grid is built once
 * and cached in contentView and gridLayout. FilterItemClickListener writes selectedItem and calls
 * applySelection, which dismisses the popup and reports the choice through FilterCallback.
 * setIncludeAll and restoreSelection shape the grid only if called before the first show, because
 * later shows reuse the cached view.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;

import java.util.ArrayList;

/**
 * Popup with a grid of subject filter options.
 */
public class SubjectFilterPopup {
    /**
     * Created by the first show call, then reused by both show methods.
     */
    PopupWindow popupWindow = null;
    View contentView = null;
    private BackActionBarActivity activity;

    Menu menu;
    private FilterCallback callback;
    private PopupWindow.OnDismissListener dismissListener;
    private boolean includeAll = true;
    /**
     * Written by FilterItemClickListener with the tapped button's text. buildGrid compares it with
     * equals to colour the current option green.
     */
    String selectedItem;

    public SubjectFilterPopup(BackActionBarActivity activity) {
        this.activity = activity;
    }

    /**
     * Lays out gridRows horizontal rows of gridColumns buttons each. Every button has weight 1 in
     * a row whose weightSum is gridColumns, so all cells get equal width. With 4x2 and 7 values,
     * positions 0 to 6 become option buttons and position 7 a blank one. Values past position 7
     * get no button. A null values list returns null.
     */
    @SuppressWarnings("unused")
    private View buildGrid(Context context, int columns, int rows, ArrayList<String> titles, int gridColumns, int gridRows, ArrayList<String> values) {
        if (values == null) return null;
        int itemCount = values.size();
        LinearLayout parent = new LinearLayout(context);
        parent.setOrientation(LinearLayout.VERTICAL);
        for (int row = 0; row < gridRows; row++) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setWeightSum(gridColumns);
            for (int col = 0; col < gridColumns; col++) {
                // Row-major index: row 1, col 2 with 4 columns gives 6.
                int pos = row * gridColumns + col;
                if (pos < itemCount) {
                    Button button = new Button(context);
                    if (values.get(pos).equals(selectedItem)) {
                        button.setTextColor(0xff44b066);
                    } else {
                        button.setTextColor(0xffffffff);
                    }
                    button.setText(values.get(pos));
                    button.setBackgroundColor(0xff3b3b3b);
                    button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                    layout.addView(button);
                    // 选择科目
                    button.setOnClickListener(new FilterItemClickListener(this));
                } else {
                    // Filler cells get no listener, so tapping them selects nothing. They keep
                    // rows aligned.
                    Button button = new Button(context);
                    button.setBackgroundColor(0xff3b3b3b);
                    button.setTextColor(0xffffffff);
                    button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                    layout.addView(button);
                }
            }
            parent.addView(layout);
        }
        // Kept so FilterItemClickListener can walk every row and recolour all the buttons.
        gridLayout = parent;
        return gridLayout;
    }

    public LinearLayout gridLayout = null;
    /**
     * 0 includes the first array entry; 1 skips it when includeAll is false.
     */
    int startIndex = 0;

    /**
     * Dismisses first. Without a callback, nothing is reported and no analytics event is sent.
     */
    final void applySelection() {
        if (popupWindow != null)
            popupWindow.dismiss();
        if (callback != null) {
            if (!includeAll) {
                // With includeAll false, a selection equal to 全部 is reported as null. A null
                // selection stays null.
                selectedItem = (selectedItem != null && selectedItem.equals("全部")) ? null : selectedItem;
            }
            callback.onFilterSelected(selectedItem);
            AnalyticsUtils.trackEvent(activity.getResources().getString(R.string.um_event_feedback_subject_filter), activity);
        }
    }

    public void showDropDown(View view) {
        // The grid is built only on the first call; later includeAll or selection changes do not
        // rebuild it.
        if (contentView == null) {

            ArrayList<String> rows = new ArrayList<String>();
            int length = activity.getResources().getStringArray(R.array.arr_easemob_subject_filter_chinese).length;
            // showDropDown sets startIndex itself here. showAtTop relies on setIncludeAll having
            // done it.
            if (!this.includeAll) {
                this.startIndex = 1;
            }
            for (int i = startIndex; i < length; ++i) {
                rows.add(activity.getResources().getStringArray(R.array.arr_easemob_subject_filter_chinese)[i]);
            }
            ArrayList<String> values = new ArrayList<String>();
            length = activity.getResources().getStringArray(R.array.arr_easemob_subject_filter_server).length;
            for (int i = startIndex; i < length; ++i) {
                values.add(activity.getResources().getStringArray(R.array.arr_easemob_subject_filter_server)[i]);
            }
            // Both size pairs are 4 and 2, so the grid holds at most 8 options.
            contentView = buildGrid(activity, 4, 2, rows, 4, 2, values);
        }
        if (popupWindow == null)
            popupWindow = new PopupWindow(contentView);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.menu_bottom_bg));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Drops the popup 2 pixels below the anchor.
        popupWindow.showAsDropDown(view, 0, 2);
        AnalyticsUtils.trackEvent(activity.getResources().getString(R.string.um_event_feedback_subject_filter_button), activity);
        // The dismiss listener is attached after showing, again on every call.
        if (dismissListener != null)
            popupWindow.setOnDismissListener(dismissListener);
    }

    public void setDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setCallback(FilterCallback callback) {
        this.callback = callback;
    }

    /**
     * Scans the server array and keeps the last entry found as a substring of selection. If
     * entries A then B both occur in it, B wins. A null selection or no match leaves selectedItem
     * unchanged.
     */
    public void restoreSelection(String selection) {
        if (selection != null) {
            for (String item : activity.getResources().getStringArray(R.array.arr_easemob_subject_filter_server)) {
                if (selection.contains(item)) {
                    selectedItem = item;
                }
            }
        }
    }

    /**
     * Passing true does not reset startIndex to 0 once false has set it to 1.
     */
    public void setIncludeAll(boolean includeAll) {
        this.includeAll = includeAll;
        if (!includeAll) {
            startIndex = 1;
        }
    }

    public void showAtTop(View view) {
        if (contentView == null) {

            ArrayList<String> rows = new ArrayList<String>();
            int length = activity.getResources().getStringArray(R.array.arr_easemob_subject_filter_chinese).length;
            for (int i = startIndex; i < length; ++i) {
                rows.add(activity.getResources().getStringArray(R.array.arr_easemob_subject_filter_chinese)[i]);
            }
            ArrayList<String> values = new ArrayList<String>();
            length = activity.getResources().getStringArray(R.array.arr_easemob_subject_filter_server).length;
            for (int i = startIndex; i < length; ++i) {
                values.add(activity.getResources().getStringArray(R.array.arr_easemob_subject_filter_server)[i]);
            }
            contentView = buildGrid(activity, 4, 2, rows, 4, 2, values);
        }
        if (popupWindow == null)
            popupWindow = new PopupWindow(contentView);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.menu_bottom_bg));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Top-left of the anchor's window, 70 dp down converted to pixels. At density 2.0 that is
        // 140 pixels.
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70f, activity.getResources().getDisplayMetrics()));
        AnalyticsUtils.trackEvent(activity.getResources().getString(R.string.um_event_feedback_subject_filter_button), activity);
        if (dismissListener != null)
            popupWindow.setOnDismissListener(dismissListener);
    }

    /**
     * Receives the chosen server value, or null for the 全部 case described in applySelection.
     */
    public interface FilterCallback {
        void onFilterSelected(String filterValue);
    }
}
