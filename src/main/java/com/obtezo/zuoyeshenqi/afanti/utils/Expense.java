/*
 * Holds one consume or cost record, built either from a server JSON object or field by field
 * through the static setters, and flattened into a Parcel for passing between Android components.
 * The JSON constructor reads "type" first and then fills a different set of fields for each known
 * type. Which getters carry meaningful data therefore depends on getType. Two static helpers turn
 * a count of seconds into display text. Parceling writes all fifteen fields in a fixed order that
 * the reading side must mirror.
 */
package com.obtezo.zuoyeshenqi.afanti.utils;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ExpenseCreator;
import unnamed.Logger;

public class Expense implements Parcelable {

    public static final int TYPE_CONSUME = 1;   //类型为消费
    public static final int TYPE_COST = 2;  //类型为抵减
    /**
     * Rebuilds instances from a Parcel; its reads must follow the field order and types used in
     * writeToParcel.
     */
    public static final Creator<Expense> CREATOR = new ExpenseCreator();
    private final String TAG = "Expense";
    private int recordId;
    private long consumeTime;   //消费时间
    private int consumeAmount;  //消费金额
    private int userId;
    private String userName;    //姓名
    private String userPhotoUrl;    //照片URL
    private String grade;   //年级
    private String subject; //科目
    private int duration;   //时长
    private int isPay;  //是否已支付
    private int tutorRecordId;
    private int memberType; //会员类型
    private int history;    //是否为历史消费记录
    private int costFlag;   //抵减是否使用
    /**
     * Decides which fields the JSON constructor fills; only TYPE_CONSUME and TYPE_COST get a
     * branch.
     */
    private int type;   //类型（1、消费，2、抵减）

    public Expense() {
    }

    /**
     * A missing or mistyped key throws JSONException, which is only logged. Fields read before the
     * failing key keep their values and the rest stay 0 or null, so the caller gets a partly
     * filled object rather than an error.
     */
    public Expense(JSONObject jsonExpense) {
        //consume_record_id, consume_time, consume_amount, user_id, user_name
        //user_photo_url, grade, subject, duration, is_pay, tutor_record_id
        //member_type, history, cost_flag, type
        try {
            type = jsonExpense.getInt("type");
            // Any other type value reads nothing more, leaving every field except type at its
            // default.
            switch (type) {
                case TYPE_CONSUME:
                    recordId = jsonExpense.getInt("consume_record_id");
                    consumeTime = jsonExpense.getLong("consume_time");
                    consumeAmount = jsonExpense.getInt("consume_amount");
                    userId = jsonExpense.getInt("user_id");
                    userName = jsonExpense.getString("user_name");
                    userPhotoUrl = jsonExpense.getString("user_photo_url");
                    grade = jsonExpense.getString("grade");
                    subject = jsonExpense.getString("subject");
                    duration = jsonExpense.getInt("duration");
                    isPay = jsonExpense.getInt("is_pay");
                    tutorRecordId = jsonExpense.getInt("tutor_record_id");
                    memberType = jsonExpense.getInt("member_type");
                    history = jsonExpense.getInt("history");
                    break;
                // Cost records read no user, name, photo, grade, subject, duration or history
                // data, so those fields stay 0 or null. costFlag is read only in this branch.
                case TYPE_COST:
                    recordId = jsonExpense.getInt("consume_record_id");
                    consumeTime = jsonExpense.getLong("consume_time");
                    consumeAmount = jsonExpense.getInt("consume_amount");
                    tutorRecordId = jsonExpense.getInt("tutor_record_id");
                    isPay = jsonExpense.getInt("is_pay");
                    memberType = jsonExpense.getInt("member_type");
                    costFlag = jsonExpense.getInt("cost_flag");
                    break;
            }
        } catch (JSONException e) {
            Logger.debug(TAG, "Expense() error: " + e);
        }
    }

    /**
     * Each static setter assigns the field on the given instance and returns the assigned value,
     * so a caller can set and use the value in one expression.
     */
    public static int setRecordId(Expense expense, int recordId) {
        expense.recordId = recordId;
        return recordId;
    }

    public static long setConsumeTime(Expense expense, long consumeTime) {
        expense.consumeTime = consumeTime;
        return consumeTime;
    }

    /**
     * Splits a count of seconds into whole minutes and leftover seconds with no zero padding; for
     * example, 125 gives "2分5秒" and 59 gives "0分59秒".
     */
    public static String formatSecondsCn(int seconds) {
        long min = seconds / 60;
        long sec = seconds % 60;
        return min + "分" + sec + "秒";
    }

    public static String setUserName(Expense expense, String userName) {
        expense.userName = userName;
        return userName;
    }

    /**
     * Does the same split with an apostrophe after the minutes and a double quote after the
     * seconds; for example, 125 gives 2'5 followed by a double quote. Because the argument is a
     * boxed Long, a null argument throws NullPointerException when it is unboxed.
     */
    public static String formatSecondsShort(Long s) {
        long min = s / 60;
        long sec = s % 60;
        return min + "'" + sec + "\"";
    }

    public static int setConsumeAmount(Expense expense, int consumeAmount) {
        expense.consumeAmount = consumeAmount;
        return consumeAmount;
    }

    public static String setUserPhotoUrl(Expense expense, String userPhotoUrl) {
        expense.userPhotoUrl = userPhotoUrl;
        return userPhotoUrl;
    }

    public static int setUserId(Expense expense, int userId) {
        expense.userId = userId;
        return userId;
    }

    public static String setGrade(Expense expense, String grade) {
        expense.grade = grade;
        return grade;
    }

    public static int setDuration(Expense expense, int duration) {
        expense.duration = duration;
        return duration;
    }

    public static String setSubject(Expense expense, String subject) {
        expense.subject = subject;
        return subject;
    }

    public static int setIsPay(Expense expense, int isPay) {
        expense.isPay = isPay;
        return isPay;
    }

    public static int setTutorRecordId(Expense expense, int tutorRecordId) {
        expense.tutorRecordId = tutorRecordId;
        return tutorRecordId;
    }

    public static int setMemberType(Expense expense, int memberType) {
        expense.memberType = memberType;
        return memberType;
    }

    public static int setHistory(Expense expense, int history) {
        expense.history = history;
        return history;
    }

    public static int setCostFlag(Expense expense, int costFlag) {
        expense.costFlag = costFlag;
        return costFlag;
    }

    public static int setType(Expense expense, int type) {
        expense.type = type;
        return type;
    }

    public int getRecordId() {
        return recordId;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getGrade() {
        return grade;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSubject() {
        return subject;
    }

    public int getDuration() {
        return duration;
    }

    public int getConsumeAmount() {
        return consumeAmount;
    }

    public long getConsumeTime() {
        return consumeTime;
    }

    public int getIsPay() {
        return isPay;
    }

    public int getTutorRecordId() {
        return tutorRecordId;
    }

    public int getUserId() {
        return userId;
    }

    public int getMemberType() {
        return memberType;
    }

    public int getHistory() {
        return history;
    }

    public int getCostFlag() {
        return costFlag;
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(recordId);
        dest.writeLong(consumeTime);
        dest.writeInt(consumeAmount);
        dest.writeInt(userId);
        dest.writeString(userName);
        dest.writeString(userPhotoUrl);
        dest.writeString(grade);
        dest.writeString(subject);
        dest.writeInt(duration);
        dest.writeInt(isPay);
        dest.writeInt(tutorRecordId);
        dest.writeInt(memberType);
        dest.writeInt(history);
        dest.writeInt(costFlag);
        dest.writeInt(type);
    }
}
