/*
 * Dialog button action used as the charge choice in the error dialog: it dismisses the dialog,
 * then starts the recharge cards screen from the controller's context.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.RechargeCardsActivity;

class RechargeCardsListener implements CommonDialog.DialogButtonAction {
    final TeacherRecommendController controller;

    RechargeCardsListener(TeacherRecommendController controller) {
        this.controller = controller;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(controller.context, RechargeCardsActivity.class);
        controller.context.startActivity(intent);
    }
}
