/*
 * Handles the update prompt's close icon: it records an analytics event naming that close path,
 * then dismisses the prompt without starting any download.
 */
package unnamed;

import android.view.View;

class UpdateCloseClickListener
    implements android.view.View.OnClickListener
{
    final DialogCreators.UpdateDialogCreator owner;

    UpdateCloseClickListener(DialogCreators.UpdateDialogCreator creator)
    {
        owner = creator;
    }

    @Override
    public void onClick(View view)
    {
        AnalyticsUtils.trackEvent("close_updatedialog_by_X_button", owner.activity);
        owner.dismiss();
    }
}
