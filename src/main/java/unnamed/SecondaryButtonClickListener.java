/*
 * Passes a tap on the alert's register area to the callback from setInfoAction, along with the
 * dialog; the callback decides whether to close it.
 */
package unnamed;

import android.view.View;

class SecondaryButtonClickListener
    implements android.view.View.OnClickListener
{
    final DialogCreators.AlertDialogCreator owner;

    SecondaryButtonClickListener(DialogCreators.AlertDialogCreator creator)
    {
        owner = creator;
    }

    @Override
    public void onClick(View view)
    {
        // show() attaches this listener only when secondaryCallback is non-null.
        owner.secondaryCallback.onAction(owner.dialog);
    }
}
