/*
 * Click handler for a PersonalityActivity button that opens InviteFriendActivity. It holds the
 * activity given at construction and uses it both as the Intent's context and to start the new
 * screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.InviteFriendActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityActivity;

/**
 * Listener for InviteFriend Button click listener
 */
public class InviteFriendOpenClickListener implements android.view.View.OnClickListener {

    /*****************
     * Class scope member
     **************/
    final PersonalityActivity activity;

    /*****************
     * Constructor
     **************/
    /**
     * A one argument constructor
     *
     * @param activity outer activity
     */
    public InviteFriendOpenClickListener(PersonalityActivity activity) {
        // The field is final and is the listener's only state, so one instance can serve several
        // views of the same activity.
        this.activity = activity;
    }

    /***************
     * Listener
     ***********/
    @Override
    public void onClick(View v) {
        // start activity
        Intent intent = new Intent(activity, InviteFriendActivity.class);
        // Starts the invite screen on top of the activity this listener was built with; no extras
        // are passed, so the target gets only its class name.
        activity.startActivity(intent);
    }
}
