/*
 * Title bar built from an inflated layout, with a back icon, a title and one right-side slot that
 * holds either an icon or a text. The constructor reads styled attributes into fields, then finds
 * the child views and applies background, back icon and text style from those fields. rightMode
 * records which right-side item is showing. Each setter that changes the title or the right side
 * calls updateTitleWidth, which uses rightMode to cap the title's width so it does not run into
 * the right item.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DisplayUtils;
import unnamed.R;

/**
 * 自定义ActionBarView
 */
public class CustomActionBarView extends LinearLayout {
    /*右侧图标， 文字*/
    private ImageView rightIconView;
    private TextView rightTextView;
    /*左侧返回图标*/
    private ImageView backIconView;
    /*标题栏文字TextView*/
    private TextView titleView;
    /*空出状态栏的填充用的*/
    private View holdStatusBarView;
    /*上下文*/
    private Context context;

    /*背景， 标题，副标题*/
    private int backgroundRes;
    private String titleText;
    private String subtitle;
    /*标题颜色， 标题大小，副标题大小*/
    private int titleColorRes;
    private int titleTextSize;
    /*返回键icon*/
    private int backIconRes;
    /*副标题颜色*/
    private int subtitleRes;
    /*右侧icon/text模式
        0:没有右侧icon/文字
        1:有右侧文字
        2:有右侧icon
    */
    private int rightMode = 0;


    public CustomActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout must be inflated before findViews, which looks up children inside it.
        // readStyleAttributes must also run before findViews, because findViews applies the fields
        // it fills.
        LayoutInflater.from(context).inflate(2130903171, this);
        readStyleAttributes(context, attrs);
        findViews();
    }

    /**
     * 从布局文件或者页面中读入参数，设定ActionBar的标题
     *
     * @param context
     * @param attrs
     */
    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomActionBarView);

//        背景色或图片
        backgroundRes = a.getResourceId(0, 0);
//        返回图标
        backIconRes = a.getResourceId(
                1, 2130837631);

//        主标题颜色
        titleColorRes = a.getResourceId(
                3, 0);

