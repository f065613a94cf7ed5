/*
 * A BaseEditDialog built from the given activity and fragment-manager provider, passing false as
 * the third constructor argument.
 */
package unnamed;

import android.app.Activity;

public class DefaultEditDialog extends BaseEditDialog {
    public DefaultEditDialog(Activity activity, FragmentManagerProvider fragmentManagerProvider) {
        super(activity, fragmentManagerProvider, false);
    }
}
