/*
 * Opens ViewFriendsActivity with no extras and waits for no result. The intent is built from the
 * activity's context field.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ViewFriendsActivity;

public class ViewFriendsClickListener implements View.OnClickListener {
    final PersonalityActivity activity;

    public ViewFriendsClickListener(final PersonalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity.context, ViewFriendsActivity.class));
    }
}
