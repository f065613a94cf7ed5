/*
 * Click listener that starts the wallet activity's flip for section 2 through the static
 * startFlip, passing the angles 0 and -90.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MyNewWalletActivity;

public class WalletSecondSectionToggleListener implements View.OnClickListener {

    final MyNewWalletActivity activity;

    public WalletSecondSectionToggleListener(MyNewWalletActivity myNewWalletActivity) {
        this.activity = myNewWalletActivity;
    }

    @Override
    public void onClick(View view) {
        MyNewWalletActivity.startFlip(this.activity, 2, 0.0f, -90.0f);
    }
}
