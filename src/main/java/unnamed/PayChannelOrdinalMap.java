/*
 * Maps the ordinals of WECHAT, ALIPAY, WPAY and CMB to 1 through 4, so switch code can branch on
 * fixed values; all other ordinals keep 0.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.payment.PayChannel;

class PayChannelOrdinalMap {
    static final int[] $SwitchMap$com$obtezo$zuoyeshenqi$afanti$payment$PayChannel = new int[PayChannel.values().length];

    static {
        // Each entry is guarded separately, so if one constant is absent at run time only that
        // entry is skipped and class initialisation still completes.
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$payment$PayChannel[PayChannel.WECHAT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$payment$PayChannel[PayChannel.ALIPAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$payment$PayChannel[PayChannel.WPAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$payment$PayChannel[PayChannel.CMB.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
