/*
 * Public-field holder with no logic. Because the fields are public and mutable, an activation
 * result can overwrite a record already shown in the list without building a new object.
 */
package com.obtezo.zuoyeshenqi.afanti.pojo;

/**
 * 辅导套餐 record from /pay_interface/whiteboard_package_records/. The list and the activation
 * result change the fields in place.
 */
public class RechargeCard {
    public int record_id;
    public String package_title;
    /**
     * 辅导时长, in seconds.
     */
    public int tutor_duration;
    public int answer_times;
    /**
     * 0 未激活, 1 已激活.
     */
    public int active;
    public int valid_days;
    public String active_exp_time;
    /**
     * Text shown on the row's button.
     */
    public String package_status;
}
