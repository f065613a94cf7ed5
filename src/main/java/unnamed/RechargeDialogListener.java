/*
 * Dialog button action for the recharge choice: it dismisses the dialog, then starts the recharge
 * cards activity from the fragment's hosting activity.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.RechargeCardsActivity;

class RechargeDialogListener implements CommonDialog.DialogButtonAction {
    final WaitingFragment fragment;

    RechargeDialogListener(WaitingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(fragment.getActivity(), RechargeCardsActivity.class);
        fragment.getActivity().startActivity(intent);
    }

}
