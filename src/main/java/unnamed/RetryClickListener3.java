/*
 * Click listener for the reconnect button. For one-to-one boards it sets recommendMode to 1 and
 * resends a request. For other types it reopens the board with the connect info the activity
 * already holds, and does nothing when the fragment has no such activity.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketModel;

class RetryClickListener3 implements View.OnClickListener {
    final WaitingFragment fragment;

    RetryClickListener3(WaitingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.type == WhiteBoardSocketModel.WhiteBoardType.OneToOne) {
            fragment.recommendMode = 1;
            WaitingFragment.startRecommendRequest(fragment, fragment.secondaryButton, fragment.recommendMode);
        } else if(fragment.getActivity() != null &&
                fragment.getActivity() instanceof WhiteBoardBaseActivity) {
            WhiteBoardBaseActivity activity = (WhiteBoardBaseActivity) fragment.getActivity();
            activity.openBoardWithInfo(activity.getConnectInfo());
        }
    }
}
