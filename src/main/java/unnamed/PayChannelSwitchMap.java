/*
 * The static initialiser fills an array sized to the number of PayChannel values. It gives ALIPAY
 * through WPAY the case numbers 1 to 5, so if WECHAT's ordinal were 1, entry 1 would hold 2. Each
 * store has its own try, so a constant missing at run time (NoSuchFieldError) skips only its own
 * entry.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.payment.PayChannel;

// Maps each PayChannel ordinal to its case index in switches over the channel.
public class PayChannelSwitchMap {
    /**
     * Entries for channels not listed below stay 0, meaning no case.
     */
    public static final int[] $SwitchMap$com$obtezo$zuoyeshenqi$afanti$payment$PayChannel = new int[PayChannel.values().length];

    static {
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$payment$PayChannel[PayChannel.ALIPAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$payment$PayChannel[PayChannel.WECHAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$payment$PayChannel[PayChannel.UNIONPAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$payment$PayChannel[PayChannel.OBTEZO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obtezo$zuoyeshenqi$afanti$payment$PayChannel[PayChannel.WPAY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
