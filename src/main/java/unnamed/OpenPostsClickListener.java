/*
 * Opens the screen that lists one user's posts and hands it the captured user under the USER extra
 * key, the same key the friends-list listener uses.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityOthersActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ViewPostsOfACertainUserActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

public class OpenPostsClickListener implements View.OnClickListener {

    final PersonalityOthersActivity activity;
    final User user;

    public OpenPostsClickListener(PersonalityOthersActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(
                new Intent(activity,ViewPostsOfACertainUserActivity.class)
                        .putExtra("USER",this.user));


    }
}
