/*
 * Base class for the whiteboard fragments. It holds the board type and requires each subclass to
 * handle Back itself.
 */
package unnamed;

import android.support.v4.app.Fragment;

import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketModel;

/**
 * Base of the whiteboard screens (connecting, working, waiting, playback): the kind of board
 * they show, and the back key, which the host activity hands to the current screen.
 */
public abstract class WhiteBoardFragment extends Fragment {
    /**
     * Defaults to OneToOne until setType runs, so a fragment created without a type acts as
     * one-to-one.
     */
    public WhiteBoardSocketModel.WhiteBoardType type = WhiteBoardSocketModel.WhiteBoardType.OneToOne;

    public void setType(WhiteBoardSocketModel.WhiteBoardType type) {
        this.type = type;
    }

    public abstract void onBackPressed();
}
