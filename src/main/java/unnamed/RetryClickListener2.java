/*
 * Handles the retry tap that FlyingInfoLoadingListener sets up in its failure state by asking the
 * adapter's listener to reload.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;

class RetryClickListener2 implements View.OnClickListener {
    final FlyingInfoLoadingListener parent;

    RetryClickListener2(FlyingInfoLoadingListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, the tap does nothing.
        if (QuestionSquareListAdapter.getListener(parent.adapter) != null)
            QuestionSquareListAdapter.getListener(parent.adapter).onReload();
    }
}
