/*
 * Click listener that closes the held BackActionBarActivity by calling its closeActivity on every
 * click, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;

public class BackActionBarFirstClick implements View.OnClickListener {
	final BackActionBarActivity activity;

	public BackActionBarFirstClick(BackActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		/**
		 * 调用closeActivity
		 */
		activity.closeActivity();
	}
}
