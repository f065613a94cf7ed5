/*
 * A tag's numeric id and the text shown for it, with no logic.
 */
package com.obtezo.zuoyeshenqi.afanti.pojo;

/**
 * 评价标签: id 和显示的文字。
 */
public class EvaluateTag {
    public int id;
    public String name;
}
