/*
 * Handles a grade button in the filter popup: it clears the highlight from every grade cell,
 * highlights the clicked one, stores its text as the grade, resets the subject to "全部" and
 * rebuilds the subject grid through updateSubjectUI.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

class GradeClickListener3 implements View.OnClickListener {

	final FavoriteListFilterView fv;
	final Context context;

	GradeClickListener3(FavoriteListFilterView familyFilterView, Context con) {
		fv = familyFilterView;
		context = con;
	}

	@Override
	public void onClick(View v) {
		// Casts rely on buildFilterView's rows-of-Buttons layout; blank cells are reset too.
		for (int row = 0; row < fv.gradeRows.getChildCount(); row++) {
			LinearLayout line = (LinearLayout) fv.gradeRows.getChildAt(row);
			for (int col = 0; col < line.getChildCount(); col++) {
				Button inner = (Button) line.getChildAt(col);
				inner.setTextColor(0xFFFFFFFF);
			}
		}
		Button b = (Button) v;
		b.setTextColor(0xFF44B066);
		fv.selectedGrade = ((Button)v).getText().toString();
		fv.selectedSubject = "全部";
		fv.updateSubjectUI(context, ((Button)v).getText().toString());
	}
}
