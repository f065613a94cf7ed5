package unnamed;

import com.android.volley.VolleyError;

class PurchaseErrorListener implements NetCallbacks.ErrorCallback {
    final PurchaseAction purchase;

    PurchaseErrorListener(final PurchaseAction purchase) {
        this.purchase = purchase;
    }

    /**
     * Network failure only shows a toast; the button is left unchanged.
     */
    @Override
    public void onError(final VolleyError error) {
        ToastUtil2.showShort("购买失败！");
    }
}
