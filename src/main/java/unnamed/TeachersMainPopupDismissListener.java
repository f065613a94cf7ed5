/*
 * Runs on every dismissal of the popup, whatever closed it, so the grade button never stays
 * highlighted once the popup is gone.
 */
package unnamed;

import android.widget.PopupWindow;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * Clears the grade button's selected state whenever the grade popup closes.
 */
public class TeachersMainPopupDismissListener implements PopupWindow.OnDismissListener {
    final TeachersMainFragment fragment;

    public TeachersMainPopupDismissListener(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        TeachersMainFragment.getGradeButton(fragment).setSelected(false);
    }
}
