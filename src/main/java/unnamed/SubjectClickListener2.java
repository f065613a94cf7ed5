/*
 * Handles a subject button in the popup's initial grid: every subject cell is reset to white, the
 * clicked one takes the highlight color, its text becomes selectedSubject, and finishSelection
 * then decides whether the popup closes and the callback fires.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

class SubjectClickListener2 implements View.OnClickListener{
	
	final FavoriteListFilterView fv;

	SubjectClickListener2(FavoriteListFilterView familyFilterView) {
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
		Button b = (Button)v;
		b.setTextColor(0xFF44B066);
		String selectedSubject = b.getText().toString();
		
		fv.selectedSubject = selectedSubject;
		
		fv.finishSelection();
	}
}
