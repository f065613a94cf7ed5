/*
 * Click handler for a subject cell. It resets every subject cell to the normal style, highlights
 * the clicked one and stores its text as currentSubject. It then calls submitSelection, leaving
 * the grade and the subject grid unchanged.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class SubjectClickListener implements View.OnClickListener {
    final GradeSubjectFilterView filterView;

    SubjectClickListener(GradeSubjectFilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public void onClick(View v) {
        // Casts are unchecked, relying on updateSubjectUI filling subjectLayout only with
        // LinearLayout rows of TextViews, blank cells included.
        for (int i = 0; i < filterView.subjectLayout.getChildCount(); i++) {
            LinearLayout line = (LinearLayout) filterView.subjectLayout.getChildAt(i);
            for (int j = 0; j < line.getChildCount(); j++) {
                TextView textView = (TextView)line.getChildAt(j);
                textView.setTextColor(0xFFAAADB1);
                textView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        TextView textView = (TextView)v;
        textView.setBackgroundResource(R.drawable.gridview_item_back);
        textView.setTextColor(0xFFFFFFFF);

        String subject = textView.getText().toString();
        filterView.currentSubject = subject;
        filterView.submitSelection();
    }
}
