/*
 * One row of a list, inflated from view_personality_item into this horizontal layout, with its
 * child views cached in fields. Setters fill the left icon and text, the right text, colour and
 * icon, a balance and a little dot, while setShowType chooses between the hint and the detail
 * area. Icons go through loadIcon, which takes either a "res_" resource id or a web address loaded
 * by ImageLoader. Static accessors expose the key, the show type and the child views.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.Logger;
import unnamed.PersonalityImageLoadListener;
import unnamed.PersonalityItemClickListener;

/**
 * “我的”页的一行：左侧图标和文字，右侧文字、图标（或余额），以及小红点。
 * 图标写成 "res_资源id" 时用本地资源，否则当作网址加载。
 * 显示类型：1 新（显示“新”提示，点击后变为 3），2 普通，3 展开（商城行显示余额）。
 */
public class PersonalityItemView extends LinearLayout {

    private static final String TAG = "PersonalityItemView";
    private static final String RES_PREFIX = "res_";

    /**
     * Null until setKey is called; isDetailEnabled is true only once it is set.
     */
    private String key;
    private int showType = 2;

    private ImageView leftIcon;
    private TextView leftText;
    private View littlePoint;
    private TextView hintView;
    private View detailView;
    private TextView rightText;
    private ImageView rightIcon;

    public PersonalityItemView(Context context) {
        super(context);
        init(context);
    }

    public PersonalityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp converted to pixels, e.g. 36 at density 3, applied on all four sides.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // Inflated with this as the root, so the layout's views become this row's children. Each
        // id below must exist in that layout, or its field stays null and the setters that use it
        // fail.
        LayoutInflater.from(context).inflate(R.layout.view_personality_item, this);
        leftIcon = (ImageView) findViewById(R.id.personality_item_left_icon);
        leftText = (TextView) findViewById(R.id.personality_item_left_text);
        littlePoint = findViewById(R.id.personality_item_little_point);
        hintView = (TextView) findViewById(R.id.personality_item_hint);
        detailView = findViewById(R.id.personality_item_detail);
        rightText = (TextView) findViewById(R.id.personality_item_right_text);
        rightIcon = (ImageView) findViewById(R.id.personality_item_right_icon);
    }

    public static int showTypeOf(PersonalityItemView view) {
        return view.showType;
    }

    /**
     * 配置过的行（有 key）才显示右侧详情
     */
    public static boolean isDetailEnabled(PersonalityItemView view) {
        return view.key != null;
    }

    /**
     * 右侧有文字或图标时才有详情可显示
     */
    public static boolean isDetailAvailable(PersonalityItemView view) {
        // The right icon's visibility is set by loadIcon, so a hidden icon and empty text mean
        // there is nothing to show.
        return !TextUtils.isEmpty(view.rightText.getText()) || view.rightIcon.getVisibility() == VISIBLE;
    }

    public static View detailViewOf(PersonalityItemView view) {
        return view.detailView;
    }

    public static View hintViewOf(PersonalityItemView view) {
        return view.hintView;
    }

    /**
     * The listener is wrapped so a click on a "new" row first turns it into an expanded row.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(new PersonalityItemClickListener(this, l));
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
        // Every show type makes the whole row visible again.
        setVisibility(VISIBLE);
        // Only type 1 shows the hint; every other value, including unknown ones, hides it and
        // shows the detail.
        if (showType == 1) {
            hintView.setVisibility(VISIBLE);
            detailView.setVisibility(GONE);
        } else {
            hintView.setVisibility(GONE);
            detailView.setVisibility(VISIBLE);
        }
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    /**
     * @param icon        "res_资源id" 或图片网址；空则不显示图标
     * @param defaultIcon 网址加载失败时用的 "res_资源id"，可为空
     */
    public void loadLeftIcon(String icon, String defaultIcon) {
        // The default icon becomes a resource id, which is -1 when it is empty or not of the
        // "res_" form.
        loadIcon(leftIcon, icon, resIdOf(defaultIcon));
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setRightTextColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            // E.g. "#FF8800" is applied; an unknown colour is logged and the current colour is
            // kept.
            rightText.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            Logger.debug(TAG, "bad color " + color);
        }
    }

    public void setRightIcon(String icon) {
        // -1 means a failed web load has no fallback resource.
        loadIcon(rightIcon, icon, -1);
    }

    /**
     * 商城行在右侧显示账户余额
     */
    public void setBalance(int balance) {
        // E.g. 120 gives "余额 120 学币", replacing any right text.
        rightText.setText("余额 " + balance + " 学币");
        // A type 1 row keeps its hint, so the detail stays hidden there.
        if (showType != 1) {
            detailView.setVisibility(VISIBLE);
        }
    }

    public void showLittlePoint(boolean show) {
        littlePoint.setVisibility(show ? VISIBLE : GONE);
    }

    private void loadIcon(ImageView imageView, String icon, int fallbackResId) {
        if (TextUtils.isEmpty(icon)) {
            imageView.setVisibility(GONE);
        } else if (icon.startsWith(RES_PREFIX)) {
            int resId = resIdOf(icon);
            if (resId != -1) {
                imageView.setImageResource(resId);
                imageView.setVisibility(VISIBLE);
            } else {
                imageView.setVisibility(GONE);
            }
        } else {
            // Visibility is not changed here for an address; the listener receives the fallback
            // id.
            ImageLoader.getInstance().displayImage(icon, imageView,
                    new PersonalityImageLoadListener(this, imageView, fallbackResId));
        }
    }

    /**
     * "res_2130837504" gives 2130837504; anything else gives -1.
     */
    private static int resIdOf(String icon) {
        if (icon != null && icon.startsWith(RES_PREFIX)) {
            try {
                // E.g. "res_abc" fails to parse, is logged, and gives -1.
                return Integer.parseInt(icon.substring(RES_PREFIX.length()));
            } catch (NumberFormatException e) {
                Logger.debug(TAG, "bad icon " + icon);
            }
        }
        return -1;
    }
}
