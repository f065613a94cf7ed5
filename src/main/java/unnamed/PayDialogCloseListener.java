/*
 * Closes the payment chooser when its close button is tapped, without making a pay request.
 */
package unnamed;

import android.view.View;

class PayDialogCloseListener
    implements android.view.View.OnClickListener
{
    final DialogCreators.PayDialogCreator owner;

    PayDialogCloseListener(DialogCreators.PayDialogCreator creator)
    {
        owner = creator;
    }

    @Override
    public void onClick(View view)
    {
        owner.dismiss();
    }
}
