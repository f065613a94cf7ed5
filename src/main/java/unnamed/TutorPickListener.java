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
        // Picking a position selects that teacher, shows its level and price, and stores its level
        // type.
        TeacherInfoPojo selected = this.panel.teacherAdapter.getTeacher(position);
        this.panel.teacherAdapter.setSelected(selected);
        this.panel.levelText.setText(selected.level);
        this.panel.priceText.setVisibility(View.VISIBLE);
        this.panel.priceText.setText(selected.price);
        // The chosen level type is persisted before the static field is updated, so both hold the
        // same value after a pick.
        PrefsManager.getInstance().setString("assign_tutor_type", selected.level_type).commit();
        WhiteBoardDispatchFragment.assignTutorType = selected.level_type;
        this.panel.refreshSelection();
    }
}
