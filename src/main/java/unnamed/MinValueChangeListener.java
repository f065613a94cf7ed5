package unnamed;

import android.widget.NumberPicker;

import com.obtezo.zuoyeshenqi.afanti.view.CustomTmePicker;

/**
 * When the watched picker's new value equals range[0], the minute picker's minimum becomes
 * range[1], floored at 0; any other value restores 0. For example, with range {9, 15}, choosing 9
 * starts minutes at 15 and choosing 10 starts them at 0.
 */
public class MinValueChangeListener implements NumberPicker.OnValueChangeListener {
    final CustomTmePicker picker;
    final int[] range;

    public MinValueChangeListener(CustomTmePicker picker, int[] range) {
        this.picker = picker;
        this.range = range;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        if (newVal == range[0]) {
            CustomTmePicker.getMinutePicker(picker).setMinValue(range[1] >= 0 ? range[1] : 0);
        } else {
            CustomTmePicker.getMinutePicker(picker).setMinValue(0);
        }
    }
}
