/*
 * Dialog button action that closes the dialog it is given and changes nothing else.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.adapter.AudioEditAdapter;

public class DismissDialogListener2 implements CommonDialog.DialogButtonAction {
    public DismissDialogListener2(AudioEditAdapter adapter){ this.adapter = adapter;}
    final AudioEditAdapter adapter;

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
    }
}
