/*
 * Starts TeachersBanerActivity from the connecting fragment, putting
 * TeachersMainFragment.CUSTOMER_SERVICE_URL under the "web_url" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.TeachersBanerActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;
import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * "咨询" on the connecting screen opens the customer service page.
 */
public class HelpClickListener implements View.OnClickListener {
    final WhiteBoardConnectingFragment fragment;

    public HelpClickListener(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A fragment that is not attached to an activity has no context for the Intent, so the tap
        // is ignored. Calling startActivity on a detached fragment would throw.
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), TeachersBanerActivity.class);
        intent.putExtra("web_url", TeachersMainFragment.CUSTOMER_SERVICE_URL);
        fragment.startActivity(intent);
    }
}
