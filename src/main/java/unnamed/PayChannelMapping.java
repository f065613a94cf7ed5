/*
 * The array has one slot per PayChannel constant present at run time. ALIPAY, WECHAT, WPAY and CMB
 * map to 1, 2, 3 and 4, and any other ordinal stays 0.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.payment.PayChannel;

// Maps PayChannel ordinals to switch case indices.
public class PayChannelMapping {
    public static final int[] $SwitchMap$com$obtezo$zuoyeshenqi$afanti$payment$PayChannel = new int[PayChannel.values().length];

    static {
        try {
            // Each assignment has its own try, so if a constant is missing at run time only that
            // line's NoSuchFieldError is caught and the other entries are still filled.
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$payment$PayChannel[PayChannel.ALIPAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$payment$PayChannel[PayChannel.WECHAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$payment$PayChannel[PayChannel.WPAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$payment$PayChannel[PayChannel.CMB.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
