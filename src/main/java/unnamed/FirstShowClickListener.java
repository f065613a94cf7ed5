/*
 * Click handler for the first-show screen that calls the activity's openAd and does nothing else.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.FirstShowActivity;

public class FirstShowClickListener implements View.OnClickListener {
    final FirstShowActivity activity;

    public FirstShowClickListener(FirstShowActivity firstShowActivity) {
        this.activity = firstShowActivity;
    }

    public void onClick(View v) {
        this.activity.openAd();
    }
}
