/*
 * Represents one charge record, filled from a JSON object, through constructors or through
 * setters, and parcelable for passing between Android components. Each field has both an instance
 * setter and a static setter that takes the target instance and returns the value it stored. The
 * JSON constructor reads only six fields, so status, status name, description, flag and remark
 * stay unset until set separately. Two static helpers format a timestamp in seconds and an integer
 * amount in hundredths for display.
 */
package com.obtezo.zuoyeshenqi.afanti.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.IndentCreator;
import unnamed.Logger;

public class Indent implements Parcelable {
    /**
     * Its reads must follow the order and types of the eleven values in writeToParcel.
     */
    public static final Creator<Indent> CREATOR = new IndentCreator();
    /**
     * Public, unlike the other fields, and the last value written to the parcel.
     */
    public String remark;
    private final String TAG = "Indent";
    private String chargeNo;
    private int chargeAmount;
    private long chargeTime;
    private String chargeType;
    private String chargeCodeType;
    private String chargeStatusName;
    private String chargeDesc;
    private int chargeStatus;
    private int chargeFlag;
    private int payAmount;

    public Indent() {
    }

    /**
     * The int chargeTime is widened into the long field; code type, pay amount and all status
     * fields stay unset.
     */
    public Indent(String chargeNo, int chargeAmount, int chargeTime, String chargeType) {
        this.chargeNo = chargeNo;
        this.chargeAmount = chargeAmount;
        this.chargeTime = chargeTime;
        this.chargeType = chargeType;
    }

    /**
     * A missing key throws JSONException, which is only logged; fields read before it keep their
     * values and the rest stay 0 or null.
     */
    public Indent(JSONObject jsonIndent) {
        try {
            chargeNo = jsonIndent.getString("charge_no");
            chargeAmount = jsonIndent.getInt("charge_amount");
            chargeTime = jsonIndent.getLong("charge_time");
            chargeType = jsonIndent.getString("charge_type");
            chargeCodeType = jsonIndent.getString("charge_code_type");
            payAmount = jsonIndent.getInt("pay_amount");
        } catch (JSONException e) {
            Logger.debug(TAG, "Indent() error: " + e);
        }
    }

    public static int setChargeAmount(Indent indent, int chargeAmount) {
        indent.chargeAmount = chargeAmount;
        return chargeAmount;
    }

    /**
     * This static setter takes a long, whereas the instance setChargeTime accepts only an int.
     */
    public static long setChargeTime(Indent indent, long chargeTime) {
        indent.chargeTime = chargeTime;
        return chargeTime;
    }

    /**
     * Treats timeStamp as seconds and multiplies by 1000 for Date. It formats in the default time
     * zone and locale, so 0 gives "1970.01.01 00:00" when that zone is UTC. A new SimpleDateFormat
     * is created on each call.
     */
    public static String formatDateTime(long timeStamp) {
        Date date = new Date(timeStamp * 1000);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        String formatDate = format.format(date);
        return formatDate;
    }

    public static String setChargeNo(Indent indent, String chargeNo) {
        indent.chargeNo = chargeNo;
        return chargeNo;
    }

    public static int setChargeStatus(Indent indent, int chargeStatus) {
        indent.chargeStatus = chargeStatus;
        return chargeStatus;
    }

    public static String setChargeType(Indent indent, String chargeType) {
        indent.chargeType = chargeType;
        return chargeType;
    }

    public static int setChargeFlag(Indent indent, int chargeFlag) {
        indent.chargeFlag = chargeFlag;
        return chargeFlag;
    }

    public static String setChargeCodeType(Indent indent, String chargeCodeType) {
        indent.chargeCodeType = chargeCodeType;
        return chargeCodeType;
    }

    public static int setPayAmount(Indent indent, int payAmount) {
        indent.payAmount = payAmount;
        return payAmount;
    }

    /**
     * Stores into chargeStatusName, the same field that getChargeName returns.
     */
    public static String setChargeName(Indent indent, String chargeName) {
        indent.chargeStatusName = chargeName;
        return chargeName;
    }

    public static String setChargeDesc(Indent indent, String chargeDesc) {
        indent.chargeDesc = chargeDesc;
        return chargeDesc;
    }

    /**
     * Treats amount as hundredths and always prints exactly two decimal digits. For example, 12345
     * gives "123.45" and 7 gives "0.07". For -250, the sign is removed, the value is split into 2,
     * 5 and 0, and the result is prefixed to give "-2.50".
     */
    public static String formatAmount(int amount) {
        boolean isNegative = false;
        if (amount < 0) {
            isNegative = true;
            amount = Math.abs(amount);
        }
        int iYuan = amount / 100;
        int iJiao = amount % 100 / 10;
        int iFen = amount % 10;
        String formatAmount = iYuan + "." + iJiao + "" + iFen;
        if (isNegative) {
            formatAmount = "-" + iYuan + "." + iJiao + "" + iFen;
        }
        return formatAmount;
    }

    public String getChargeNo() {
        return chargeNo;
    }

    public void setChargeAmount(int chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public void setChargeNo(String chargeNo) {
        this.chargeNo = chargeNo;
    }

    public int getChargeAmount() {
        return chargeAmount;
    }

    public void setChargeTime(int chargeTime) {
        this.chargeTime = chargeTime;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public long getChargeTime() {
        return chargeTime;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public void setChargeName(String chargeName) {
        this.chargeStatusName = chargeName;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeFlag(int chargeFlag) {
        this.chargeFlag = chargeFlag;
    }

    public void setChargeDesc(String chargeDesc) {
        this.chargeDesc = chargeDesc;
    }

    public String getChargeCodeType() {
        return chargeCodeType;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getChargeName() {
        return chargeStatusName;
    }

    public String getChargeDesc() {
        return chargeDesc;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public int getChargeFlag() {
        return chargeFlag;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Remark comes last, after payAmount; the int status, flag and pay amount follow the
        // string fields.
        dest.writeString(chargeNo);
        dest.writeInt(chargeAmount);
        dest.writeLong(chargeTime);
        dest.writeString(chargeType);
        dest.writeString(chargeCodeType);
        dest.writeString(chargeStatusName);
        dest.writeString(chargeDesc);
        dest.writeInt(chargeStatus);
        dest.writeInt(chargeFlag);
        dest.writeInt(payAmount);
        dest.writeString(remark);
    }
}
