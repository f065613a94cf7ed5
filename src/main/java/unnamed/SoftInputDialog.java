/*
 * Dialog in the NoBackGroundDialog style that shows the soft_input_popup_dialog layout and does
 * not close on outside touches.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class SoftInputDialog extends Dialog {
    protected Context context;

    public SoftInputDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
    }

    private void setupView() {
        setContentView(R.layout.soft_input_popup_dialog);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window's soft-input mode is set in onCreate before the content view is attached.
        getWindow().setSoftInputMode(18);
        setupView();
    }
}
