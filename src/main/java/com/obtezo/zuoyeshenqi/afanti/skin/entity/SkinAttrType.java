/*
 * Maps each skinnable XML attribute name to a way of putting the current skin's resource of a
 * given name onto a view. Every constant's apply asks getSkinHelper for the SkinResourceManager on
 * each call, fetches the drawable or colour list by name and sets it on the view. When the helper
 * is null, the view has the wrong type or the lookup gives null, the view is left unchanged.
 */
package com.obtezo.zuoyeshenqi.afanti.skin.entity;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.SkinManager;
import unnamed.SkinResourceManager;

/**
 * The view attributes a skin can replace. getAttrType is the XML attribute name that
 * SkinAttrParser matches; apply looks the resource up by name in the current skin.
 */
public enum SkinAttrType {
    SRC("src") {
        @Override
        public void apply(View view, String resName) {
            SkinResourceManager skinHelper = getSkinHelper();
            // Only an ImageView has a source drawable, so other views given a src attribute are
            // skipped.
            if (skinHelper != null && view instanceof ImageView) {
                Drawable drawable = skinHelper.getDrawable2(resName);
                if (drawable != null) {
                    ((ImageView) view).setImageDrawable(drawable);
                }
            }
        }
    },
    TEXT_COLOR("textColor") {
        @Override
        public void apply(View view, String resName) {
            SkinResourceManager skinHelper = getSkinHelper();
            if (skinHelper != null && view instanceof TextView) {
                ColorStateList colors = skinHelper.getColorStateList2(resName);
                if (colors != null) {
                    ((TextView) view).setTextColor(colors);
                }
            }
        }
    },
    BACKGROUND("background") {
        @Override
        public void apply(View view, String resName) {
            SkinResourceManager skinHelper = getSkinHelper();
            // Every view has a background, so unlike src and textColor there is no type check
            // here.
            if (skinHelper != null) {
                Drawable drawable = skinHelper.getDrawable2(resName);
                if (drawable != null) {
                    view.setBackgroundDrawable(drawable);
                }
            }
        }
    };

    /**
     * The attribute name as written in layout XML, e.g. "textColor"; it is fixed for each
     * constant.
     */
    private String attrType;

    SkinAttrType(String attrType) {
        this.attrType = attrType;
    }

    public String getAttrType() {
        return attrType;
    }

    /**
     * Null while a skin is still loading, and then the view keeps what it shows.
     */
    static SkinResourceManager getSkinHelper() {
        return SkinManager.getInstance().getSkinHelper();
    }

    public abstract void apply(View view, String resName);
}
