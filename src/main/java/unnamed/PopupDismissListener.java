/*
 * When the attached popup window is dismissed, sets the dispatch fragment's grade button to not
 * selected; nothing else changes.
 */
package unnamed;

import android.widget.PopupWindow;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardDispatchFragment;

/**
 * 选择年级popup
 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {

    final WhiteBoardDispatchFragment fragment;

    public PopupDismissListener(WhiteBoardDispatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        WhiteBoardDispatchFragment.getGradeButton(fragment).setSelected(false);
    }

}
