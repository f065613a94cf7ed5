/*
 * Opens the friends list screen for the user whose profile is being viewed, passing that user as
 * the USER intent extra. The user is captured when the listener is built, not read again at click
 * time.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityOthersActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ViewFriendsActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

public class OpenFriendsClickListener implements View.OnClickListener {
     final PersonalityOthersActivity activity;
     final User user;

    public OpenFriendsClickListener(PersonalityOthersActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(
                new Intent(activity,ViewFriendsActivity.class)
                .putExtra("USER",this.user));
    }
}
