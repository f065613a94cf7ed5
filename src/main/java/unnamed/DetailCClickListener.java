package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityDetailActivity;

/**
 * Listener forwarding a row click to the detail helper
 */
public class DetailCClickListener implements View.OnClickListener {

    /*****************
     * Class scope member
     **************/
    final PersonalityDetailActivity activity;

    /*****************
     * Constructor
     **************/
    /**
     * A one argument constructor
     *
     * @param activity outer activity
     */
    public DetailCClickListener(PersonalityDetailActivity activity) {
        this.activity = activity;
    }

    /***************
     * Listener
     ***********/
    public void onClick(View v) {
        // Forwards the click to the activity's photo helper; this call needs that helper to be
        // non-null.
        PersonalityDetailActivity.getPhotoHelper(activity).showQqDialog();
    }
}
