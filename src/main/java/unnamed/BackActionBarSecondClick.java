/*
 * Click listener that forwards every click on its view to the held BackActionBarActivity's
 * onCloseAction, ignoring which view was clicked.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;

public class BackActionBarSecondClick implements View.OnClickListener {
	final BackActionBarActivity activity;

	public BackActionBarSecondClick(BackActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		/**
		 * onCloseAction
		 */
		activity.onCloseAction();
	}
}
