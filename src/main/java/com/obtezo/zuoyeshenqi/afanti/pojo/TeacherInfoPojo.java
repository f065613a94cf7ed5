/*
 * level_type is matched against assignTutorType by the dispatch fragment.
 */
package com.obtezo.zuoyeshenqi.afanti.pojo;

/**
 * 一档老师: 名称、档位(level_type, 指派时传给服务器)、价格和头像; isSelected 是在选择框里选中的那档。
 */
public class TeacherInfoPojo {
    public String level;
    public int level_type;
    public String price;
    public String portrait;
    public boolean isSelected;
}
