/*
 * Dialog button action that dismisses the dialog and then opens RechargeCardsActivity from the
 * fragment's activity.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.RechargeCardsActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardDispatchFragment;

public class RechargeCardsDialogListener implements CommonDialog.DialogButtonAction {

    final WhiteBoardDispatchFragment fragment;

    public RechargeCardsDialogListener(WhiteBoardDispatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(fragment.getActivity(), RechargeCardsActivity.class);
        // getActivity is read at click time, so the fragment must still be attached when the
        // button is pressed.
        fragment.getActivity().startActivity(intent);
    }

}
