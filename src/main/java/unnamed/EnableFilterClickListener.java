/*
 * Handles a click on a post row by setting the adapter's show-keyboard flag and then opening the
 * detail view for the user and list position fixed at construction.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

public class EnableFilterClickListener implements View.OnClickListener {
    final QuestionSquareListAdapter adapter;
    final User user;
    final int position;

    public EnableFilterClickListener(QuestionSquareListAdapter adapter, User user, int position) {
        this.adapter = adapter;
        this.user = user;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Unlike the Disable and Clear listeners, the flag is set to true before the detail for
        // the stored user and position is opened.
        QuestionSquareListAdapter.setShowKeyboard(adapter, true);
        QuestionSquareListAdapter.openPostDetailFor(adapter, this.user, this.position);

    }
}
