/*
 * ImageView that shows the image for a numeric level. It reads the image URL from stored
 * preferences under a level-numbered key and loads it through a shared helper with memory and disk
 * caching. The view is hidden before every load, and the loading listener receives both this view
 * and the caller's callback.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import unnamed.BitmapUtil;
import unnamed.FcloverImageLoadingListener;
import unnamed.PrefsManager;

/**
 * 展示主app中有关四叶草图标的类。
 */
public class FcloverView extends ImageView {

    /**
     * 通过等级的图片加载完成后的回调
     */
    public interface OnFcloverLoadListener {
        void onLoaded();
    }


    public FcloverView(Context context) {
        super(context);
    }

    public FcloverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FcloverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 获得该等级对应的四叶草等级图标地址
     * @param level
     * @return 这个等级对应的logo地址
     */
    private String getLevelImageUrl(int level) {
        PrefsManager prefsManager = PrefsManager.getInstance();
        // The key is the prefix plus the level, so level 3 reads "SP_FIRST_FCLOVER_LEVEL_3". A
        // missing key yields an empty string.
        return prefsManager.getString(
                "SP_FIRST_FCLOVER_LEVEL_" + level, ""
        );
    }

    /**
     * 按照指定的等级加载图片
     *
     * @param level
     */
    public void loadFclover(int level, final OnFcloverLoadListener listener) {
        // Hidden before any load. For level 0 nothing is loaded, so the view stays hidden and the
        // listener is never passed on.
        setVisibility(GONE);
        if (level != 0) {
            // Caches each level image both in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            BitmapUtil.displayCachedOrLoad(getLevelImageUrl(level), this, options,
                    new FcloverImageLoadingListener(this, listener), null
            );
        }
    }

}
