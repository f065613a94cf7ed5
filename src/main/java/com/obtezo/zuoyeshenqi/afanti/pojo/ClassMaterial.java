/*
 * Holds only the ordered list of courseware page image URLs.
 */
package com.obtezo.zuoyeshenqi.afanti.pojo;

import java.util.List;

/**
 * lesson_material of /quality_course/lesson_materials/: the courseware pages as image URLs.
 */
public class ClassMaterial {
    public List<String> material_images;
}
