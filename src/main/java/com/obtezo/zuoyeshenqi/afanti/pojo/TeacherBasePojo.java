/*
 * An online teacher's user id and photo URL, with no logic.
 */
package com.obtezo.zuoyeshenqi.afanti.pojo;

/**
 * 在线老师, 只显示头像。
 */
public class TeacherBasePojo {
    public int user_id;
    public String user_photo_url;
}
