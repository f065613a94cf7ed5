/*
 * Shows the seek-teacher guide layout and hands its confirm button to
 * SeekTeacherGuideDismissListener. SeekTeacherActivity opens it in the paid flow while the
 * IS_SHOW_SEEK_HELP_GUIDE preference is false.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.SeekTeacherGuideDismissListener;

public class SeekTeacherGuideActivity extends Activity {
    private Button gotItButton;
    private RelativeLayout guideLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_teacher_guide);

        guideLayout = (RelativeLayout) findViewById(R.id.rl_guide);
        gotItButton = (Button) findViewById(R.id.bt_got_it);
        gotItButton.setOnClickListener(new SeekTeacherGuideDismissListener(this));
    }
}
