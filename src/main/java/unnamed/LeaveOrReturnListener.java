/*
 * Dialog action that dismisses the dialog, clears refreshPending, then opens evaluation or
 * finishes the activity, depending on the restart flag set at construction.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

public class LeaveOrReturnListener implements CommonDialog.DialogButtonAction {
    final WhiteBoardBaseActivity activity;
    final boolean restart;
    public LeaveOrReturnListener(WhiteBoardBaseActivity a,boolean s){
        activity=a;
        restart=s;
    }
    @Override
    public void onAction(Dialog cd) {
        cd.dismiss();
        // Reset before branching, so both outcomes leave refreshPending false.
        activity.refreshPending=false;
        if(restart)activity.openEvaluation();
        else activity.finish();
    }
}
