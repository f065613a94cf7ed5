/*
 * A single class holds both day-header rows and lesson rows, so a header leaves the lesson fields
 * at Java defaults, null or 0. id is a string, while teacher_user_id and tutor_record_id are ints.
 * has_playback and has_commented are int flags, not booleans.
 */
package com.obtezo.zuoyeshenqi.afanti.pojo;

/**
 * 精品课的一节课(或列表里的日期行)。
 * <p>
 * type 1 is a day header that only carries lesson_day_time; anything else is a lesson.
 * lesson_status: 1 not yet open (lesson_count_down is the text, lesson_count_down_time the
 * seconds left), 2 can be started, 3 finished.
 */
public class QualityCourse {
    public String id;
    public int type;
    public String lesson_day_time;
    public String lesson_name;
    public String lesson_time_str;
    public String teacher_photo_url;
    public String teacher_name;
    public int teacher_user_id;
    public String subject;
    public int lesson_status;
    public String lesson_count_down;
    public int lesson_count_down_time;
    public String teacher_comment;
    public int has_playback;
    public int has_commented;
    public int tutor_record_id;
}
