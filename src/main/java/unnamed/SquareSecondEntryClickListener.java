/*
 * Opens QuestionSquareActivity from the adapter's activity when the second entry view is clicked,
 * with CURRENT_TYPE set to 102.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionSquareActivity;
import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;

public class SquareSecondEntryClickListener implements View.OnClickListener {
    final QuestionSquareListAdapter adapter;

    public SquareSecondEntryClickListener(QuestionSquareListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The type code is the only extra passed; SquareEntryClickListener does the same with 103.
        QuestionSquareListAdapter.getActivity(adapter).startActivity(new Intent(QuestionSquareListAdapter.getActivity(adapter), QuestionSquareActivity.class).putExtra("CURRENT_TYPE", 102));
    }
}
