/*
 * Handles a grade tap: closes the popup, saves the tapped grade for the user, then reports the old
 * and new grade to the popup's listener; without a listener or item nothing happens.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

class GradeItemClickListener2 implements PositionCallback {
    final GradePopupWindow popup;

    GradeItemClickListener2(GradePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onPositionChanged(int i) {
        String value = (String) popup.adapter.getItem(i);
        if (value != null && popup.listener != null) {
            popup.dismiss();
            UserInfo.getInstance().setGrade(value, true);
            popup.listener.onGradeSelected(popup.grade, value);
        }
    }
}
