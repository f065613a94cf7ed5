/*
 * Carries one answer together with the question it answers, parsed from a JSON object that holds
 * nested "answer_info" and "seek_info" objects, and makes it parcelable for passing between
 * Android components. Answer fields and seek fields form two groups that mirror those nested
 * objects. extraText is never read from JSON: it is set only through its setter, yet it still
 * travels in the parcel. Each field has a plain setter and getter, and writeToParcel fixes the
 * order in which the creator must read the values back.
 */
package com.obtezo.zuoyeshenqi.afanti.utils;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FlyingInfoCreator;
import unnamed.Logger;

public class FlyingInfo implements Parcelable {
    public static final String TAG = "FlyingInfo";
    /**
     * Its reads must match writeToParcel value for value, in the same order and types.
     */
    public static final Creator<FlyingInfo> CREATOR = new FlyingInfoCreator();
    /*---------------------------Answer info-------------------------*/
    private int adoptedStatus;
    private String answerPhotoUrl;
    private int answerUserId;
    private String answerUserName;
    private String answerContent;
    private String answerHighlightContent;
    private String goldTeacher;
    /**
     * Not filled by the JSON constructor, so it stays null unless setExtraText is called.
     */
    private String extraText;

    /*----------------------------Seek info-----------------------------*/
    private String seekPhotoUrl;
    private int seekUserId;
    private String seekUserName;
    private int userCertify;
    private int userStar;
    private String siyecaoUrl;
    private String seekContent;
    private String seekHighlightContent;
    private String timeStr;

    public FlyingInfo() {
    }

    /**
     * Both nested objects are required. A JSONException from either is only logged at verbose
     * level, so fields parsed before the failure keep their values and later ones stay 0 or null.
     */
    public FlyingInfo(JSONObject jsonAnswer) {
        try {
            /* Answer info */
            JSONObject jsonAnswerInfo = jsonAnswer.getJSONObject("answer_info");
            adoptedStatus = jsonAnswerInfo.getInt("adopted_status");
            answerPhotoUrl = jsonAnswerInfo.getString("photo_url");
            answerUserId = jsonAnswerInfo.getInt("user_id");
            answerUserName = jsonAnswerInfo.getString("user_name");
            answerContent = jsonAnswerInfo.getString("content");
            answerHighlightContent = jsonAnswerInfo.getString("highlight_content");
            goldTeacher = jsonAnswerInfo.getString("gold_teacher");

            /* Seek info */
            JSONObject jsonSeekInfo = jsonAnswer.getJSONObject("seek_info");
            seekPhotoUrl = jsonSeekInfo.getString("photo_url");
            seekUserId = jsonSeekInfo.getInt("user_id");
            seekUserName = jsonSeekInfo.getString("user_name");
            userCertify = jsonSeekInfo.getInt("user_certify");
            userStar = jsonSeekInfo.getInt("user_star");
            siyecaoUrl = jsonSeekInfo.getString("siyecao_url");
            seekContent = jsonSeekInfo.getString("content");
            seekHighlightContent = jsonSeekInfo.getString("highlight_content");
            timeStr = jsonSeekInfo.getString("time_str");
        } catch (JSONException e) {
            Logger.verbose(TAG, "Construct flying info " + e);
        }
    }
    public String getGoldTeacher(){return goldTeacher;}
    public void setAdoptedStatus(int s){adoptedStatus=s;}
    public void setGoldTeacher(String s){goldTeacher=s;}
    public String getExtraText(){return extraText;}

    public void setAnswerUserId(int id){answerUserId=id;}

    public void setExtraText(String t){extraText=t;}

    public int getAdoptedStatus(){return adoptedStatus;}

    public void setSeekUserId(int id){seekUserId=id;}

    public void setAnswerPhotoUrl(String p){answerPhotoUrl=p;}

    public String getAnswerPhotoUrl(){return answerPhotoUrl;}

    public void setUserCertify(int i){userCertify=i;}

    public void setAnswerUserName(String n){answerUserName=n;}

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAnswerUserId(){return answerUserId;}

    public void setUserStar(int s){userStar=s;}

    public void setAnswerContent(String c){answerContent=c;}

    public String getAnswerUserName(){return answerUserName;}

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerHighlightContent(String c){answerHighlightContent=c;}

    public void setSeekPhotoUrl(String p){seekPhotoUrl=p;}

    public String getAnswerHighlightContent() {
        return answerHighlightContent;
    }

    public void setSeekUserName(String c){seekUserName=c;}

    public String getSeekPhotoUrl() {
        return seekPhotoUrl;
    }

    public void setSeekContent(String c){seekContent=c;}

    public int getSeekUserId(){return seekUserId;}

    public void setSeekHighlightContent(String h){seekHighlightContent=h;}

    public String getSeekUserName(){return seekUserName;}

    public void setTimeStr(String t){timeStr=t;}

    public String getSeekContent(){return seekContent;}

    public void setSiyecaoUrl(String u){siyecaoUrl=u;}

    public String getSeekHighlightContent(){return seekHighlightContent;}

    public String getTimeStr(){return timeStr;}

    public int getUserCertify(){return userCertify;}

    public int getUserStar() {
        return userStar;
    }

    public String getSiyecaoUrl(){return siyecaoUrl;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes seventeen values: the answer group first, then the seek group, each in
        // declaration order and including extraText. Any change here needs the matching change in
        // FlyingInfoCreator.
        dest.writeInt(adoptedStatus);
        dest.writeString(answerPhotoUrl);
        dest.writeInt(answerUserId);
        dest.writeString(answerUserName);
        dest.writeString(answerContent);
        dest.writeString(answerHighlightContent);
        dest.writeString(goldTeacher);
        dest.writeString(extraText);

        dest.writeString(seekPhotoUrl);
        dest.writeInt(seekUserId);
        dest.writeString(seekUserName);
        dest.writeInt(userCertify);
        dest.writeInt(userStar);
        dest.writeString(siyecaoUrl);
        dest.writeString(seekContent);
        dest.writeString(seekHighlightContent);
        dest.writeString(timeStr);
    }
}
