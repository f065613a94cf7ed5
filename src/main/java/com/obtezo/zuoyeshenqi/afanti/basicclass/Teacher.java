/*
 * Teacher adds tutoring data to a User: subject, summary texts, level, rating, comment count,
 * price, area, whiteboard state and profile rows. Each field has a plain getter and setter with no
 * checks or conversions, so values are kept exactly as set and any scaling or text building
 * happens in the screens that read them. Some fields have only a setter here. A caller can only
 * write them through this class and cannot read them back.
 */
package com.obtezo.zuoyeshenqi.afanti.basicclass;

import java.util.List;
import java.util.Map;

/**
 * 老师: 一个用户(id、名字、头像、年级、性别、关注关系都在 User 里), 加上辅导相关的信息。
 * <p>
 * star is in tenths (45 is shown as 4.5). wbStatus is the whiteboard state: 1 free, 2 busy in a
 * lesson, anything else offline. The information list holds the rows of the profile page, one
 * title-to-text map each.
 */
public class Teacher extends User {
    private String subject;
    private String briefDetail;
    private String briefExtra;
    private String commentTag;
    private String level;
    private int levelType;
    private int tutorNum;
    /**
     * A double that setStar stores unchanged. Converting the tenths scale into the shown figure is
     * left to the reader, so 45 stays 45 here.
     */
    private double star;
    private int commentNum;
    private String word;
    private int teacherType;
    /**
     * The price and its unit are separate strings, so no arithmetic is done on them here. The
     * display joins them as the server sent them, and the original price pair works the same way.
     */
    private String price;
    private String priceUnit;
    private String originalPrice;
    private String originalPriceUnit;
    private String priceTag;
    private String tagImageUrl;
    private String area;
    /**
     * Only an int is stored, with no range check. A value outside 1 and 2, including the default 0
     * of a new Teacher, falls into the offline case described above.
     */
    private int wbStatus;
    private int position;
    /**
     * Each row is a map from a title to an Object value. Readers must cast the value themselves,
     * because nothing here limits its type.
     */
    private List<Map<String, Object>> informationList;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBriefDetail() {
        return briefDetail;
    }

    public void setBriefDetail(String briefDetail) {
        this.briefDetail = briefDetail;
    }

    public String getBriefExtra() {
        return briefExtra;
    }

    public void setBriefExtra(String briefExtra) {
        this.briefExtra = briefExtra;
    }

    public String getCommentTag() {
        return commentTag;
    }

    public void setCommentTag(String commentTag) {
        this.commentTag = commentTag;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public int getTutorNum() {
        return tutorNum;
    }

    public void setTutorNum(int tutorNum) {
        this.tutorNum = tutorNum;
    }

    /**
     * Returns the raw tenths value. A teacher never given a rating reads 0.0.
     */
    public double getStar() {
        return star;
    }

    public void setStar(double star) {
        this.star = star;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getTeacherType() {
        return teacherType;
    }

    public void setTeacherType(int teacherType) {
        this.teacherType = teacherType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setOriginalPriceUnit(String originalPriceUnit) {
        this.originalPriceUnit = originalPriceUnit;
    }

    public void setPriceTag(String priceTag) {
        this.priceTag = priceTag;
    }

    public void setTagImageUrl(String tagImageUrl) {
        this.tagImageUrl = tagImageUrl;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getWbStatus() {
        return wbStatus;
    }

    public void setWbStatus(int wbStatus) {
        this.wbStatus = wbStatus;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns the stored list itself, not a copy. A caller that changes the list or its maps
     * changes this teacher's profile rows too, and the result is null until the setter has run.
     */
    public List<Map<String, Object>> getInformationList() {
        return informationList;
    }

    /**
     * Keeps the caller's reference, so later changes the caller makes to that list show up here.
     */
    public void setInformationList(List<Map<String, Object>> informationList) {
        this.informationList = informationList;
    }
}
