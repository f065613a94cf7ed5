package unnamed;

import android.app.Activity;

/**
 * Passes false as the third argument to BaseEditDialog.
 */
public class DefaultEditDialog extends BaseEditDialog {
    public DefaultEditDialog(Activity activity, am.a fragmentManagerProvider) {
        super(activity, fragmentManagerProvider, false);
    }
}
