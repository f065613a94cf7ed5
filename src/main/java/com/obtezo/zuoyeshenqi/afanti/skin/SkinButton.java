/*
 * A Button subclass whose three constructors only pass through to Button. The two-argument
 * constructor is the one layout inflation calls, so removing it would break declaring this button
 * in XML.
 */
package com.obtezo.zuoyeshenqi.afanti.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that takes the skin's colours; the skin attributes of its layout are applied by the
 * skin system like those of any other view.
 */
public class SkinButton extends Button {

    public SkinButton(Context context) {
        super(context);
    }

    public SkinButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
