/*
 * Balance listener that copies the user's current cash balance into the wallet screen's balance
 * text each time the balance changes.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.MyNewWalletActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

public class WalletBalanceRefreshListener implements UserInfo.CashBalanceListener {

    final MyNewWalletActivity activity;

    public WalletBalanceRefreshListener(MyNewWalletActivity myNewWalletActivity) {
        this.activity = myNewWalletActivity;
    }

    @Override
    public void onCashBalanceChanged() {
        // The null check skips the update while the balance text view is absent.
        if (MyNewWalletActivity.getBalanceText(this.activity) != null) {
            MyNewWalletActivity.getBalanceText(this.activity).setText(UserInfo.getInstance().getCashBalance());
        }
    }
}
