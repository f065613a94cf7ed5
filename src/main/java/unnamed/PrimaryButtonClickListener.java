/*
 * Passes a tap on the alert's main button to the callback from setButtonAction, along with the
 * dialog; closing the dialog is up to the callback.
 */
package unnamed;

import android.view.View;

class PrimaryButtonClickListener
    implements android.view.View.OnClickListener
{
    final DialogCreators.AlertDialogCreator owner;

    PrimaryButtonClickListener(DialogCreators.AlertDialogCreator creator)
    {
        owner = creator;
    }

    @Override
    public void onClick(View view)
    {
        // No null check is needed, because show() attaches this listener only when buttonCallback
        // is non-null.
        owner.buttonCallback.onAction(owner.dialog);
    }
}
