/*
 * Click listener that starts the wallet activity's flip for section 1 through the static
 * startFlip, passing the angles 0 and -90.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MyNewWalletActivity;

public class WalletFirstSectionToggleListener implements View.OnClickListener {

    final MyNewWalletActivity activity;

    public WalletFirstSectionToggleListener(MyNewWalletActivity myNewWalletActivity) {
        this.activity = myNewWalletActivity;
    }

    @Override
    public void onClick(View view) {
        MyNewWalletActivity.startFlip(this.activity, 1, 0.0f, -90.0f);
    }
}
