/*
 * Click listener for the recharge dialog's button: it stores the required amount as the user's
 * cash balance, closes the dialog, and opens the charge screen with the whiteboard extra data.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.utils.Indent;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

final class ChargeClickListener5 implements View.OnClickListener {
    final String requiredAmount;
    final AlertDialog dialog;
    final WhiteBoardExtraData extraData;
    final Context context;

    ChargeClickListener5(String requiredAmount, AlertDialog dialog, WhiteBoardExtraData extraData, Context context) {
        this.requiredAmount = requiredAmount;
        this.dialog = dialog;
        this.extraData = extraData;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Logger.debug("ApplyTrainingUtil", "去充值");
        // Set when the amount cannot be parsed or stored; the dialog still closes, but the charge
        // screen is not opened.
        boolean bFailed = false;
        try {
            // A non-numeric or empty string, or one such as "12.5", throws here and is caught
            // below.
            int amount = Integer.parseInt(this.requiredAmount);
            UserInfo.getInstance().setCashBalance(Indent.formatAmount(amount));
        } catch (Exception e) {
            bFailed = true;
        }
        this.dialog.dismiss();
        if (!bFailed) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("wbExtraData", this.extraData);
            Intent intent = new Intent(this.context, ChargeActivity.class);
            intent.putExtras(bundle);
            this.context.startActivity(intent);
        }
    }
}
