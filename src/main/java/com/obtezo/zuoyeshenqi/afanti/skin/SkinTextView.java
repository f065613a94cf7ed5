/*
 * A TextView subclass that only passes each constructor to TextView and adds no behaviour. The
 * three constructors cover creation from code, from a layout, and with a default style.
 */
package com.obtezo.zuoyeshenqi.afanti.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that takes the skin's colours; the skin attributes of its layout are applied by the
 * skin system like those of any other view.
 */
public class SkinTextView extends TextView {

    public SkinTextView(Context context) {
        super(context);
    }

    public SkinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
