/*
 * Dialog button callback that closes the dialog and opens MainActivity on the tab named by
 * ActivityRouter.getTabTitle(20), passed as the TARGET_TAB extra.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;

class MainTabStartListener implements DialogCreators.AlertDialogCreator.ButtonCallback {
    final SubmitPostHelper helper;

    MainTabStartListener(SubmitPostHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();

        helper.activity.startActivity(new Intent(helper.activity, MainActivity.class)
                .putExtra("TARGET_TAB", ActivityRouter.getTabTitle(20)));
    }
}
