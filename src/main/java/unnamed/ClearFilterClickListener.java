/*
 * Handles a click on a post row by clearing the adapter's show-keyboard flag and then opening the
 * detail view for the user and list position fixed at construction.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

public class ClearFilterClickListener implements View.OnClickListener {
    final QuestionSquareListAdapter adapter;
    final User user;
    final int position;

    public ClearFilterClickListener(QuestionSquareListAdapter adapter, User user, int position) {
        this.adapter = adapter;
        this.user = user;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The flag goes to false before the detail is opened; EnableFilterClickListener runs the
        // same two steps with true.
        QuestionSquareListAdapter.setShowKeyboard(adapter, false);
        QuestionSquareListAdapter.openPostDetailFor(adapter, this.user, this.position);

    }
}
