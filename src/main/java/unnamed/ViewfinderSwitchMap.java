/*
 * Lookup table that turns a ViewfinderView.pos constant into a fixed switch case number by
 * ordinal. TOP_LEFT maps to 1, TOP_RIGHT to 2, BOTTOM_LEFT to 3, BOTTOM_RIGHT to 4, TOP to 5,
 * BOTTOM to 6, LEFT to 7 and RIGHT to 8. The case numbers therefore do not depend on the order in
 * which the enum declares its constants.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.view.ViewfinderView;

public class ViewfinderSwitchMap {
    /**
     * Sized to values().length so every ordinal has a slot; a slot that is never assigned keeps 0,
     * which matches no case.
     */
    public static final int[] $SwitchMap$com$obtezo$zuoyeshenqi$afanti$view$ViewfinderView$pos = new int[ViewfinderView.pos.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time leaves only its own
        // slot at 0 while the rest still fill.
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$view$ViewfinderView$pos[ViewfinderView.pos.TOP_LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$view$ViewfinderView$pos[ViewfinderView.pos.TOP_RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$view$ViewfinderView$pos[ViewfinderView.pos.BOTTOM_LEFT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$view$ViewfinderView$pos[ViewfinderView.pos.BOTTOM_RIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$view$ViewfinderView$pos[ViewfinderView.pos.TOP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$view$ViewfinderView$pos[ViewfinderView.pos.BOTTOM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$view$ViewfinderView$pos[ViewfinderView.pos.LEFT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$view$ViewfinderView$pos[ViewfinderView.pos.RIGHT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
    }
}
