/*
 * Submit handler for the filter popup. It logs the current grade and subject, then requires both
 * to be non-empty. If either is missing, a short toast names what to set, and it uses a different
 * word for the grade when the popup is at FAVORITE. Only when both are present does it pass them
 * to the view's filter listener and close the popup.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.view.QuestionSquareFilterView;

public class SubmitClickListener5 implements View.OnClickListener {
    final QuestionSquareFilterView filterView;
    final QuestionSquareFilterView.PopPosition position;

    public SubmitClickListener5(QuestionSquareFilterView view, QuestionSquareFilterView.PopPosition position) {
        filterView = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("QuestionSquareFilterView ","grade "+ QuestionSquareFilterView.getGrade(filterView)+" subject "+ QuestionSquareFilterView.getSubject(filterView));
        // TextUtils.isEmpty treats null and an empty string alike, so a subject cleared to null
        // counts as unset.
        if (TextUtils.isEmpty(QuestionSquareFilterView.getGrade(filterView)) && TextUtils.isEmpty(QuestionSquareFilterView.getSubject(filterView))) {
            if (this.position == QuestionSquareFilterView.PopPosition.FAVORITE) {
                ToastUtil2.showShort("请设置范围和学科");
            } else {
                ToastUtil2.showShort("请设置年级和学科");
            }
        } else if (TextUtils.isEmpty(QuestionSquareFilterView.getGrade(filterView))) {
            if (this.position == QuestionSquareFilterView.PopPosition.FAVORITE) {
                ToastUtil2.showShort("请设置范围");
            } else {
                ToastUtil2.showShort("请设置年级");
            }
        } else if (TextUtils.isEmpty(QuestionSquareFilterView.getSubject(filterView))) {
            // This subject prompt is the same for every popup position.
            ToastUtil2.showShort("请设置学科");
        } else {
            QuestionSquareFilterView.getOnFilterSelectedListener(filterView).onFilterSelected(QuestionSquareFilterView.getGrade(filterView), QuestionSquareFilterView.getSubject(filterView));
            QuestionSquareFilterView.dismissPopup(filterView);
        }
    }
}
