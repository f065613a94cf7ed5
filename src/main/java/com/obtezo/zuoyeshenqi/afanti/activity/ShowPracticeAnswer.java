/*
 * A deprecated screen that only shows activity_show_practice_answer through the base class and
 * hides the action bar.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;

import com.obtezo.zuoyeshenqi.afanti.R;

@Deprecated
public class ShowPracticeAnswer extends BackActionBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_practice_answer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
    }
}
