/*
 * Click listener for the whiteboard back button that hands the tap to the fragment's
 * leave-whiteboard handling.
 */
package unnamed;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final WaitingFragment fragment;

    BackClickListener(WaitingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.leaveWhiteBoard();
    }

}
