/*
 * A LinearLayout row whose click listener is always wrapped in DetailClickListener, with an enable
 * flag exposed through the static isClickEnabled.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.DetailClickListener;

/**
 * 个人资料页的一行。不能修改的行关掉点击后，点击不再传给监听器。
 */
public class PersonalityDetailItem extends LinearLayout {

    /**
     * Starts true, so a row passes clicks on until setClickEnabled(false) is called.
     */
    private boolean clickEnabled = true;

    public PersonalityDetailItem(Context context) {
        super(context);
    }

    public PersonalityDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isClickEnabled(PersonalityDetailItem item) {
        return item.clickEnabled;
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    /**
     * The listener is wrapped so it only hears clicks while the row may be changed.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(new DetailClickListener(this, l));
    }
}
