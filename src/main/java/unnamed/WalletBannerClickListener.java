/*
 * Click listener for a wallet banner that opens the banner's stored URL: type 1 goes to the
 * recharge cards screen, and any other type goes to the in-app browser.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MyNewWalletActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.RechargeCardsActivity;

public class WalletBannerClickListener implements View.OnClickListener {

    final String url;
    final MyNewWalletActivity activity;
    final int type;

    public WalletBannerClickListener(MyNewWalletActivity activity, int type, String url) {
        this.activity = activity;
        this.type = type;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Both paths pass the URL under the TARGET_URL extra key; the first puts it on the intent
        // directly and the second through a Bundle, and both end up as the same string extra on
        // the started intent.
        if (this.type == 1) {
            intent = new Intent(this.activity, RechargeCardsActivity.class);
            intent.putExtra("TARGET_URL", this.url);
            this.activity.startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("TARGET_URL", this.url);
            this.activity.startActivity(new Intent(this.activity, BrowserNewActivity.class).putExtras(bundle));
        }
    }
}
