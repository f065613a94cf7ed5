/*
 * Settings screen for the study clock, with an enable switch, start and end times read from
 * StudyClockManager, and a feedback entry, each wired to its own listener class. showTimeDialog
 * builds a fresh dialog whose CustomTmePicker is preset to the chosen time. The picker is bounded
 * so the start stays at least one minute before the end and the end at least one minute after the
 * start. The dialog, picker and the two time texts are reached from outside through static
 * accessors, and dismissDialogFor closes and clears the dialog. When this activity is the task
 * root, both back and closeActivity open StudyClockActivity before finishing.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.view.CustomTmePicker;

import unnamed.StudyClockSettingCheckedListener;
import unnamed.StudyClockSettingFirstTimeListener;
import unnamed.StudyClockSettingSecondTimeListener;
import unnamed.StudyClockFeedbackListener;
import unnamed.StudyClockTimeConfirmListener;
import unnamed.StudyClockSettingDismissListener;
import unnamed.AnalyticsUtils;
import unnamed.StudyClockManager;
import unnamed.Logger;
import unnamed.DisplayUtils;

/**
 * StudyClockSettingActivity:学习时钟设置界面
 */
public class StudyClockSettingActivity extends BackActionBarActivity {

    public static final String TAG = "StudyClockSettingActivity";
    //开始时间
    private TextView startTimeText;
    //结束时间
    private TextView endTimeText;
    //时间选择对话框
    private Dialog timeDialog;
    //自定义时间选择器
    private CustomTmePicker timePicker;

    /**
     * 获取时间选择器
     *
     * @param activity 获取活动
     * @return 选择器
     */
    public static CustomTmePicker getTimePicker(StudyClockSettingActivity activity) {
        return activity.timePicker;
    }

    /**
     * 显示时间选择对话框
     *
     * @param targetState 0 为开始时间,1 为结束时间
     */
    private void showTimeDialog(int targetState) {
        // A new dialog and picker are made on each call, and the timePicker field is replaced, so
        // getTimePicker always returns the latest picker.
        timeDialog = new Dialog(this, R.style.DialogLight);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_time_picker, null);
        timePicker = (CustomTmePicker) view.findViewById(R.id.timePicker1);
        try {
            // Both arrays are read as [hour, minute]; any array that is not of length 2 leaves the
            // picker at its defaults or unbounded.
            int[] currentStart = StudyClockManager.getInstance(this).getNotifyTimeParts();
            int[] currentEnd = StudyClockManager.getInstance(this).getHideTimeParts();


            if (targetState == 0) {
                if (currentStart != null && currentStart.length == 2) {
                    timePicker.setCurrentHour(currentStart[0]);
                    timePicker.setCurrentMinute(currentStart[1]);
                    if (currentEnd != null && currentEnd.length == 2) {
                        int[] maxTime = new int[2];
                        // The start limit is the end time minus one minute, borrowing an hour when
                        // the end minute is 0. For example, 18:00 gives 17:59 and 18:30 gives
                        // 18:29.
                        if (currentEnd[1] == 0) {
                            maxTime[0] = currentEnd[0] - 1;
                            maxTime[1] = 59;
                        } else {
                            maxTime[0] = currentEnd[0];
                            maxTime[1] = currentEnd[1] - 1;
                        }
                        timePicker.setMaxTime(maxTime);
                    }
                }
            } else if (targetState == 1) {
                if (currentEnd != null && currentEnd.length == 2) {
                    timePicker.setCurrentHour(currentEnd[0]);
                    timePicker.setCurrentMinute(currentEnd[1]);
                    if (currentStart != null && currentStart.length == 2) {
                        int[] minTime = new int[2];
                        // The end limit is the start time plus one minute, carrying into the hour
                        // at minute 59. For example, 7:59 gives 8:00 and 7:30 gives 7:31.
                        if (currentStart[1] == 59) {
                            minTime[0] = currentStart[0] + 1;
                            minTime[1] = 0;
                        } else {
                            minTime[0] = currentStart[0];
                            minTime[1] = currentStart[1] + 1;
                        }
                        timePicker.setMinTime(minTime);
                    }
                }
            }
        } catch (Exception e) {
            Logger.verbose(TAG, e.toString());
        }

