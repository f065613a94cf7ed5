/*
 * A single public list of lessons and day headers, which may be null.
 */
package com.obtezo.zuoyeshenqi.afanti.pojo;

import java.util.List;

/**
 * data of /quality_course/lesson_orders/: one page of lessons, oldest cursor last.
 */
public class QualityCourseListResult {
    /**
     * Holds QualityCourse rows, day headers included.
     */
    public List<QualityCourse> lesson_order_list;
}
