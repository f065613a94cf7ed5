package unnamed;

import android.widget.NumberPicker;

import com.obtezo.zuoyeshenqi.afanti.view.CustomTmePicker;

/**
 * When the watched picker's new value equals range[0], the minute picker's maximum becomes
 * range[1], capped at 59; any other value restores 59. For example, with range {18, 30}, choosing
 * 18 limits minutes to 30 and choosing 17 allows 59.
 */
public class MaxValueChangeListener implements NumberPicker.OnValueChangeListener {
    final CustomTmePicker picker;
    final int[] range;

    public MaxValueChangeListener(CustomTmePicker picker, int[] range) {
        this.picker = picker;
        this.range = range;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        if (newVal == range[0]) {
            CustomTmePicker.getMinutePicker(picker).setMaxValue(range[1] <= 59 ? range[1] : 59);
        } else {
            CustomTmePicker.getMinutePicker(picker).setMaxValue(59);
        }
    }
}
