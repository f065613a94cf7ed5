package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;
import com.obtezo.zuoyeshenqi.afanti.view.QuestionSquareFilterView;

/**
 * Opens the grade and subject filter popup below the clicked view, seeded with the fragment's
 * current filter values.
 */
public class QuestionSquareFilterClickListener implements View.OnClickListener {
  final QuestionSquareFragment owner;
  
  public QuestionSquareFilterClickListener(QuestionSquareFragment owner)
  {
    this.owner = owner;
  }
  
    @Override
    public void onClick(View view) {
      // A new popup is built on every click, with a fresh FilterListener bound to this fragment.
      new QuestionSquareFilterView(QuestionSquareFragment.getParentActivity(owner), view, owner.new FilterListener(), owner.grade, owner.subject).show(QuestionSquareFilterView.PopDirection.DROP_DOWN, QuestionSquareFilterView.PopPosition.QUESTION_SQUARE);
    }
}
