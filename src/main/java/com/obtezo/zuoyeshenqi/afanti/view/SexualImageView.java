/*
 * Shows a male or a female icon for the two matching strings and hides itself for any other value.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti.R;

/**
 * 性别图标: "男" 或 "女" 显示对应的图标, 其他值不显示。
 */
public class SexualImageView extends ImageView {

    public SexualImageView(Context context) {
        super(context);
    }

    public SexualImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSextual(String sextual) {
        // The constant is the receiver, so a null argument falls through to the hidden branch
        // instead of throwing; GONE also gives up the icon's layout space.
        if ("男".equals(sextual)) {
            setImageResource(R.drawable.sexual_male);
            setVisibility(VISIBLE);
        } else if ("女".equals(sextual)) {
            setImageResource(R.drawable.sexual_female);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
