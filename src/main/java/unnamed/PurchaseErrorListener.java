/*
 * Handles a failed purchase request by showing a short toast. The cached state and the button are
 * left unchanged.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PurchaseErrorListener implements Response.ErrorListener {
    final PurchaseAction purchase;

    PurchaseErrorListener(final PurchaseAction purchase) {
        this.purchase = purchase;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        ToastUtil2.showShort("购买失败！");
    }
}
