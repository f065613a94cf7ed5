/*
 * Runs when the user confirms a coin purchase. It builds a POST form request to the skin purchase
 * endpoint, carrying the common parameters plus the skin's pay type and id, and queues it on
 * NetworkManager. The success and error listeners keep this object so they can reach its skin,
 * button and adapter.
 */
package unnamed;

import com.android.volley.Request;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.view.AnimDownloadProgressButton;

final class PurchaseAction implements SkinAdapter.OnPurchaseConfirmListener {
    final SkinInfo skin;
    final AnimDownloadProgressButton button;
    final SkinAdapter adapter;

    PurchaseAction(final SkinInfo skin, final AnimDownloadProgressButton button, final SkinAdapter adapter) {
        this.skin = skin;
        this.button = button;
        this.adapter = adapter;
    }

    @Override
    public void onConfirm() {
        final FormRequest2.Builder builder = new FormRequest2.Builder();
        builder.setMethod(Request.Method.POST);
        builder.setUrl(ObtezoUtils.DEFAULT_HOST + "/app_skin/buy_app_skin/");
        builder.addCommonParams();
        builder.addParam("pay_type", skin.getPayType());
        builder.addParam("skin_info_id", skin.getSkinInfoId());
        builder.setListener(new PurchaseSuccessListener(this));
        builder.setErrorListener(new PurchaseErrorListener(this));
        NetworkManager.getInstance().addRequest(builder.build());
    }
}