        Button timePickerConfirmButton = (Button) view.findViewById(R.id.timePickerConfirnButton);
        // The confirm listener is given targetState, so it knows whether the start time or the end
        // time is being edited.
        timePickerConfirmButton.setOnClickListener(new StudyClockTimeConfirmListener(this, targetState));
        Button timePickerCancelButton = (Button) view.findViewById(R.id.timePickerCancelButton);
        timePickerCancelButton.setOnClickListener(new StudyClockSettingDismissListener(this));
        timeDialog.setContentView(view);
        // The width is forced to 280 dp only when the inflated view ended up with layout params.
        if (view.getLayoutParams() != null) {
            view.getLayoutParams().width = DisplayUtils.dpToPx(280, this);
            view.requestLayout();
        }
        timeDialog.show();
    }

    /**
     * 显示时间对话框
     *
     * @param activity 当前活动
     * @param state    当前状态
     */
    public static void showTimeDialogFor(StudyClockSettingActivity activity, int state) {
        activity.showTimeDialog(state);
    }

    /**
     * 获取开始时间的数值
     *
     * @param activity 当前活动
     */
    public static TextView getStartTimeText(StudyClockSettingActivity activity) {
        return activity.startTimeText;
    }

    /**
     * 获取结束时间的数值
     *
     * @param activity 当前活动
     */
    public static TextView getEndTimeText(StudyClockSettingActivity activity) {
        return activity.endTimeText;
    }

    /**
     * 统计从通知栏进入的事件
     */
    private void trackNotificationEntry() {
        Intent intent = getIntent();
        boolean isFromNotification = intent.getBooleanExtra("IS_FROM_NOTIFICATION", false);
        if (isFromNotification) {
            AnalyticsUtils.trackEvent("enter_StudyClockSetting_from_notification",this);
        }
    }

    /**
     * 关闭时间对话框
     */
    private void dismissTimeDialog() {
        // Clearing the field makes a second dismiss call do nothing.
        if (timeDialog != null) {
            timeDialog.dismiss();
            timeDialog = null;
        }
    }

    /**
     * 停用时间对话框
     *
     * @param activity 当前活动
     */
    public static void dismissDialogFor(StudyClockSettingActivity activity) {
        activity.dismissTimeDialog();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_clock_setting;
    }


    @Override
    public void closeActivity() {
        // As a task root, closing opens the study clock screen before finishing; otherwise the
        // superclass's close behaviour applies.
        if (isTaskRoot()) {
            startActivity(new Intent(this, StudyClockActivity.class));
            finish();
            return;
        } else {
            super.closeActivity();
        }
    }

    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            startActivity(new Intent(this, StudyClockActivity.class));
            finish();
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置");

        trackNotificationEntry();
        Switch switchBtn = (Switch) findViewById(R.id.switch_button);
        // The switch starts from the manager's enabled flag, and its changes go to the listener
        // class.
        switchBtn.setChecked(StudyClockManager.getInstance(this).isEnabled());
        switchBtn.setOnCheckedChangeListener(new StudyClockSettingCheckedListener(this));
        
        this.findViewById(R.id.first_block_push).setOnClickListener(new StudyClockSettingFirstTimeListener(this));
        this.findViewById(R.id.second_block_push).setOnClickListener(new StudyClockSettingSecondTimeListener(this));
        this.findViewById(R.id.push_hide_feedback).setOnClickListener(new StudyClockFeedbackListener(this));

        startTimeText = (TextView) findViewById(R.id.time_text_left);
        endTimeText = (TextView) findViewById(R.id.time_text_right);

        try {
            //获取设置里面的时间段
            int[] currentStart = StudyClockManager.getInstance(this).getNotifyTimeParts();
            int[] currentEnd = StudyClockManager.getInstance(this).getHideTimeParts();
            //默认显示时间
            String startHourText = currentStart[0] < 10 ? "0" + currentStart[0] : "" + currentStart[0];
            String startMinuteText = currentStart[1] < 10 ? "0" + currentStart[1] : "" + currentStart[1];
            String endHourText = currentEnd[0] < 10 ? "0" + currentEnd[0] : "" + currentEnd[0];
            String endMinuteText = currentEnd[1] < 10 ? "0" + currentEnd[1] : "" + currentEnd[1];
            startTimeText.setText(startHourText + ":" + startMinuteText);
            endTimeText.setText(endHourText + ":" + endMinuteText);
        } catch (NullPointerException e) {
            Logger.verbose(TAG, e.toString());
        } catch (NumberFormatException e) {
            Logger.verbose(TAG, e.toString());
        }
    }
}
