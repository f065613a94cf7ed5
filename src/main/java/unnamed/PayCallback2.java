/*
 * Callback with two events: one receives a PayInfo, the other a PayRequest.
 */
package unnamed;

public interface PayCallback2 {
    void onPayInfo(PayInfo payInfo);
    void onPayOrder(PayRequest payRequest);
}
