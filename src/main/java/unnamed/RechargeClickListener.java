/*
 * Click listener for the register dialog's button: it asks the application object to start the
 * register screen with this context and the value 3, then dismisses the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

final class RechargeClickListener implements View.OnClickListener {
    final Context context;
    final AlertDialog dialog;

    RechargeClickListener(Context context, AlertDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        LeshangxueApplication.getInstance().startRegisterActivity(this.context, 3);
        this.dialog.dismiss();
    }
}
