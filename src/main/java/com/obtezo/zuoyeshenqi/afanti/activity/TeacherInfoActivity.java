/*
 * Shows a teacher's profile and a bottom price and action bar, loaded from the server. onCreate
 * binds the views, then requestTeacherInfo hands a TeacherInfoLoader to ConnectionManager; the
 * loader fetches the detail string and posts it to handler2 as a MSG_FRIENDS_RESULT message.
 * renderTeacher checks the response status, and parseTeacher turns the JSON into a Teacher with a
 * list of labelled info entries. The list, follow button, area and action button are then filled
 * from that teacher, while a bad status swaps the content for a retry button. Static accessors let
 * classes outside this one reach the teacher, the title view, rendering and reloading.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.net.sip.SipManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.view.FollowImageButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ConnectionManager;
import unnamed.AnalyticsUtils;
import unnamed.Logger;
import unnamed.PrefsManager;
import unnamed.StatusDecoder;
import unnamed.TeacherFollowClickListener;
import unnamed.TeacherInfoActionListener;
import unnamed.TeacherInfoHandler;
import unnamed.TeacherInfoItemClickListener;
import unnamed.TeacherInfoListAdapter;
import unnamed.TeacherInfoScrollListener;
import unnamed.TeacherWhiteBoardClickListener;

public class TeacherInfoActivity extends ChargeBaseActivity {
    private static final String TAG4 = "TeacherInfoActivity";
    /**
     * Message code that tags loader results sent to handler2.
     */
    private static final int MSG_FRIENDS_RESULT = 796;
    /**
     * Set from the "wbExtraData" parcelable extra on every request, so it is null before the first
     * request and whenever the intent lacks that extra.
     */
    public WhiteBoardExtraData whiteBoardData = null;
    private Handler handler2;
    private ListView listView;
    private RelativeLayout contentLayout;
    private Teacher teacher;
    private TeacherInfoListAdapter teacherListAdapter;
    private Button actionButton;
    private TextView priceView;
    private TextView priceUnitView;
    private TextView originalPriceView;
    private View dividerView;
    private LinearLayout bottomLayout;
    private ImageButton retryButton;
    private TextView areaView;
    private TextView titleView;
    private String buttonText;

    {
        // An instance initializer, so the handler exists before onCreate starts any load that
        // posts to it.
        handler2 = new TeacherInfoHandler(this);
    }

    /**
     * Static accessor for the private teacher; it stays null until a response parses successfully.
     */
    public static Teacher getTeacher(TeacherInfoActivity activity) {
        return activity.teacher;
    }

    /**
     * Static pass-through to the private renderTeacher, so code outside this class can deliver a
     * response string.
     */
    public static void renderTeacherFrom(TeacherInfoActivity activity, String res) {
        activity.renderTeacher(res);
    }

    /**
     * True hides the divider, price, unit, original price and action button; false shows all five,
     * which also makes the original price visible again after parseTeacher hid it.
     */
    private void setTranslucentStatus(boolean on) {
        if (on) {
            dividerView.setVisibility(View.GONE);
            priceUnitView.setVisibility(View.GONE);
            priceView.setVisibility(View.GONE);
            originalPriceView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
            priceUnitView.setVisibility(View.VISIBLE);
            priceView.setVisibility(View.VISIBLE);
            originalPriceView.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static accessor for the sticky title view bound in bindViews.
     */
    public static TextView getTitleView(TeacherInfoActivity activity) {
        return activity.titleView;
    }

    /**
     * Retry mode shows the retry button, attaching a new TeacherInfoActionListener each time, and
     * hides the content and the bottom price views; leaving it does the reverse.
     */
    private void setRetryMode(boolean retry) {
        if (retry) {
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new TeacherInfoActionListener(this));
            contentLayout.setVisibility(View.GONE);
            setTranslucentStatus(true);
        } else {
            retryButton.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            setTranslucentStatus(false);
        }
    }

    /**
     * Must run before any response is rendered, because renderTeacher and parseTeacher write to
     * these fields without null checks.
     */
    private void bindViews() {
        listView = (ListView) findViewById(R.id.lv_teacher_info_listview);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_teacher_info_content_layout);
        priceView = (TextView) findViewById(R.id.tv_teacher_info_bottom_price);
        priceUnitView = (TextView) findViewById(R.id.tv_teacher_info_bottom_price_unit);
        originalPriceView = (TextView) findViewById(R.id.tv_teacher_info_bottom_origin_price);
        actionButton = (Button) findViewById(R.id.b_teacher_info_bottom_operation);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_teacher_info_bottom_layout);
        // Setting a click listener, even a null one, makes the layout clickable, so taps on the
        // bottom bar stop there and do not reach views behind it.
        bottomLayout.setOnClickListener(null);
        dividerView = findViewById(R.id.divider_mid);
        retryButton = (ImageButton) findViewById(R.id.b_teacher_info_retry_btn);
        areaView = (TextView) findViewById(R.id.tv_teacher_info_area);
        titleView = (TextView) findViewById(R.id.tv_custom_stickyview);
        listView.setOnScrollListener(new TeacherInfoScrollListener(this));
        setStatusBarHoldView(findViewById(R.id.status_bar_hold));
    }

    private void loadTeacherInfo() {
        requestTeacherInfo();
    }

    /**
     * Static entry for outside classes; like loadTeacherInfo and retryLoad, it ends in
     * requestTeacherInfo, which starts a new request each time.
     */
    public static void reloadTeacherInfo(TeacherInfoActivity activity) {
        activity.reloadTeacher();
    }

    private void attachListeners() {
        actionButton.setOnClickListener(new TeacherWhiteBoardClickListener(this));
        listView.setOnItemClickListener(new TeacherInfoItemClickListener(this));
    }

    /**
     * Replaces teacher with fixed sample values and an information list of single-entry
     * label-to-text maps, the same shape parseTeacher builds. It sets no price, area, wb status or
     * user id, so those keep Teacher's defaults.
     */
    private void useSampleTeacher() {
        Teacher fakeTeacher = new Teacher();
        fakeTeacher.setUserName("张三");   //解析user_name
        fakeTeacher.setSextual("男");     //解析user_gender
        fakeTeacher.setTagImageUrl("http://cdn.example/image/user_tag_image/gold_teacher_right.png");//解析user_tags
        fakeTeacher.setGrade("5年教龄"); //解析subject_grade
        fakeTeacher.setSubject("初中数学");         //解析subject_grade
        fakeTeacher.setTutorNum(99);                  //解析tutor_num:
        fakeTeacher.setCommentNum(60);               //解析comment_num
        fakeTeacher.setStar(4.3f);               //解析star
        fakeTeacher.setWord("没有教不好的学生，只有不会教的老师");    //解析word
        fakeTeacher.setRelationType(1);                    //解析relation_type
        fakeTeacher.setTeacherType(1);  //解释teacher_type

        List<Map<String, Object>> informationList = new ArrayList<Map<String, Object>>();
        Map<String, Object> area_info = new HashMap<String, Object>();
        area_info.put("所在地区", "江西 南昌");
        informationList.add(area_info);

        Map<String, Object> semster_subject = new HashMap<String, Object>();
        semster_subject.put("学段学科", "初中 数学");
        informationList.add(semster_subject);

        Map<String, Object> teach_experience = new HashMap<String, Object>();
        teach_experience.put("教学经历", "1年教龄\n2014.9-2015.7\n一对一辅导老师");
        informationList.add(teach_experience);

        Map<String, Object> honour = new HashMap<String, Object>();
        honour.put("荣誉证书", "省级优秀教师\n高级教师职称");
        informationList.add(honour);

        Map<String, Object> brief = new HashMap<String, Object>();
        brief.put("自我介绍", "江西 南昌");
        informationList.add(brief);

        Map<String, Object> teach_presentation = new HashMap<String, Object>();
        teach_presentation.put("教学展示", "红红火火");
        informationList.add(teach_presentation);

        Map<String, Object> answer_statistics = new HashMap<String, Object>();
        answer_statistics.put("答疑统计", "采纳率67%");
        informationList.add(answer_statistics);

        Map<String, Object> friends = new HashMap<String, Object>();
        friends.put("Ta的好友", "关注（7）粉丝（90）");
        informationList.add(friends);

        fakeTeacher.setInformationList(informationList);

        this.teacher = fakeTeacher;
    }

    /**
     * The user_id extra, 0 when absent, becomes the loader's id; parseTeacher reads the same extra
     * again to set the parsed teacher's id.
     */
    private void requestTeacherInfo() {
        int userId = this.getIntent().getIntExtra("user_id", 0);

        whiteBoardData = this.getIntent().getParcelableExtra("wbExtraData");
        ConnectionManager.getInstance().execute2(new TeacherInfoLoader(userId));
    }

    private void reloadTeacher() {
        loadTeacherInfo();
    }

    /**
     * Expects a JSON array whose element at index 1 holds the teacher object, and on success
     * replaces teacher. Any exception, such as malformed JSON, no index 1 or a missing nested key,
     * is caught and returns false, leaving teacher unchanged; views written before the failure
     * keep their new text.
     */
    private Boolean parseTeacher(String teacherString) {
        Boolean r = true;
        try {
            Teacher teacherTemp = new Teacher();
            JSONArray jsonarray = new JSONArray(teacherString);
            // The element is read as text and parsed again, so it may be a nested object or a
            // string that holds one.
            String teacherStr = jsonarray.getString(1);// 第二个元素为老师JSONObject
            JSONObject teacherObj = new JSONObject(teacherStr);
            if (teacherObj != null) {
                if (teacherObj.has("user_photo_url")) {
                    teacherTemp.setIconUrl(teacherObj.getString("user_photo_url"));
                }
                if (teacherObj.has("user_certify")) {
                    teacherTemp.setUserCertify(teacherObj.getInt("user_certify"));
                }
                if (teacherObj.has("user_name")) {
                    teacherTemp.setUserName(teacherObj.getString("user_name"));
                }
                if (teacherObj.has("user_gender")) {
                    // Gender code 1 maps to the first label; every other value, including 0, maps
                    // to the second.
                    teacherTemp.setSextual(teacherObj.getInt("user_gender") == 1 ? "男" : "女");
                }
                if (teacherObj.has("star")) {
                    // getInt drops the fraction, so a star of 4.3 is stored as 4.0f.
                    teacherTemp.setStar((float) (teacherObj.getInt("star")));
                }
                if (teacherObj.has("comment_num")) {
                    teacherTemp.setCommentNum(teacherObj.getInt("comment_num"));
                }
                int r_tutor_num = 0;
                if (teacherObj.has("tutor_num")) {
                    r_tutor_num = teacherObj.getInt("tutor_num");
                    teacherTemp.setTutorNum(r_tutor_num);
                }
                if (teacherObj.has("word")) {
                    teacherTemp.setWord(teacherObj.getString("word"));
                }
                if (teacherObj.has("teacher_type")) {
                    teacherTemp.setTeacherType(teacherObj.getInt("teacher_type"));
                }

                if (teacherObj.has("price_tag")) {
                    teacherTemp.setPriceTag(teacherObj.getString("price_tag"));
                }

                // user_tags is JSON array text, and only its first element is read. That element
                // must have image_urls, because getString throws on a missing key and fails the
                // whole parse; only a non-empty "right" URL is kept.
                if (teacherObj.has("user_tags")) {
                    String user_tags = teacherObj.getString("user_tags");
                    JSONArray user_tagsJSON = new JSONArray(user_tags);
                    if (user_tagsJSON != null && user_tagsJSON.length() > 0) {
                        String user_tagsElement = user_tagsJSON.getString(0);
                        if (user_tagsElement != null && user_tagsElement.length() > 0) {
                            JSONObject user_tagsElementJSON = new JSONObject(user_tagsElement);
                            String image_urls = user_tagsElementJSON.getString("image_urls");
                            if (image_urls != null && image_urls.length() > 0) {
                                JSONObject image_urlsJSON = new JSONObject(image_urls);
                                if (image_urlsJSON.has("right")) {
                                    String right = image_urlsJSON.getString("right");
                                    if (right != null && right.length() > 0) {

                                        teacherTemp.setTagImageUrl(right);
                                    }
                                }
                            }

                        }
                    }

                }

                // A missing relation_type defaults to 1, and renderTeacher passes this value to
                // the follow button as its state.
                if (teacherObj.has("relation_type")) {
                    teacherTemp.setRelationType(teacherObj.getInt("relation_type"));
                } else {
                    teacherTemp.setRelationType(1);
                }

                if (teacherObj.has("price_tag")) {
                    teacherTemp.setPriceTag(teacherObj.getString("price_tag"));
                }

                if (teacherObj.has("wb_status")) {
                    teacherTemp.setWbStatus(teacherObj.getInt("wb_status"));
                }

                // Each entry is a one-key map from a display label to text. Entries are added in a
                // fixed order (area, subject and grade, career, honours, brief, answer statistics,
                // friends), and each only when its text is non-empty.
                List<Map<String, Object>> informationList = new ArrayList<>();

                if (teacherObj.has("area")) {
                    String area = teacherObj.getString("area");

                    if (area.length() > 0) {
                        Map<String, Object> area_info = new HashMap<String, Object>();
                        area_info.put("所在地区", area);
                        informationList.add(area_info);
                    }
                    // Area is stored even when empty; renderTeacher hides the area view in that
                    // case.
                    teacherTemp.setArea(area);
                }
                if (teacherObj.has("subject_grade")) {
                    String subject_grade = teacherObj.getString("subject_grade");

                    if (subject_grade.length() > 0) {
                        Map<String, Object> semster_subject = new HashMap<String, Object>();
                        semster_subject.put("学段学科", subject_grade);
                        informationList.add(semster_subject);
                    }

                    // Splits on single spaces, so "初中 数学" gives grade "初中" and subject "数学". With
                    // fewer than two parts both stay unset, and any extra parts are ignored.
                    String[] subjectArray = subject_grade.split(" ");

                    if (subjectArray != null && subjectArray.length >= 2) {
                        teacherTemp.setGrade(subjectArray[0]);
                        teacherTemp.setSubject(subjectArray[1]);
                    }
                }


                if (teacherObj.has("teach_career")) {
                    String teach_career = teacherObj.getString("teach_career");

                    if (teach_career.length() > 0) {
                        Map<String, Object> teach_experience = new HashMap<String, Object>();
                        teach_experience.put("教学经历", teach_career);
                        informationList.add(teach_experience);
                    }
                }
                if (teacherObj.has("honour")) {
                    String honour = teacherObj.getString("honour");

                    if (honour.length() > 0) {
                        Map<String, Object> honour_map = new HashMap<String, Object>();
                        honour_map.put("荣誉证书", honour);
                        informationList.add(honour_map);
                    }
                }
                if (teacherObj.has("brief")) {
                    String brief = teacherObj.getString("brief");

                    if (brief.length() > 0) {
                        Map<String, Object> brief_map = new HashMap<String, Object>();
                        brief_map.put("自我介绍", brief);
                        informationList.add(brief_map);
                    }
                }
                if (teacherObj.has("answer_statistics")) {
                    String answer_statistics = teacherObj.getString("answer_statistics");

                    if (answer_statistics.length() > 0) {
                        Map<String, Object> answer_statistics_map = new HashMap<String, Object>();
                        answer_statistics_map.put("答疑统计", answer_statistics);
                        informationList.add(answer_statistics_map);
                    }
                }

                if (teacherObj.has("friends")) {
                    String friends = teacherObj.getString("friends");

                    if (friends.length() > 0) {
                        Map<String, Object> friends_map = new HashMap<String, Object>();
                        friends_map.put("Ta的好友", friends);
                        informationList.add(friends_map);
                    }
                }

                // Needs both keys. The price text goes straight to the views here, during parsing,
                // not later in renderTeacher.
                if (teacherObj.has("price") && teacherObj.has("price_unit")) {
                    String price = teacherObj.getString("price");

                    String price_unit = teacherObj.getString("price_unit");

                    teacherTemp.setPrice(price);
                    teacherTemp.setPriceUnit(price_unit);
                    priceView.setText(price);
                    priceUnitView.setText(price_unit);
                }

                // Needs both keys. The two parts are joined with no separator, so "80" and "/h"
                // give "80/h", shown struck through. An empty result or a missing key hides the
                // view.
                if (teacherObj.has("original_price") && teacherObj.has("original_price_unit")) {
                    String original_price = teacherObj.getString("original_price");

                    String original_price_unit = teacherObj.getString("original_price_unit");

                    teacherTemp.setOriginalPrice(original_price);
                    teacherTemp.setOriginalPriceUnit(original_price_unit);

                    String origin_price_text = original_price + original_price_unit;
                    if (origin_price_text.length() > 0) {
                        originalPriceView.setText(origin_price_text);

                        originalPriceView.setVisibility(View.VISIBLE);

                        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        originalPriceView.setVisibility(View.GONE);
                    }
                } else {
                    originalPriceView.setVisibility(View.GONE);
                }


                teacherTemp.setInformationList(informationList);
                // Reached only when every step above ran without an exception, so teacher is never
                // left half-filled.
                teacher = teacherTemp;

                // The id comes from the launching intent's user_id, defaulting to 0, not from the
                // response.
                int userId = this.getIntent().getIntExtra("user_id", 0);
                this.teacher.setUserId(userId);
            }
        } catch (Exception e) {
            r = false;
        }
        return r;
    }

    /**
     * Only status 0 leads to parsing; any other status switches to retry mode. If the status is 0
     * but parsing fails, neither branch changes the views, and the screen keeps its previous
     * state.
     */
    private void renderTeacher(final String teacherInfoString) {
        //解析数据，返回，待UI渲染
        int status = StatusDecoder.getStatusFromResponse(
                teacherInfoString, 0, "status");
        switch (status) {
            case 0:

                if (parseTeacher(teacherInfoString)) {
                    setRetryMode(false);

                    // A new adapter is built on each successful render, so a reload replaces the
                    // list contents instead of merging them.
                    teacherListAdapter = new TeacherInfoListAdapter(this.teacher, this);
                    listView.setAdapter(teacherListAdapter);
                    FollowImageButton followButton = (FollowImageButton) findViewById(R.id.iv_teacher_info_right_icon);
                    followButton.setFollowState(teacher.getRelationType());
                    followButton.setOnClickListener(new TeacherFollowClickListener(this, followButton));

                    // Only wb_status 1 or 2 shows the price and action bar; any other value hides
                    // it again after setRetryMode(false) has shown it.
                    int wbStatus = teacher.getWbStatus();
                    if (wbStatus == 1 || wbStatus == 2) {
                        setTranslucentStatus(false);
                    } else {
                        setTranslucentStatus(true);
                    }
                    boolean hasArea = !TextUtils.isEmpty(teacher.getArea());
                    areaView.setVisibility(hasArea ? View.VISIBLE : View.GONE);
                    if (hasArea)
                        areaView.setText(teacher.getArea());

                    // Status 1 enables the button with buttonText from preferences. Status 2
                    // disables it with a fixed label. Any other value disables it with another
                    // fixed label, on a button the step above has already hidden.
                    if (teacher.getWbStatus() == 1) {
                        actionButton.setEnabled(true);
                        actionButton.setBackgroundResource(2130838303);
                        actionButton.setTextColor(Color.parseColor("#FFFFFF"));
                        actionButton.setText(buttonText);
                    } else if (teacher.getWbStatus() == 2) {
                        actionButton.setEnabled(false);
                        actionButton.setBackgroundResource(2130838301);
                        actionButton.setTextColor(Color.parseColor("#FFFFFF"));
                        actionButton.setText("辅导中");
                    } else {
                        actionButton.setEnabled(false);
                        actionButton.setBackgroundResource(2130838302);
                        actionButton.setTextColor(Color.parseColor("#969DA6"));
                        actionButton.setText("离线");
                    }
                }
                break;
            default:
                setRetryMode(true);
                break;
        }
    }

    /**
     * Returns true when the device lacks SIP VoIP support or the SIP API, logging an analytics
     * event in that case; false means both are available.
     */
    private boolean checkSipSupport() {
        boolean isNotSupport = false;
        if (!SipManager.isVoipSupported(this) || !SipManager.isApiSupported(this)) {
            isNotSupport = true;
            AnalyticsUtils.trackEvent("This device does not support the SIP", this);
        }
        return isNotSupport;
    }

    private void retryLoad() {
        requestTeacherInfo();
    }

    @Override
    protected int getLayoutId() {
        return 2130903063;
    }

    /**
     * Closes the screen; it takes a View so it has the signature a layout onClick attribute needs.
     */
    public void onClickBack(View v) {
        finish();
    }

    /**
     * The order matters. bindViews binds the views, loadTeacherInfo starts the network load, and attachListeners
     * attaches listeners. The response arrives through handler2 and uses the views, so they must
     * be bound first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        bindViews();
        loadTeacherInfo();
        attachListeners();
        showProgress("加载中..");

        // Read from the "whiteborad_button_text" preference, falling back to a string resource; it
        // is used only when a render shows wb status 1.
        buttonText = PrefsManager.getInstance().getString("whiteborad_button_text", getResources().getString(2131165404));
    }

    /**
     * Holds the id passed in, which is the user_id extra, even though the field is named
     * teacherId.
     */
    class TeacherInfoLoader implements Runnable {
        private int teacherId;

        public TeacherInfoLoader(int teacherId) {
            this.teacherId = teacherId;
        }

        @Override
        public void run() {
            // The EVENT_TRIGGER extra, 0 when absent, is sent with the id; the raw response
            // string, unparsed, becomes the message's obj.
            String postResult = ConnectionManager.getInstance().getTeacherDetail(this.teacherId, TeacherInfoActivity.this.getIntent().getIntExtra(
                    "EVENT_TRIGGER", 0));
            Logger.debug(TeacherInfoActivity.TAG4, "friends result is "
                    + postResult);
            Message msg = new Message();
            msg.what = MSG_FRIENDS_RESULT;
            msg.obj = postResult;
            TeacherInfoActivity.this.handler2.sendMessage(msg);
        }
    }
}
