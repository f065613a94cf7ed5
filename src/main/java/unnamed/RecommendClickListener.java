/*
 * Click listener for the recommend button. It sets recommendMode to 0 and sends a recommendation
 * request, which disables the secondary button until a failure re-enables it.
 */
package unnamed;

import android.view.View;

class RecommendClickListener implements View.OnClickListener {
    final WaitingFragment fragment;

    RecommendClickListener(WaitingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.recommendMode = 0;
        WaitingFragment.startRecommendRequest(fragment, fragment.secondaryButton, fragment.recommendMode);
    }

}
