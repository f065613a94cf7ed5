/*
 * Hour and minute picker made of two NumberPickers from an inflated layout, with values returned
 * as two-digit strings. setMaxTime and setMinTime take {hour, minute} arrays: they clamp the hour
 * range and set the minute range according to whether the current hour equals the limit hour. Both
 * limits install the same listener on the hour picker, which forwards each hour change to
 * whichever max and min listeners are set.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import unnamed.MaxValueChangeListener;
import unnamed.MinValueChangeListener;
import unnamed.R;

/**
 * 自定义的时间选择器
 */
public class CustomTmePicker extends LinearLayout {
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private NumberPicker.OnValueChangeListener maxListener;
    private NumberPicker.OnValueChangeListener minListener;
    /**
     * Forwards each hour change to the max listener, then the min listener. A null listener is
     * skipped, so either limit can be set alone.
     */
    private final NumberPicker.OnValueChangeListener limitListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if (maxListener != null) maxListener.onValueChange(picker, oldVal, newVal);
            if (minListener != null) minListener.onValueChange(picker, oldVal, newVal);
        }
    };

    public CustomTmePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public CustomTmePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustomTmePicker(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(2130903173, this);
        hourPicker = (NumberPicker) findViewById(R.id.hour_picker);
        minutePicker = (NumberPicker) findViewById(R.id.minute_picker);

        // Starts with the full day range: hours 0-23, minutes 0-59.
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
    }

    /**
     * 获得当前的时
     *
     * @return
     */
    public String getCurrentHour() {
        // Pads single digits: hour 7 gives "07", hour 14 gives "14".
        return hourPicker.getValue() < 10 ? "0" + hourPicker.getValue() : hourPicker.getValue()
                + "";
    }

    /**
     * 获得当前的分
     *
     * @return
     */
    public String getCurrentMinute() {
        return minutePicker.getValue() < 10 ? "0" + minutePicker.getValue() : minutePicker.getValue()
                + "";
    }

    public void setCurrentHour(int value) {
        // Values outside 0-23 are ignored and leave the picker unchanged.
        if (value >= 0 && value <= 23) {
            hourPicker.setValue(value);
        }
    }

    public void setCurrentMinute(int value) {
        // Values outside 0-59 are ignored and leave the picker unchanged.
        if (value >= 0 && value <= 59) {
            minutePicker.setValue(value);
        }
    }

    /**
     * 设置可选的最大值
     *
     * @param maxValue
     */
    public void setMaxTime(int[] maxValue) {
        // Only an array of exactly two elements {hour, minute} is used; anything else leaves the
        // limits unchanged.
        if (maxValue == null || maxValue.length != 2) return;

        int maxHour = 23;

        // An hour above 23 falls back to 23. For example, {25, 30} sets a max hour of 23.
        maxHour = maxValue[0] <= 23 ? maxValue[0] : maxHour;
        hourPicker.setMaxValue(maxHour);
        // A NumberPicker keeps only one value-change listener, so one listener forwards to both
        // the maximum and the minimum limit listeners.
        maxListener = new MaxValueChangeListener(this, maxValue);
        hourPicker.setOnValueChangedListener(limitListener);

        // Minutes are capped only when the current hour equals the limit hour. For example, max
        // {18, 30} with hour 18 allows minutes 0-30, while any other hour allows 0-59. A minute
        // above 59 is capped to 59.
        if (hourPicker.getValue() == maxValue[0]) {
            int maxMinute = maxValue[1] > 59 ? 59 : maxValue[1];
            minutePicker.setMaxValue(maxMinute);
        } else {
            minutePicker.setMaxValue(59);
        }

        // Redraws both pickers so the new ranges show at once.
        hourPicker.invalidate();
        minutePicker.invalidate();
    }

    /**
     * 设置可选的最小值
     *
     * @param minValue
     */
    public void setMinTime(int[] minValue) {
        if (minValue == null || minValue.length != 2) return;

        // A negative hour is raised to 0.
        int minHour = minValue[0] < 0 ? 0 : minValue[0];
        hourPicker.setMinValue(minHour);
        // The shared listener forwards to both limits, so each keeps being enforced when the hour
        // changes.
        minListener = new MinValueChangeListener(this, minValue);
        hourPicker.setOnValueChangedListener(limitListener);

        // Minutes get a lower bound only at the limit hour. For example, min {8, 15} with hour 8
        // starts minutes at 15; a negative minute becomes 0.
        if (hourPicker.getValue() == minValue[0]) {
            int minMinute = minValue[1] < 0 ? 0 : minValue[1];
            minutePicker.setMinValue(minMinute);
        } else {
            minutePicker.setMinValue(0);
        }

        hourPicker.invalidate();
        minutePicker.invalidate();
    }

    /**
     * Gives code outside the class direct access to the minute picker of the given instance.
     */
    public static NumberPicker getMinutePicker(CustomTmePicker customTmePicker){
        return customTmePicker.minutePicker;
    }
}
