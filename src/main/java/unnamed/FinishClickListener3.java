/*
 * Click listener that finishes the hosting activity; the waiting page attaches it when it offers
 * only the select-teacher button.
 */
package unnamed;

import android.view.View;

class FinishClickListener3 implements View.OnClickListener {
    final WaitingFragment fragment;

    FinishClickListener3(WaitingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }

}
