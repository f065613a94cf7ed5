/*
 * Sends the user from the task dialog to the task screen to earn coins, then closes the dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.UserTaskActivity;

class UserTaskClickListener
    implements android.view.View.OnClickListener
{
    final DialogCreators.TaskDialogCreator owner;

    UserTaskClickListener(DialogCreators.TaskDialogCreator creator)
    {
        owner = creator;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(owner.activity, UserTaskActivity.class);
        owner.activity.startActivity(intent);
        // The dialog is dismissed after startActivity, through the creator's dismiss(), which does
        // nothing if it is not showing.
        owner.dismiss();
    }
}
