/*
 * Click handler for a grade cell of GradeSubjectFilterView. It restores every grade cell to the
 * normal style and highlights the clicked one. It then stores that cell's text as currentGrade,
 * rebuilds the subject grid for the grade and submits the selection.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class GradeClickListener2 implements View.OnClickListener {
    final GradeSubjectFilterView filterView;
    final Context context;

    GradeClickListener2(GradeSubjectFilterView filterView, Context context) {
        this.filterView = filterView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Casts are unchecked, relying on buildItemGrid filling gradeLayout only with LinearLayout
        // rows of TextViews, blank cells included.
        for (int i = 0; i < filterView.gradeLayout.getChildCount(); i++) {
            LinearLayout line = (LinearLayout) filterView.gradeLayout.getChildAt(i);
            for (int j = 0; j < line.getChildCount(); j++) {
                TextView textView = (TextView)line.getChildAt(j);
                textView.setTextColor(0xFFAAADB1);
                textView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        TextView textView = (TextView)v;
        textView.setTextColor(0xFFFFFFFF);
        textView.setBackgroundResource(R.drawable.gridview_item_back);

        filterView.currentGrade = textView.getText().toString();
        GradeSubjectFilterView.callUpdateSubjectUI(filterView, context, textView.getText().toString());

        // Submitting comes after the rebuild because updateSubjectUI may reset currentSubject to
        // 全部 when the new grade does not offer the old subject.
        filterView.submitSelection();
    }
}
