package unnamed;

import android.widget.PopupWindow;

import com.obtezo.zuoyeshenqi.afanti.view.QuestionSquareFilterView;

/**
 * Forwards popup dismissal to the filter view's dismiss listener, if one is set.
 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {
    final QuestionSquareFilterView filterView;

    public PopupDismissListener(QuestionSquareFilterView view) {
        filterView = view;
    }

    @Override
    public void onDismiss() {
        // A missing listener is allowed and simply skipped.
        if (QuestionSquareFilterView.getOnPopupDismissListener(filterView) != null) {
            QuestionSquareFilterView.getOnPopupDismissListener(filterView).onPopupDismissed();
        }
    }
}
