/*
 * An ImageView subclass whose constructors only forward to ImageView. Inflation from XML calls the
 * two-argument constructor, and the three-argument one also carries a default style.
 */
package com.obtezo.zuoyeshenqi.afanti.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that takes the skin's drawables; the skin attributes of its layout are applied by the
 * skin system like those of any other view.
 */
public class SkinImageView extends ImageView {

    public SkinImageView(Context context) {
        super(context);
    }

    public SkinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
