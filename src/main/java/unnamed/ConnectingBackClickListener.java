/*
 * Click listener that hands the fragment to its static requestFinish. The clicked view is not
 * used, so any view with this listener triggers the same leave prompt.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * The back arrow of the connecting screen asks whether to leave, as the back key does.
 */
public class ConnectingBackClickListener implements View.OnClickListener {
    final WhiteBoardConnectingFragment fragment;

    public ConnectingBackClickListener(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        WhiteBoardConnectingFragment.requestFinish(fragment);
    }
}
