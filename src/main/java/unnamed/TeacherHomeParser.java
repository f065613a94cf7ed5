/*
 * Turns JSON arrays from the server into Teacher and Banner objects for a home screen and for
 * teacher pages. In every response, element 0 holds status and msg. parseHomeData,
 * parseTeacherList and parseTeacherDetail copy these into shared fields and go on only when status
 * is 0. parseHomeData then fills three teacher lists, four counters, the banners and a reminder
 * text, which callers read through getters afterwards. parseTeacher and parseBanner map one object
 * each and are reused by the list parsers. Fields persist across calls, so anything a later
 * response lacks keeps its earlier value.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Banner;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//主页老师列表
public class TeacherHomeParser{

    /**
     * Set from element 0 of the last parsed response. When element 0 has no status key, it keeps
     * its previous value, which is 0 at first and counts as success.
     */
    private int status ;
    private String msg ;
    private List<Teacher> allTeachers ;//全部老师列表，也可以理解为匹配老师列表
    private List<Teacher> tutoredTeachers ;
    private List<Teacher> attentionedTeachers ;
    /**
     * These four counters are filled by parseHomeData from element 2. Each keeps its earlier value
     * when its key is missing.
     */
    private int tutorNum ;
    private int attentionNum ;
    private int onlineTutorNum ;
    private int onlineAttentionNum ;
    /**
     * Filled by parseHomeData from element 3, with each entry mapped through parseBanner.
     */
    private List<Banner> banners ;
    /**
     * Read from red_packet_remind in element 4. optString gives an empty string when the key is
     * absent.
     */
    private String redPacketRemind ;
    /**
     * Maps one teacher object and copies only the keys that are present, so absent keys leave the
     * Teacher's defaults. A null input yields an empty Teacher rather than null.
     */
    public Teacher parseTeacher(JSONObject jsonObject) {
        Teacher teacher = new Teacher() ;
        if (jsonObject == null) {
            return teacher ;
        }
        // has() guards each key. The opt* getters then turn an unconvertible value into a default
        // instead of throwing.
        if(jsonObject.has("user_id")) teacher.setUserId(jsonObject.optInt("user_id"));
        if(jsonObject.has("user_name")) teacher.setUserName(jsonObject.optString("user_name"));
        if(jsonObject.has("user_photo_url")) teacher.setIconUrl(jsonObject.optString("user_photo_url"));
        if (jsonObject.has("brief")) {
            String briefInfo = jsonObject.optString("brief");
            // brief is split on single spaces and read by position: word 0 is the grade, 1 the
            // subject, 3 the detail and 5 the extra. Words 2 and 4, and any after 5, are skipped.
            // Example: "G7 Math x Detail y Extra" sets grade G7, subject Math, detail Detail and
            // extra Extra. A double space creates an empty word and shifts every later position.
            String[] infos = briefInfo.split(" ");
            if (infos != null) {
                for (int i=0;i<infos.length;i++) {
                    if (i == 0) {
                        teacher.setGrade(infos[i]);
                        continue;
                    }
                    if (i == 1) {
                        teacher.setSubject(infos[i]);
                        continue;
                    }
                    if(i == 3) {
                        teacher.setBriefDetail(infos[i]);
                        continue;
                    }
                    if(i == 5) {
                        teacher.setBriefExtra(infos[i]);
                        continue;
                    }
                }
            }
        }
        if(jsonObject.has("comment_tag")) teacher.setCommentTag(jsonObject.optString("comment_tag"));
        if(jsonObject.has("level")) teacher.setLevel(jsonObject.optString("level"));
        if(jsonObject.has("level_type")) teacher.setLevelType(jsonObject.optInt("level_type"));
        if(jsonObject.has("tutor_num")) teacher.setTutorNum(jsonObject.optInt("tutor_num"));
        // optDouble yields NaN when star is present but not numeric.
        if(jsonObject.has("star")) teacher.setStar(jsonObject.optDouble("star"));
        if(jsonObject.has("price")) teacher.setPrice(jsonObject.optString("price"));
        if(jsonObject.has("wb_status")) teacher.setWbStatus(jsonObject.optInt("wb_status"));
        if(jsonObject.has("price_unit")) teacher.setPriceUnit(jsonObject.optString("price_unit"));
        if(jsonObject.has("original_price")) teacher.setOriginalPrice(jsonObject.optString("original_price"));
        if(jsonObject.has("original_price_unit")) teacher.setOriginalPriceUnit(jsonObject.optString("original_price_unit"));
        if(jsonObject.has("relation_type")) teacher.setRelationType(jsonObject.optInt("relation_type"));
        // Read after brief, so a subject_grade with exactly two space-separated words overrides
        // the grade and subject taken from brief. Any other word count leaves them as they were.
        if(jsonObject.has("subject_grade")) {
            try {
                String subState = jsonObject.getString("subject_grade");
                String[] arr = subState.split(" ");
                if (arr != null && arr.length == 2) {
                    teacher.setGrade(arr[0]);
                    teacher.setSubject(arr[1]);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return teacher ;
    }

    public List<Teacher> getTutoredTeachers() {
        return tutoredTeachers;
    }

    public void setTutorNum(int tutorNum) {
        this.tutorNum = tutorNum;
    }

    public void setRedPacketRemind(String redPacketRemind) {
        this.redPacketRemind = redPacketRemind;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    /**
     * Maps one banner object by writing its fields directly. Keys that are not present leave the
     * Banner's defaults.
     */
    public Banner parseBanner(JSONObject jsonObject) {
        Logger.debug("TAG", "parserBannerItemToJson:" + jsonObject.toString());
        Banner banner = new Banner() ;
        if (jsonObject == null) {
            return banner ;
        }
        if(jsonObject.has("image_url")) banner.image_url = jsonObject.optString("image_url");
        if(jsonObject.has("target_url")) banner.target_url = jsonObject.optString("target_url");
        if(jsonObject.has("target_activity_id")) banner.target_activity_id = jsonObject.optInt("target_activity_id");
        if(jsonObject.has("post_id")) banner.post_id = jsonObject.optInt("post_id");

        if(jsonObject.has("share")) banner.share = jsonObject.optInt("share");

        // Share details are copied only when target_activity_id is 27 and share is 1. For any
        // other banner they stay unset, even if the JSON carries them.
        if(banner.target_activity_id == 27 && banner.share == 1) {
            if(jsonObject.has("share_title")) banner.share_title = jsonObject.optString("share_title");
            if(jsonObject.has("share_content")) banner.share_content = jsonObject.optString("share_content");
            if(jsonObject.has("share_image")) banner.share_image = jsonObject.optString("share_image");
            if(jsonObject.has("share_target_url")) banner.share_target_url = jsonObject.optString("share_target_url");
        }
        return banner ;
    }

    //解析老师详情
    public Teacher parseTeacherDetail(String content) {
        // Stays null unless status is 0 and element 1 is an object. Malformed JSON also ends with
        // null, after the error is printed.
        Teacher teacher = null ;
        try {
            JSONArray detailArr = new JSONArray(content);
            if (detailArr != null && detailArr.length() > 0) {
                JSONObject statusObj = detailArr.optJSONObject(0);
                if (statusObj != null && statusObj.has("status")) {
                    status = statusObj.optInt("status");
                    msg = statusObj.optString("msg");
                }
                // This reads the status field, so when element 0 lacks a status key, the value
                // left by an earlier call decides.
                if (status == 0 && detailArr.length() > 1) {
                    JSONObject detail = detailArr.optJSONObject(1);
                    if(detail != null) {
                        teacher = parseTeacher(detail);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return teacher ;
    }

    //关注过的老师列表
    public List<Teacher> getAttentionedTeachers() {
        return attentionedTeachers;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public void setTutoredTeachers(List<Teacher> tutoredTeachers) {
        this.tutoredTeachers = tutoredTeachers;
    }

    public List<Teacher> getAllTeachers() {
        return allTeachers;
    }

    /**
     * Returns the teachers found in the arrays after element 0. Returns null when status is not 0,
     * when none of those arrays has entries, or when the content does not parse at all.
     */
    public List<Teacher> parseTeacherList(String content) {
        List<Teacher> teachers = null ;
        try {
            JSONArray array = new JSONArray(content);
            if (array != null && array.length() > 0) {

                JSONObject statusObj = array.optJSONObject(0);
                if(statusObj != null && statusObj.has("status")) {
                    status = statusObj.optInt("status");
                    msg = statusObj.optString("msg");
                }

                if (status == 0) {
                    for (int i=1;i<array.length();i++) {
                        JSONArray array1 = array.optJSONArray(i);
                        if (array1 != null && array1.length() > 0) {
                            // A fresh list is made for each non-empty inner array, so only the
                            // last such array's teachers are returned. Example: [status, [a, b],
                            // [c]] yields [c].
                            teachers = new ArrayList<Teacher>();
                            for (int j=0;j<array1.length();j++) {
                                // getJSONObject throws for an entry that is not an object. The
                                // catch then ends the whole parse and returns the list built up to
                                // that entry.
                                JSONObject teacherJO = array1.getJSONObject(j);
                                if (teacherJO != null) {
                                    Teacher teacher = parseTeacher(teacherJO);
                                    teachers.add(teacher);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return teachers ;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    /**
     * Reads a positional array: 0 is status, 1 an object with three teacher lists, 2 the counters,
     * 3 the banner array and 4 the reminder object. Each later element is read only if the array
     * is long enough and status is 0.
     */
    public void parseHomeData(String content) {
        try {
            JSONArray array = new JSONArray(content);
            if (array != null && array.length() > 0) {

                JSONObject statusObj = array.optJSONObject(0);
                if(statusObj != null && statusObj.has("status")) {
                    status = statusObj.optInt("status");
                    msg = statusObj.optString("msg");
                }

                if (status == 0) {
                    //各个老师列表数据在 data[1]
                    if (array.length() > 1) {
                        JSONObject jsonObject = array.optJSONObject(1);
                        // If element 1 is not an object, the method returns at once, so the
                        // counters, banners and reminder are not read either.
                        if (jsonObject == null) {
                            return;
                        }
                        //第一类老师列表
                        if(jsonObject.has("all_teachers")) {
                            JSONArray allTeacherArr = jsonObject.optJSONArray("all_teachers");
                            if (allTeacherArr != null) {
                                // Each list is replaced only when its key holds an array.
                                // Otherwise the list from an earlier call, or null, remains.
                                allTeachers = new ArrayList<Teacher>();
                                for (int i=0;i<allTeacherArr.length();i++) {
                                    // A non-object entry throws, and the catch ends the whole
                                    // parse. Later lists and elements are then left unread, while
                                    // the current list keeps the entries added so far.
                                    JSONObject jo = allTeacherArr.getJSONObject(i);
                                    if (jo != null) {
                                        Teacher teacher = parseTeacher(jo);
                                        allTeachers.add(teacher);
                                    }
                                }
                            }
                        }
                        //第二类老师列表
                        if (jsonObject.has("tutored_teachers")) {
                            JSONArray tutoredTeacherArr = jsonObject.optJSONArray("tutored_teachers");
                            if (tutoredTeacherArr != null) {
                                tutoredTeachers = new ArrayList<Teacher>();
                                for (int i = 0; i < tutoredTeacherArr.length(); i++) {
                                    JSONObject jo = tutoredTeacherArr.getJSONObject(i);
                                    if (jo != null) {
                                        Teacher teacher = parseTeacher(jo);
                                        tutoredTeachers.add(teacher);
                                    }
                                }
                            }
                        }
                        //第三类老师列表
                        if (jsonObject.has("attentioned_teachers")) {
                            JSONArray attantionedArr = jsonObject.optJSONArray("attentioned_teachers");
                            if (attantionedArr != null) {
                                attentionedTeachers = new ArrayList<Teacher>();
                                for (int i = 0; i < attantionedArr.length(); i++) {
                                    JSONObject jo = attantionedArr.getJSONObject(i);
                                    if (jo != null) {
                                        Teacher teacher = parseTeacher(jo);
                                        attentionedTeachers.add(teacher);
                                    }
                                }
                            }
                        }
                    }

                    if (array.length() > 2) {
                        //辅导老师数量，关注总数，辅导老师在线数量，关注在线数量
                        JSONObject infoObj = array.optJSONObject(2);

                        // If element 2 is not an object, the method returns early and skips the
                        // banners and the reminder.
                        if (infoObj == null) {
                            return;
                        }
                        if (infoObj.has("tutor_num")) {
                            tutorNum = infoObj.optInt("tutor_num");
                        }

                        if (infoObj.has("attention_num")) {
                            attentionNum = infoObj.optInt("attention_num");
                        }

                        if (infoObj.has("online_tutor_num")) {
                            onlineTutorNum = infoObj.optInt("online_tutor_num");
                        }

                        if (infoObj.has("online_attention_num")) {
                            onlineAttentionNum = infoObj.optInt("online_attention_num");
                        }
                    }

                    if (array.length() > 3) {
                        JSONArray bannerArr = array.optJSONArray(3);

                        // If element 3 is not an array, the method returns here and the reminder
                        // is not read.
                        if (bannerArr == null) {
                            return;
                        }

                        // The banner list is replaced only after element 3 proves to be an array.
                        banners = new ArrayList<Banner>();
                        for (int i=0;i<bannerArr.length();i++) {
                            JSONObject jo = bannerArr.getJSONObject(i);
                            if (jo != null) {
                                Banner banner = parseBanner(jo);
                                banners.add(banner);
                            }
                        }
                    }
                    if (array.length() > 4) {
                        //提示语
                        JSONObject remindObj = array.optJSONObject(4);
                        if (remindObj != null) {
                            redPacketRemind = remindObj.optString("red_packet_remind");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getTutorNum() {
        return tutorNum;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public int getOnlineTutorNum() {
        return onlineTutorNum;
    }

    public int getOnlineAttentionNum() {
        return onlineAttentionNum;
    }

    public String getRedPacketRemind() {
        return redPacketRemind;
    }
}
