/*
 * A FragmentTabHost under another class name that adds no behaviour; its two constructors only
 * pass their arguments to the support library class.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 首页底部的Tab容器，即support库的FragmentTabHost（布局activity_main3里用这个名字）。
 */
public class ObtezoFragmentTabHost extends FragmentTabHost {

    public ObtezoFragmentTabHost(Context context) {
        super(context);
    }

    public ObtezoFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
