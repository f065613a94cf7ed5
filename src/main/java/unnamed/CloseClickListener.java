/*
 * Closes an auto-close dialog when its button is tapped, through the creator's dismiss(), which
 * does nothing if the dialog is not showing.
 */
package unnamed;

import android.view.View;

class CloseClickListener
    implements android.view.View.OnClickListener
{
    final DialogCreators.CloseDialogCreator owner;

    CloseClickListener(DialogCreators.CloseDialogCreator creator)
    {
        owner = creator;
    }

    @Override
    public void onClick(View view)
    {
        owner.dismiss();
    }
}
