/*
 * Public-field holder with no logic. Any of its lists may be null, and bindInfo in the dispatch
 * fragment then hides that part of the screen or leaves it unchanged.
 */
package com.obtezo.zuoyeshenqi.afanti.pojo;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Banner;

import java.util.List;

/**
 * data of /white_board/wb_get_assign_info/: what the "assign me a tutor" page shows — banners, a
 * tip, the teachers online now and the levels of teacher that can be asked for.
 */
public class GetAssignInfoPojo {
    public List<Banner> banners;
    public String tip;
    public List<TeacherBasePojo> online_teachers;
    public List<TeacherInfoPojo> teacher_levels;
}
