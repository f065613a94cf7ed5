/*
 * Handles a tutor pick in TeacherPickerPopup. It marks the picked entry in the adapter and shows
 * its level and price. It stores its level_type in preferences under assign_tutor_type and in
 * WhiteBoardDispatchFragment.assignTutorType, then closes the panel.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardDispatchFragment;
import com.obtezo.zuoyeshenqi.afanti.pojo.TeacherInfoPojo;

class TutorPickListener implements PositionCallback {
    final TeacherPickerPopup panel;

    TutorPickListener(TeacherPickerPopup panel) {
        this.panel = panel;
    }

    @Override
    public void onPositionChanged(int position) {
        TeacherInfoPojo selected = this.panel.adapter.getPojo(position);
        this.panel.adapter.selectPojo(selected);
        this.panel.levelView.setText(selected.level);
        this.panel.titleView.setVisibility(View.VISIBLE);
        this.panel.titleView.setText(selected.price);
        PrefsManager.getInstance().setInt("assign_tutor_type", selected.level_type).commit();
        WhiteBoardDispatchFragment.assignTutorType = selected.level_type;
        this.panel.dismiss();
    }
}
