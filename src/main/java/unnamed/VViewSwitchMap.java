/*
 * Maps each VView.V ordinal to a switch case number: DEFAULT to 1, RENZHENG to 2, any other
 * ordinal to 0. A constant missing at run time raises a caught NoSuchFieldError, so its slot stays
 * 0.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.view.VView;

public class VViewSwitchMap {
    public static final int[] $SwitchMap$com$obtezo$zuoyeshenqi$afanti$view$VView$V = new int[VView.V.values().length];

    static {
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$view$VView$V[VView.V.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$view$VView$V[VView.V.RENZHENG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
