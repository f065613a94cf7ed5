/*
 * Opens QuestionSquareActivity from the adapter's activity when the entry view is clicked, with
 * CURRENT_TYPE set to 103.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionSquareActivity;
import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;

public class SquareEntryClickListener implements View.OnClickListener {
    final QuestionSquareListAdapter adapter;

    public SquareEntryClickListener(QuestionSquareListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The type code is the only extra passed; SquareSecondEntryClickListener does the same
        // with 102.
        QuestionSquareListAdapter.getActivity(adapter).startActivity(new Intent(QuestionSquareListAdapter.getActivity(adapter), QuestionSquareActivity.class).putExtra("CURRENT_TYPE", 103));
    }
}
