/*
 * Passes a tap on the alert's recharge area to the callback from setTertiaryAction, along with the
 * dialog; the callback decides whether to close it.
 */
package unnamed;

import android.view.View;

class TertiaryButtonClickListener
    implements android.view.View.OnClickListener
{
    final DialogCreators.AlertDialogCreator owner;

    TertiaryButtonClickListener(DialogCreators.AlertDialogCreator creator)
    {
        owner = creator;
    }

    @Override
    public void onClick(View view)
    {
        // show() attaches this listener only when tertiaryCallback is non-null.
        owner.tertiaryCallback.onAction(owner.dialog);
    }
}
