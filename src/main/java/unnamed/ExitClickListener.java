/*
 * Click listener that finishes the fragment's hosting activity; the waiting page puts it on the
 * first of its alternate buttons.
 */
package unnamed;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final WaitingFragment fragment;

    ExitClickListener(WaitingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }

}
