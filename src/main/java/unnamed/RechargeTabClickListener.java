package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;

/**
 * Used when the balance is too low. It closes the dialog and opens the main screen on the tab
 * given by ActivityRouter for id 20.
 */
class RechargeTabClickListener
    implements android.view.View.OnClickListener
{
    final DialogCreators.ConvertDialogCreator owner;

    RechargeTabClickListener(DialogCreators.ConvertDialogCreator creator)
    {
        owner = creator;
    }

    @Override
    public void onClick(View view)
    {
        owner.dialog.dismiss();
        owner.activity.startActivity((new Intent(owner.activity, MainActivity.class)).putExtra("TARGET_TAB", ActivityRouter.getTabTitle(20)));
    }
}
