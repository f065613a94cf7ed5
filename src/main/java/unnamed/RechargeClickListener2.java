/*
 * Sends the user from the task dialog to the recharge screen, setting the shared loading state
 * first and closing the dialog afterwards.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

class RechargeClickListener2
    implements android.view.View.OnClickListener
{
    final DialogCreators.TaskDialogCreator owner;

    RechargeClickListener2(DialogCreators.TaskDialogCreator creator)
    {
        owner = creator;
    }

    @Override
    public void onClick(View view)
    {
        // Writes a static field that other code shares, before the new activity starts.
        ObtezoUtils.LOADING_STATE = 1;
        owner.activity.startActivity(new Intent(owner.activity, ChargeActivity.class));
        owner.dismiss();
    }
}
