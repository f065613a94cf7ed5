/*
 * Turns every dismissal of the filter popup, however it is dismissed, into the filter view's
 * closed event.
 */
package unnamed;

import android.widget.PopupWindow;

import com.obtezo.zuoyeshenqi.afanti.view.QuestionSquareFilterView;

/**
 * Forwards popup dismissal to the filter view's closed listener, if one is set.
 */
public class FilterPopupDismissListener implements PopupWindow.OnDismissListener {
    final QuestionSquareFilterView filterView;

    public FilterPopupDismissListener(QuestionSquareFilterView view) {
        filterView = view;
    }

    @Override
    public void onDismiss() {
        // A missing listener is allowed and simply skipped.
        if (QuestionSquareFilterView.getOnFilterClosedListener(filterView) != null) {
            QuestionSquareFilterView.getOnFilterClosedListener(filterView).onFilterClosed();
        }
    }
}
