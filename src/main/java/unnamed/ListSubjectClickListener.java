/*
 * Handles a subject button in a grid rebuilt by updateSubjectUI: it leaves the clicked button as
 * the only highlighted subject, stores its text as the subject, and calls finishSelection, which
 * may close the popup and report the choice.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

class ListSubjectClickListener implements View.OnClickListener {

	final FavoriteListFilterView fv;

	ListSubjectClickListener(FavoriteListFilterView familyFilterView) {
		fv = familyFilterView;
	}

	@Override
	public void onClick(View v) {
		for (int row = 0; row < fv.subjectRows.getChildCount(); row++) {
			LinearLayout line = (LinearLayout) fv.subjectRows.getChildAt(row);
			for (int col = 0; col < line.getChildCount(); col++) {
				Button inner = (Button) line.getChildAt(col);
				inner.setTextColor(0xFFFFFFFF);
			}
		}
		Button b = (Button) v;
		b.setTextColor(0xFF44B066);
		String subject = b.getText().toString();
		
		fv.selectedSubject = subject;
		fv.finishSelection();
	}
}
