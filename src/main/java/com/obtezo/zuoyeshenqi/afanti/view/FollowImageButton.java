/*
 * A follow button built from the follow_teacher_button layout: an icon and a label whose drawable,
 * text color and text follow a numeric follow state. The constructor reads a style attribute and
 * picks one of two backgrounds from it. The same style later selects the icon variant and text
 * color in setFollowState. setEnabled shows an in-progress label while the button is disabled and
 * re-runs setFollowState to restore the normal look when it is enabled again.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;

public class FollowImageButton extends LinearLayout {

    private Context context;

    /* 各控件变量 */
    private ImageView icon;
    private TextView label;

    /* 属性变量 */
    private int style;
    /**
     * Index of the mode attribute within the styleable array; readAttributes reads style from it.
     */
    private static final int ATTR_MODE = 0;
    private static final int ATTR_STATE = 1;
    /**
     * Last value passed to setFollowState, stored even when unrecognised, so setEnabled can
     * replace or restore the label; it is 0 before any call.
     */
    private int followState;

    public FollowImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.follow_teacher_button, this);
        icon = (ImageView) findViewById(R.id.follow_icon);
        label = (TextView) findViewById(R.id.follow_text);
        readAttributes(attrs);
        updateBackground();
    }

    private void updateBackground() {
        if (style == 1) {
            setBackgroundResource(R.drawable.flat_follow_bnt_sel);
        } else {
            setBackgroundResource(R.drawable.drawable_follow_btn_back_selector);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        // recycle below releases the TypedArray, so values must be read before it; style stays 0
        // when the attribute is absent.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.FollowImageButton);

        if (arr.hasValue(ATTR_MODE)) {
            style = arr.getInteger(ATTR_MODE, 0);
        }

        arr.recycle();
    }

    /**
     * States 1 and 3 show follow (关注), 2 followed (已关注), and 4 mutual follow (互相关注). Any other
     * value is stored but changes no view and returns false. Style 1 uses opaque blue 0xFF0099DD
     * text with the _nor/_pres icons; other styles use opaque white text.
     */
    public boolean setFollowState(int state) {
        boolean result = true;

        followState = state;
        switch (state) {
            case 1:
            case 3:
                if (style == 1) {
                    icon.setImageResource(R.drawable.zhuanti_btn_follow_nor);
                    label.setTextColor(0xFF0099DD);
                    label.setText("关注");
                } else {
                    icon.setImageResource(R.drawable.zhuanti_btn_follow);
                    label.setTextColor(0xFFFFFFFF);
                    label.setText("关注");
                }
                break;
            case 2:
                if (style == 1) {
                    icon.setImageResource(R.drawable.zhuanti_btn_followed_pres);
                    label.setTextColor(0xFF0099DD);
                    label.setText("已关注");
                } else {
                    icon.setImageResource(R.drawable.zhuanti_btn_followed);
                    label.setTextColor(0xFFFFFFFF);
                    label.setText("已关注");
                }
                break;
            case 4:
                if (style == 1) {
                    icon.setImageResource(R.drawable.zhuanti_btn_follow_together_pres);
                    label.setTextColor(0xFF0099DD);
                    label.setText("互相关注");
                } else {
                    icon.setImageResource(R.drawable.zhuanti_btn_follow_together);
                    label.setTextColor(0xFFFFFFFF);
                    label.setText("互相关注");
                }
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // While disabled, the label reads 关注中 (following in progress) for states 1 and 3 and 取消中
        // (cancelling) for 2 and 4; the icon keeps its current drawable, and other states leave
        // the label untouched.
        if (!enabled) {
            if (followState == 1 || followState == 3) {
                label.setText("关注中");
            } else if (followState == 2 || followState == 4) {
                label.setText("取消中");
            }
        }

        // Re-enabling replays setFollowState to restore the state's text; with followState still 0
        // this returns false and changes nothing.
        if (enabled) {
            setFollowState(followState);
        }
    }
}
