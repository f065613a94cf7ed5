/*
 * A ScrollView that reports each scroll position change to one optional listener, passing itself
 * along with the new and old offsets.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 拥有滚动监听参数的ScrollView
 */
public class CustomScrollView extends ScrollView {
    private OnScrollListener scrollListener;

    public interface OnScrollListener {
        void onScrolled(CustomScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs its own scroll handling before the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    /**
     * Only one listener is held. A new call replaces the previous one, and null stops
     * notifications.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }
}
