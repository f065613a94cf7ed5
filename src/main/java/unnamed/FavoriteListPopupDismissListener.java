/*
 * Popup dismiss listener that resets the favorite list's filter icon to the unchecked drawable
 * when the popup closes.
 */
package unnamed;

import android.widget.PopupWindow;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteListActivity;

public class FavoriteListPopupDismissListener implements PopupWindow.OnDismissListener {

    final NewFavoriteListActivity activity;

    public FavoriteListPopupDismissListener(NewFavoriteListActivity newFavoriteListActivity) {
        this.activity = newFavoriteListActivity;
    }

    @Override
    public void onDismiss() {
        // The null check skips the reset when the activity has no filter icon, which avoids a null
        // pointer on the second lookup.
        if (NewFavoriteListActivity.getFilterIcon(this.activity) != null) {
            NewFavoriteListActivity.getFilterIcon(this.activity).setImageResource(R.drawable.unchecked);
        }
    }
}