//        主标题大小
        titleTextSize = a.getDimensionPixelSize(
                4, 16);
        // Every value is copied into a field before the TypedArray is recycled, since it must not
        // be read afterwards.
        a.recycle();
    }

    /**
     * 根据读取到的属性设定标题
     *
     * @param view
     */
    private void applyTextStyle(TextView view) {
        // A set color attribute is applied only if it names a color resource; any other resource
        // type leaves the text color as it was. An unset one (0) gets a fixed default color.
        if (titleColorRes > 0) {
            if (TextUtils.equals(context.getResources().getResourceTypeName(
                    titleColorRes), "color")) {
                view.setTextColor(context.getResources().getColor(titleColorRes));
            }
        } else {
            view.setTextColor(context.getResources().getColor(2131558600));
        }

        if (titleTextSize > 0) {
            // COMPLEX_UNIT_PX keeps the pixel size from getDimensionPixelSize from being scaled a
            // second time as sp.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }
    }

    /**
     * 从xml或者代码中获取相应的View控件
     */
    private void findViews() {

        backIconView = (ImageView) findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.left_title_view);
        rightIconView = (ImageView) findViewById(R.id.right_icon_view);
        rightTextView = (TextView) findViewById(R.id.right_text_view);

        holdStatusBarView = findViewById(R.id.actionbar_hold_status_bar_view);

        // The title and the right text receive the same color and size.
        applyBackground();
        setBackIcon(backIconView);
        applyTextStyle(titleView);
        applyTextStyle(rightTextView);
    }

    /**
     * 设置background
     * 背景可以是图片和颜色
     */
    private void applyBackground() {
        // A drawable resource becomes the background and a color resource a solid color. Any other
        // type leaves the background untouched, and an unset value uses the default color.
        if (backgroundRes > 0) {
            String resources = context.getResources().getResourceTypeName(backgroundRes);
            if (TextUtils.equals(resources, "drawable")) {
                Drawable drawable = context.getResources().getDrawable(backgroundRes);
                // setBackground exists only from API 16, so older versions use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    setBackground(drawable);
                } else {
                    setBackgroundDrawable(drawable);
                }
            } else if (TextUtils.equals(resources, "color")) {
                setBackgroundColor(context.getResources().getColor(backgroundRes));
            }
        } else {
            setBackgroundColor(context.getResources().getColor(2131558523));
        }
    }

    /**
     * 设置返回图标
     *
     * @param view
     */
    private void setBackIcon(ImageView view) {
        // The back icon is replaced only when the resource is a drawable; otherwise the layout's
        // own image stays.
        if (TextUtils.equals(context.getResources().getResourceTypeName(
                backIconRes), "drawable")) {
            view.setImageResource(backIconRes);
        }
    }

    /**
     * 当右侧出现图标或者文字的时候，ActionBarView标题就需要调整大小了
     *
     */
    public void updateTitleWidth() {
        // Caps the title at screen width minus a reserve: 55dp with nothing on the right, 88dp
        // with an icon, and 56dp plus an estimated text width with right text. In mode 1 with a
        // missing right TextView, no new cap is set.
        switch (rightMode) {
            case 0:
                titleView.setMaxWidth(DisplayUtils.getScreenWidth(context) -
                        DisplayUtils.dpToPx(55, context));
                break;
            case 1:
                if (rightTextView != null && rightTextView.getText() != null) {
                    // Estimates the width as character count times text size in px. For example, 4
                    // characters at 40px reserve 160px on top of the 56dp.
                    int rightTextSize =(int) (rightTextView.getText().toString().length() * rightTextView.getTextSize());
                    titleView.setMaxWidth(DisplayUtils.getScreenWidth(context) -
                            DisplayUtils.dpToPx(56, context) -
                            rightTextSize);
                }
                break;
            case 2:
                titleView.setMaxWidth(DisplayUtils.getScreenWidth(context) -
                        DisplayUtils.dpToPx(88, context));
                break;
        }
        // A title longer than the cap ends in an ellipsis.
        titleView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public View getHoldStatusBarView() {
        return holdStatusBarView;
    }

    /**
     * 为backview设定listener
     *
     * @param l
     */
    public void setBackOnClickListener(OnClickListener l) {
        if (backIconView != null) {
            backIconView.setOnClickListener(l);
        }
    }

    /**
     * 为右侧的icon和text设定listener
     *
     * @param l
     */
    public void setRight1ItemOnClickListener(OnClickListener l) {
        // One listener serves both right views, as the setters below show only one of them at a
        // time.
        if (rightIconView != null) {
            rightIconView.setOnClickListener(l);
        }
        if (rightTextView != null) {
            rightTextView.setOnClickListener(l);
        }
    }

    /**
     * 设置右侧的icon, 此时Text不显示
     *
     * @param iconId
     */
    public void setRightIcon1(int iconId) {
        // Ids that are not drawables are ignored. getResourceTypeName throws for an id that does
        // not exist at all.
        if (TextUtils.equals(context.getResources().getResourceTypeName(iconId), "drawable")) {
            if (rightIconView != null) {
                if (rightTextView != null) {
                    rightTextView.setVisibility(View.GONE);
                }
                rightIconView.setVisibility(View.VISIBLE);
                rightIconView.setImageResource(iconId);
                // rightMode must be set before updateTitleWidth, which chooses the reserve from
                // it.
                rightMode = 2;
                updateTitleWidth();
            }
        }
    }

    /**
     * 设置右侧bitmap图片作为icon, 此时Text不显示
     *
     * @param bitmap
     */
    public void setRightIconBitmap(Bitmap bitmap) {
        if (rightIconView != null) {
            if (rightTextView != null) {
                rightTextView.setVisibility(View.GONE);
            }
            rightIconView.setVisibility(View.VISIBLE);
            rightIconView.setImageBitmap(bitmap);
            // Same order as setRightIcon1: the mode is set first so the width update sees the icon
            // mode.
            rightMode = 2;
            updateTitleWidth();
        }
    }

    /**
     * 设定右侧文字， 此时icon不显示
     * @param text
     */
    public void setRightText(String text) {
        if (rightTextView != null) {
            if (rightIconView != null) {
                rightIconView.setVisibility(View.GONE);
            }
            rightTextView.setVisibility(View.VISIBLE);
            // The text is set before the width update, because the estimate reads the current text
            // length.
            rightTextView.setText(text);
            rightMode = 1;
            updateTitleWidth();
        }
    }

    /**
     * 设定标题
     */
    public void setTitle(String title){
        if (titleView != null) {
            titleView.setText(title);
            // Recomputes the cap with the current rightMode each time the title changes.
            updateTitleWidth();
        }
    }

    /**
     * 设定标题的点击监听器
     */
    public void setTitleOnClickListener(OnClickListener l){
        if (titleView != null) {
            titleView.setOnClickListener(l);
        }
    }
}
