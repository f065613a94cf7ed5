/*
 * Maps twelve constellation names to fixed image resource values and shows the matching image. If
 * a name has no entry, the view is hidden instead.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * 显示星座字符串对应的图标的ImageView子类
 * 如果没有能够匹配到星座的图标，就将自己显示上的类型设置为GONE，返回false
 */
public class ConstellationImageView extends ImageView {

    public ConstellationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 根据星座的名称显示出对应的icon
     *
     * @param constellationName
     * @return true如果成功地显示出icon，否则为false
     */
    public boolean showConstellationIcon(String constellationName) {
        // Lookup is by exact string match. HashMap accepts a null key, so a null name finds no
        // entry and hides the view like any unknown name.
        if (iconResByName.containsKey(constellationName)) {
            // A match sets the view back to VISIBLE, so a view hidden by an earlier failed
            // lookup is shown again.
            setImageResource(iconResByName.get(constellationName));
            setVisibility(VISIBLE);
            return true;
        } else {
            // GONE rather than INVISIBLE, so the view also gives up its layout space when nothing
            // matches.
            setVisibility(GONE);
            return false;
        }
    }

    /**
     * Shared by all instances and filled once by the static block below. Each value is passed
     * unchanged to setImageResource.
     */
    private static final HashMap<String, Integer> iconResByName = new HashMap<>();

    static {
        iconResByName.put("白羊座", 2130837706);
        iconResByName.put("处女座", 2130837707);
        iconResByName.put("金牛座", 2130837708);
        iconResByName.put("巨蟹座", 2130837709);
        iconResByName.put("摩羯座", 2130837710);
        iconResByName.put("射手座", 2130837711);
        iconResByName.put("狮子座", 2130837712);
        iconResByName.put("双鱼座", 2130837713);
        iconResByName.put("双子座", 2130837714);
        iconResByName.put("水瓶座", 2130837715);
        iconResByName.put("天秤座", 2130837716);
        iconResByName.put("天蝎座", 2130837717);
    }

}
