/*
 * Gathers process-wide constants and static helpers. The constants are relative server paths,
 * preference and broadcast keys, and numeric request, action, mode and misc codes. The helpers
 * cover JSON reading, install-id bucketing, dp/px conversion, hashing, a keyed stream cipher, host
 * parsing, screen metrics and login gating. Several static fields are filled from application
 * string resources during class initialisation, so LeshangxueApplication.getInstance() must
 * already return the application before anything here is first touched. DEFAULT_HOST is mutable
 * and is read at call time by getHostFromUrl and getCurrentHost.
 */
package com.obtezo.zuoyeshenqi.afanti.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsUtils;
import unnamed.InstallationManager;
import unnamed.Logger;
import unnamed.ConfigReader;
import unnamed.FileUtils2;
import unnamed.ToastUtil2;

/**
 * 真正的工具类
 *
 */
public class ObtezoUtils {

    public static final int REQUEST_CODE_FIRST = 17;
    public static final int REQUEST_CODE_SECOND = 18;
    public static final int REQUEST_CODE_THIRD = 19;
    public static final String LOADING_PAGE_ADBG_KEY = "SP_LOADINGPAGE_ADBG";
    public static final String LOADING_PAGE_ADBG_LENGTH_KEY = "SP_LOADINGPAGE_ADBG_LENGTH";
    public static final String LOADING_PAGE_AD_KEY = "SP_LOADINGPAGE_AD";
    public static final String LOADING_PAGE_AD_LENGTH_KEY = "SP_LOADINGPAGE_AD_LENGTH";
    public static final String LOADING_PAGE_CP_KEY = "SP_LOADINGPAGE_CP";
    public static final String LOADING_PAGE_CP_LENGTH_KEY = "SP_LOADINGPAGE_CP_LENGTH";
    public static final String LOADING_PAGE_BRAND_KEY = "SP_LOADINGPAGE_BRAND";
    public static final String LOADING_PAGE_BRAND_LENGTH_KEY = "SP_LOADINGPAGE_BRAND_LENGTH";
    // monitor, broadcast
    public static final String RECEIVER_ACTION_BROADCAST = "com.android.broadcast.RECEIVER_ACTION";
    /**
     * App第一次安装确认key
     */
    public static final String FIRST_INSTALL_KEY = "FIRST_INSTALL";
    /**
     * 用户登出broadcast
     */
    public static final String LOGOUT_ACTION_BROADCAST = "com.android.broadcast.LOGOUT_ACTION";
    /**
     * 用户注册或者忘记密码成功的broadcast
     */
    public static final String REGISTER_OR_FORGOT_PASS_ACTION = "com.leshangxue.login.REGISTER_OR_FORGOTPASS";
    public static final int ACTION_CODE_FIRST = 1;
    /**
     * 更新PushInfo
     */
    public static final String UPDATE_USER_PUSH_INFO_URL = "/update_user_push_info/";
    public static final int ACTION_CODE_SECOND = 2;
    /**
     * 分享
     */
    public static final String SHARE_IMAGE_SEARCH_URL = "/image_search/do_share/";
    public static final int ACTION_CODE_THIRD = 3;
    public static final String GET_OTHER_USER_INFO_URL = "/get_other_user_info/";
    public static final int ACTION_CODE_FOURTH = 4;
    public static final String PUNISH_URL = "/punish_a/";
    public static final int ACTION_CODE_FIFTH = 5;
    public static final String GET_RELATED_USERS_URL = "/get_related_users/";
    public static final String ATTENTION_URL = "/attention/";
    public static final String SUBMIT_QUESTION_IMAGE_URL = "/image_search/submit_question_image/";
    public static final String GET_TASK_LIST_URL = "/get_task_list/";
    public static final String GET_TASK_REWARD_URL = "/get_task_reward/";
    public static final String GET_IMAGE_SEARCH_POST_URL = "/image_search/get_post/";
    // add to favorite
    public static final String COLLECT_IMAGE_SEARCH_URL = "/collect_image_search/";
    public static final String GET_COLLECTION_URL = "/get_collection/";
    public static final String ALIVE_PING_URL = "/today_i_am_alive/";
    public static final String MARK_RECEIVE_MESSAGE_URL = "/mark_receive_message/";
    public static final String SUBMIT_STATISTIC_FILE_URL = "/submit_statistic_file/";
    public static final String MARK_READ_MESSAGE_URL = "/mark_read_message/";
    public static final String MALL_EXCHANGE_URL = "/mall_exchange/";
    // 从mall的首页获取有关信息
    public static final String GET_MALL_INDEX_URL = "/get_mall_index/";
    public static final String MALL_NEW_URL = "/v2/mall/new/";
    public static final String MALL_DUIBA_LOGIN_URL = "/mall/duiba/login/?dbredirect=";
    // get mall records
    public static final String GET_MALL_RECORD_URL = "/get_mall_record/";
    public static final String CHANGE_REAL_NAME_URL = "/change_user_real_name/";
    public static final String GET_EXERCISE_INFO_URL = "/my_notebook/get_user_exercise_info/";
    public static final String PRE_SEEK_FOR_HELP_URL = "/post/pre_seek_for_help/";
    public static final String GET_INVITE_CODE_URL = "/get_invite_code/";
    public static final String SEND_INVITE_CODE_URL = "/send_invite_code/";
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * login URL
     */
    public static final String LOGIN_URL = "/do_login/";
    /**
     * third login URL
     */
    public static final String THIRD_LOGIN_URL = "/third_login/";
    /**
     * register URL
     */
    public static final String REGISTER_URL = "/do_register/";
    /**
     * change user's password URL
     */
    public static final String RESET_PASSWORD_URL = "/reset_password/";
    /**
     * sign out URL
     */
    public static final String LOGOUT_URL = "/do_logout/";
    /* URL List*/
    /**
     * 获取用户信息URL
     */
    public static final String GET_USER_INFO_URL = "/get_user_info/";
    /**
     * 更新信息URL
     */
    public static final String GET_UPDATE_INFO_URL = "/image_search/get_update_info/a/";
    public static final String GET_UPDATE_INFO2_URL = "/image_search/get_update_info2/a/";
    public static final String SEND_FIRST_INSTALL_URL = "/send_first_install_info/";
    /**
     * First Open App
     */
    public static final String SEND_FIRST_OPEN_URL = "/send_first_open_user_info/";
    public static final String INSTALL_RECORD_URL = "/install_record/";
    /**
     * 获取图像搜索结果 URL
     */
    public static final String GET_IMAGE_SEARCH_RESULT_URL = "/image_search/get_image_search_result/";
    /**
     * 发送某个帖子的点评 URL
     */
    public static final String SUBMIT_POST_URL = "/image_search/submit_post/";
    /**
     * 获取某个问题的点评信息 URL
     */
    public static final String GET_POSTS_URL = "/image_search/get_posts/";
    /**
     * 对搜题结果 好评/差评/无回答 URL
     */
    public static final String RESULT_FEEDBACK_URL = "/image_search/result_feedback/";
    /**
     * 在评论对话中加入评论 URL
     */
    public static final String SUBMIT_COMMENT_URL = "/image_search/submit_comment/";
    public static final String SUBMIT_DIALOGUE_COMMENT_URL = "/image_search/submit_comment_for_dialogue/";
    public static final String GET_POST_COMMENTS_URL = "/image_search/get_post_comments/";
    /**
     * 对评论 好评/差评 URL
     */
    public static final String COMMENT_FEEDBACK_URL = "/image_search/comment_feedback/";
    /**
     * 求助页面我要求助 URL
     */
    public static final String SEEK_FOR_HELP_URL = "/image_search/seek_for_help/";
    /**
     * 个人中心修改用戶名 URL
     */
    public static final String CHANGE_USER_NAME_URL = "/change_user_name/";
    /**
     * 个人中心修改用戶信息 URL
     */
    public static final String CHANGE_USER_INFO_URL = "/change_user_info/";
    public static final String GET_MESSAGE_URL = "/image_search/get_message/";
    // 获取找回密码验证码的URL
    public static final String GET_VERIFICATION_CODE_URL = "/get_verification_code/";
    // 校验找回密码验证码的URL
    public static final String VERIFY_VERIFICATION_CODE_URL = "/verify_verification_code/";
    // 微信支付接口
    public static final String WX_PREPARE_PAY_URL = "/pay_interface/wx_prepare_pay/";
    // 支付宝支付接口
    public static final String ALI_PREPARE_PAY_URL = "/pay_interface/ali_prepare_pay/";
    // wpay支付接口
    public static final String WPAY_PREPARE_PAY_URL = "/pay_interface/wpay_prepare_pay/";
    // 招行支付接口
    public static final String CMB_PREPARE_PAY_URL = "/pay_interface/cmb_prepare_pay/";
    public static final String SMART_COMMEND_TEACHER_URL = "/white_board/wb_smart_commend_teacher/";
    public static final String USE_CHARGE_CODE_URL = "/pay_interface/use_charge_code/";
    public static final String RECHARGE_RECORDS_URL = "/pay_interface/recharge_records/";
    public static final String WHITEBOARD_PACKAGE_RECORDS_URL = "/pay_interface/whiteboard_package_records/";
    public static final String ACTIVE_WHITEBOARD_PACKAGE_URL = "/pay_interface/active_white_board_package/";
    public static final String CONSUME_RECORDS_URL = "/pay_interface/consume_records/";
    public static final String TUTOR_CONSUME_INFO_URL = "/white_board/wb_tutor_consume_info/";
    public static final String GET_REMAIN_BALANCE_URL = "/pay_interface/get_remain_balance/";
    public static final String GET_REMAIN_BALANCE2_URL = "/pay_interface/get_remain_balance2/";
    public static final String SUBMIT_WB_QUESTION_IMAGE_URL = "/white_board/wb_submit_question_image/";
    public static final String PREPAY_MESSAGE_URL = "/pay_interface/prepay_message/";
    /**
     * 获取全局参数
     **/
    public static final String GET_GLOBAL_PARAM_URL = "/get_global_param/";
    public static final String TUTOR_PAY_URL = "/white_board/tutor_pay/";
    public static final String RED_PACKETS_URL = "/pay_interface/red_packets/";
    public static final String EXPIRED_RED_PACKET_URL = "/pay_interface/expired_red_packet/";
    public static final String SHARE_RED_PACKET_URL = "/white_board/share_red_packet/";
    public static final String SUBMIT_IMAGE_AND_GET_RESULT_URL = "/image_search/submit_image_and_get_result/";
    public static final String GET_APP_LOADING_PAGE_URL = "/get_app_loading_page/";
    public static final String QUESTION_FEEDBACK_URL = "/question_feedback/";
    public static final String GET_APP_SKIN_INFO_URL = "/get_app_skin_info/";
    public static final String BUY_APP_SKIN_URL = "/app_skin/buy_app_skin/";
    public static final String GET_ANSWERED_POSTS_URL = "/post/get_answered_posts/";
    public static final String DIRECT_SUBMIT_POST_URL = "/image_search/direct_submit_post/";
    public static final String SYNC_NOTEBOOK_URL = "/my_notebook/sync_notebook/";
    public static final String UPLOAD_IMAGE_URL = "/upload/upload_image/";
    public static final String SUBMIT_NOTE_URL = "/my_notebook/submit_note/";
    public static final String SUBMIT_EXERCISE_RESULT_URL = "/my_notebook/submit_exercise_result/";
    public static final String COMMENT_REPORT_URL = "/image_search/comment_report/";
    public static final String GET_VERIFICATION_CODE2_URL = "/get_verification_code2/";
    public static final String MODIFY_POST_URL = "/image_search/modify_post/";
    public static final String GET_COMMENTS_BY_USER_URL = "/image_search/get_comments_by_user/";
    public static final String GET_DIALOGUE_DETAIL_URL = "/image_search/get_dialogue_detail/";
    public static final String GET_LATEST_ACTIVITY_URL = "/latest_activity/get_latest_activity/";
    // 获取老师列表的混合更新
    public static final String GET_TEACHERS_MIX_LIST_URL = "/white_board/wb_get_teachers_mix_list/";
    // 某个老师的详览
    public static final String GET_TEACHER_DETAIL_URL = "/white_board/wb_get_teacher_detail/";
    // 某个老师的评论列表
    public static final String GET_STUDENT_COMMENTS_URL = "/white_board/wb_get_student_comments/";
    // Prepare connect teacher
    public static final String PREPARE_CONNECT_URL = "/white_board/wb_prepare_connect/";
    public static final String PRE_CONNECTION_URL = "/quality_course/pre_connection/";
    // 获取老师列表
    public static final String GET_TEACHERS_LIST_URL = "/white_board/wb_get_teachers_list/";
    public static final String GET_TUTOR_RECORDS_URL = "/white_board/wb_get_tutor_records/";
    // 学生对老师评论URL
    public static final String SUBMIT_TUTOR_COMMENT_URL = "/white_board/wb_submit_tutor_comment/";
    public static final String GET_TEACHER_INFO_URL = "/white_board/wb_get_teacher_info/";
    public static final String GET_COMMENT_TAGS_URL = "/white_board/wb_get_comment_tags/";
    public static final String GET_AUDIO_VIDEO_INFO_URL = "/white_board/wb_get_audio_video_info/";
    public static final String GET_ASSIGN_INFO_URL = "/white_board/wb_get_assign_info/";
    public static final String ASSIGN_TUTOR_URL = "/white_board/wb_assign_tutor/";
    public static final String LESSON_ORDERS_URL = "/quality_course/lesson_orders";
    public static final String LESSON_MATERIALS_URL = "/quality_course/lesson_materials/";
    /**
     * Mutable shared int with no initialiser, so it reads 0 until some caller assigns it.
     */
    public static int LOADING_STATE;
    // 获取飞入或求助消息详情
    public static final String GET_FLYING_INFO_URL = "/post/get_flying_info/";
    // 获取求助消息和点评消息列表
    public static final String GET_SEEK_HELP_INFO_URL = "/post/get_seek_help_info/";
    // 有多少老师推荐了我？
    public static final String RECOMMEND_TEACHER_URL = "/white_board/wb_recommend_teacher/";
    public static final String SHOW_ACTIVITY_HTML_URL = "/latest_activity/show_activity_html/?activity=white_board/intro";
    public static final String SUBMIT_STUDY_URL = "/tools/submit_study/";
    public static final String STUDY_HISTORY_URL = "/tools/study_history/";
    public static final String STATISTIC_URL = "/statistic";
    public static final String AFANTIX_STATISTIC_URL = "/image_search/afantix_statistic/";
    public static final String STUDENT_HOMEWORK_REMAIN_URL = "/answer/get_student_homework_remain/";
    public static final String RED_PACKET_ACTIVITY_URL = "/white_board/red_packet_activity/";
    public static final String RED_PACKETS_PAY_URL = "/pay_interface/red_packets/";
    // 获得充值信息URL
    public static final String CHARGE_INFO_URL = "/pay_interface/charge_info/";
    public static final String CHANNEL_AFANTI_ZUOYEBA = "cn_afanti_zuoyeba";
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;
    public static final int MODE_FOURTH = 4;
    public static final String FIRST_PREFERENCES_KEY = "FIRST_PREFERENCES_2_0_0";
    @Deprecated
    public static final String IS_FIRST_USE_KEY = "IS_FIRST_USE";
    /**
     * 第一次收藏里面引导项key
     */
    public static final String FAVORITE_INTRO_SHOWN_KEY = "APP_FIRST_INTO_NEW_FAVORITE_ACTIVITY";
    public static final String AFANTIMATH_INTRO_SHOWN_KEY = "APP_FIRST_INTO_AFANTIMATH";
    public static final String SHOW_WHITEBOARD_KEY = "show_whiteboard";
    public static final String SHOW_WHITEBOARD_GUIDE_KEY = "show_whiteboard_guide";
    public static final String SHOW_CAMERA_TIP_KEY = "is_show_camera_tip";
    public static final String SHOW_TOOLBAR_TIP_KEY = "is_show_toolbar_tip";
    /**
     * 一些边角的宏
     */
    public static final String LOG_TAG = "ObtezoUtils";
    public static final String BITMAP_TRACER_TAG = "BitmapTracer";
    public static final int MISC_FIRST = 1;
    public static final int MISC_SECOND = 2;
    public static final int MISC_THIRD = 3;
    public static final int MISC_FOURTH = 4;
    public static final int MISC_FIFTH = 5;
    public static final int MISC_NINTH = 9;
    /**
     * MISC_DEFAULT has the same value as MISC_FIRST, so a stored 1 cannot tell the two apart. The
     * sequence also jumps from 5 to 9.
     */
    public static final int MISC_DEFAULT = 1;
    public static final String FROM_WHERE_KEY = "FROM_WHERE";
    /**
     * text size
     */
    private static int textSize = 25;
    /**
     * text color and background color
     */
    private static int textColor = Color.BLACK;
    /**
     * Together with textSize 25 and black textColor, this is the starting value of the shared text
     * settings. The setters replace them for every later caller in the process, nothing resets
     * them, and defaultTextColor and defaultBackgroundColor are separate fields the setters never
     * touch.
     */
    private static int backgroundColor = 0xfffcfcfc;
    public static int defaultTextColor = 0xffffffff;
    public static int defaultBackgroundColor = 0xffe0ffff;
    public static final Boolean DEBUG_MODE = false;
    // 年级列表
    public static ArrayList<String> GRADE_LEVELS = new ArrayList<>(Arrays.asList(
            "小学一年级", "小学二年级", "小学三年级", "小学四年级", "小学五年级", "小学六年级",
            "初中一年级", "初中二年级", "初中三年级", "高中一年级", "高中二年级", "高中三年级"));
    // 科目列表
    public static ArrayList<String> SUBJECTS = new ArrayList<>(Arrays.asList(
            "语文", "数学", "英语", "物理",
            "化学", "生物", "历史", "地理", "政治"));
    /**
     * 网站域名部分
     */
    public static String DEFAULT_HOST = LeshangxueApplication.getInstance().getResources().getString(R.string.host_url);
    /**
     * These hosts and the two default titles are read from resources once, at class
     * initialisation. DEFAULT_HOST, FALLBACK_HOST, SERVER_URL and HOST_SERVICE start from the same
     * resource, but only the first two can be reassigned. STATISTIC_LOCATION_URL and
     * ANSWER_FEEDBACK_URL concatenate DEFAULT_HOST at load time, so reassigning DEFAULT_HOST later
     * does not change them.
     */
    public static String FALLBACK_HOST = LeshangxueApplication.getInstance().getResources().getString(R.string.host_url);
    public static final String SERVER_URL = LeshangxueApplication.getInstance().getResources().getString(R.string.host_url);
    public static final String HOST_SERVICE = LeshangxueApplication.getInstance().getResources().getString(R.string.host_url);
    public static final String DEFAULT_TITLE = LeshangxueApplication.getInstance().getResources().getString(R.string.question_summit_content);
    public static final String DEFAULT_HINT = LeshangxueApplication.getInstance().getResources().getString(R.string.question_description_hint);
    // 当前APP安装区域检测URL
    public static final String STATISTIC_LOCATION_URL = DEFAULT_HOST + "/statistic/app_install_location/";
    // 解决方案反馈URL
    public static final String ANSWER_FEEDBACK_URL = DEFAULT_HOST + "/image_search/answer_feedback/";

    public static int getTextSize() {
        return textSize;
    }

    /**
     * Parses the whole install id as a long and returns its remainder by num, cast to int; for
     * install id 12345 and num 10 this gives 5. A non-numeric id throws NumberFormatException, num
     * 0 throws ArithmeticException, and a negative id yields a remainder that is negative or zero.
     */
    public static int getInstallIdModulo(long num) {
        return (int) (Long
                .parseLong(UserInfo.getInstance().getInstallId())
                % num);
    }

    /**
     * jsonObj must not be null. The result falls back to defaultValue when the key is absent,
     * which is logged at verbose level, or when getInt cannot convert the stored value. A present
     * key whose value converts, such as the number 7, replaces the default.
     */
    public static int getJsonInt(JSONObject jsonObj, String key, int defaultValue) {
        int value = defaultValue;
        if (jsonObj.has(key)) {
            try {
                value = jsonObj.getInt(key);
            } catch (JSONException e) {
                // 解析失败时返回默认值
            }
        } else {
            Logger.verbose("getJsonValue", "key:" + key + " not exits");
        }
        return value;
    }

    /**
     * Same lookup as getJsonInt but through getLong, so values beyond the int range survive;
     * missing keys and failed conversions fall back to defaultValue.
     */
    public static long getJsonLong(JSONObject jsonObj, String key, long defaultValue) {
        long value = defaultValue;
        if (jsonObj.has(key)) {
            try {
                value = jsonObj.getLong(key);
            } catch (JSONException e) {
                // 解析失败时返回默认值
            }
        } else {
            Logger.verbose("getJsonValue", "key:" + key + " not exits");
        }
        return value;
    }

    /**
     * Keyed XOR stream over chars. The key is repeated into 256 bytes and the 256-entry box is
     * shuffled by it. Each char is then XORed with one keystream value drawn from further swaps.
     * The keystream depends only on the key and the position, so applying this again with the same
     * key to the output restores the input. An empty key throws ArithmeticException from the
     * modulo below.
     */
    public static String rc4Crypt(String data, String key) {
        int[] box = new int[256];
        byte[] f_pwd = new byte[256];
        int a, i, j = 0, tmp;
        char[] datas = data.toCharArray();
        char[] result = new char[datas.length];
        // 初始化box, f_pwd
        for (i = 0; i < 256; i++) {
            box[i] = i;
        }
        for (i = 0; i < 256; i++) {
            // Only the low 8 bits of each key char are kept, so chars that differ only above 0xFF
            // act as the same key byte.
            f_pwd[i] = (byte) key.charAt(i % key.length());
        }

        // The shuffle visits positions 0 to 254. j accumulates the box value plus the key byte
        // modulo 256, and each step swaps box[i] with box[j].
        for (i = 0, j = 0; i < 255; i++) {
            j = (j + box[i] + (f_pwd[i] & 0xff)) % 256;
            tmp = box[i];
            box[i] = box[j];
            box[j] = tmp;
        }

        // a, j and box carry over from one char to the next, so the value used at position i
        // depends on every earlier step.
        for (a = 0, j = 0, i = 0; i < datas.length; i++) {
            a = (a + 1) % 256;
            j = (j + box[a]) % 256;

            tmp = box[a];
            box[a] = box[j];
            box[j] = tmp;
            // 从密钥字节数组中获得需要异或的字节, 并转化为char
            char k = (char) box[(box[a] + (box[j] % 256)) % 256];
            char cipher = (char) (datas[i] ^ k);
            result[i] = cipher;
        }
        return new String(result);
    }

    /**
     * defaultValue may be null and is returned when the key is missing or getString fails, so
     * callers passing null must handle a null result.
     */
    public static String getJsonString(JSONObject jsonObj, String key, String defaultValue) {
        String value = defaultValue;
        if (jsonObj.has(key)) {
            try {
                value = jsonObj.getString(key);
            } catch (JSONException e) {
                // 解析失败时返回默认值
            }
        } else {
            Logger.verbose("getJsonValue", "key:" + key + " not exits");
        }
        return value;
    }

    public static void setTextSize(int textSize) {
        ObtezoUtils.textSize = textSize;
    }

    /**
     * Shows a long toast on the application context and silently does nothing if no application
     * instance exists yet. Like any Toast, it has to run on a thread with a Looper.
     */
    public static void showToast(String text) {
        if (LeshangxueApplication.getInstance() != null)
            Toast.makeText(LeshangxueApplication.getInstance(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true only for ACCOUNT_LOGIN_SUCCESS_S. Every other status, including anonymous and
     * in-progress logins, starts RegisterActivity from the given context and returns false so the
     * caller can stop its own action.
     */
    public static boolean checkAccountLogin(Context context) {
        boolean flag = true;
        if (LeshangxueApplication.getInstance().getLoginStatus() != LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) {
            Intent intent = new Intent();
            intent.setClass(context, RegisterActivity.class);
            context.startActivity(intent);
            flag = false;
        }
        return flag;
    }

    /**
     * Reads reply_user_tags as a string holding a JSON array whose elements are themselves JSON
     * object strings with name and image_urls. Returns null when the key is missing or the array
     * is empty. Any element that fails to parse also yields null, discarding the tags already
     * built instead of returning a partial array.
     */
    public static User.Tag[] parseReplyUserTags(JSONObject jsonObj) {
        if (jsonObj.has("reply_user_tags")) {
            try {
                JSONArray userTagsArr = new JSONArray(jsonObj.getString("reply_user_tags"));
                if (userTagsArr.length() > 0) {
                    User.Tag[] replyUserTags = new User.Tag[userTagsArr.length()];
                    for (int i = 0; i < userTagsArr.length(); i++) {
                        String tagStr = userTagsArr.getString(i);
                        JSONObject tagJsonObj = new JSONObject(tagStr);
                        String tagName = tagJsonObj.getString("name");
                        String imageUrls = tagJsonObj.getString("image_urls");
                        replyUserTags[i] = new User.Tag(tagName, imageUrls);
                    }
                    return replyUserTags;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static int getTextColor() {
        return textColor;
    }

    /**
     * Anything isPhoneNumber rejects, including null and empty, becomes the string "0"; accepted
     * numbers pass through unchanged.
     */
    public static String getPhoneOrZero(String phoneNumber) {
        if (!isPhoneNumber(phoneNumber))
            phoneNumber = "0";
        return phoneNumber;
    }

    public static void setTextColor(int textColor) {
        ObtezoUtils.textColor = textColor;
    }

    public static int getBackgroundColor() {
        return backgroundColor;
    }

    public static void setBackgroundColor(int backgroundColor) {
        ObtezoUtils.backgroundColor = backgroundColor;
    }

    /**
     * Accepts exactly eleven characters: a leading 1 followed by ten digits. Spaces, dashes, a
     * plus sign or a country prefix make it fail. The pattern is compiled again on every call.
     */
    public static boolean isPhoneNumber(String cellphone) {
        if (TextUtils.isEmpty(cellphone))
            return false;
        Pattern pat = Pattern.compile("^1\\d{10}$");
        Matcher mt = pat.matcher(cellphone);
        return mt.matches();
    }

    /**
     * Uses the system display density, so no Context is needed. Adding 0.5 before truncation
     * rounds half up for non-negative input: at density 1.5, 7 dp gives 7 * 1.5 + 0.5 = 11.0, so
     * 11 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /**
     * Sums the byte lengths of the direct entries in the image loader's disk cache directory.
     * Files inside subdirectories are not counted, and a missing or non-directory cache reports 0.
     */
    public static long getImageCacheSize() {
        File f = ImageLoader.getInstance().getDiskCache().getDirectory();
        if (f == null || (!f.isDirectory()))
            return 0;
        File[] arr = f.listFiles();
        long ret = 0;
        for (File selectedFile : arr) {
            ret += selectedFile.length();
        }
        return ret;
    }

    /**
     * Hashes the UTF-8 bytes of the input and returns 32 lowercase hex chars. Single-digit bytes
     * get a leading zero, so 0x0a becomes "0a" rather than "a". If MD5 is unavailable, the whole
     * process exits with status -1.
     */
    public static String md5(String digest) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(digest.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte messageDigest[] = md.digest();
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < messageDigest.length; i++) {
            if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                hexString.append("0")
                        .append(Integer.toHexString(0xFF & messageDigest[i]));
            } else {
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            }
        }
        return hexString.toString();
    }

    /**
     * Inverse of dpToPx with the same half-up rounding. At density 1.5, 11 px gives 11 / 1.5 + 0.5
     * ≈ 7.83, truncated to 7.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    public static String getHostFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_HOST;
        }

        String host;

        if (TextUtils.isEmpty(url)) {
            host = null;
        } else {
            int pos, pos2, pos3;

            // 搜索双斜杠，没有的话指向0
            pos = url.indexOf("//");
            pos = pos == -1 ? 0 : pos + 2;

            // 搜索单斜杠
            pos2 = url.indexOf('/', pos);
            pos2 = pos2 < 0 ? url.length() : pos2;

            // 搜索端口
            pos3 = url.indexOf(':', pos);
            // Only a colon before the first slash ends the host, so for "b/x:y" the colon at 3
            // lies past pos2 = 1 and the result is "b".
            pos2 = pos3 > 0 && pos3 < pos2 ? pos3 : pos2;
            host = url.substring(pos, pos2);
        }
        return host;
    }

    /**
     * Looks only at the last character of the install id and reports whether that digit is even;
     * an id ending in 7 gives false. A non-digit last character throws NumberFormatException, and
     * an empty id throws from substring.
     */
    public static boolean isInstallIdEven() {
        String installId = UserInfo.getInstance().getInstallId();

        int lastIntegerNumber = Integer.parseInt(installId.substring(installId.length() - 1));
        Logger.debug(LOG_TAG, "install id last int: " + lastIntegerNumber);

        if (lastIntegerNumber % 2 == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 作业霸自己设定的渠道号等于安装时候的渠道号, 才可以被认为是cn_afanti_zuoyeba
     *
     * @return 当前渠道号
     */
    public static String getChannel() {
        // When the configured channel equals CHANNEL_AFANTI_ZUOYEBA, it is saved as the particular
        // id. The saved id then wins, so this keeps returning CHANNEL_AFANTI_ZUOYEBA even if the
        // configured channel later changes. Otherwise the configured value is returned as read.
        String appChannel = ConfigReader.getString("OBTEZO_CHANNEL");
        if (TextUtils.equals(CHANNEL_AFANTI_ZUOYEBA, appChannel)) {
            InstallationManager.getInstance().saveParticularId(appChannel);
        }
        return TextUtils.equals(CHANNEL_AFANTI_ZUOYEBA
                , InstallationManager.getInstance().getParticularId())
                ? CHANNEL_AFANTI_ZUOYEBA : appChannel;
    }

    /**
     * @return 如果文件存在且不是目录, 返回true
     */
    public static boolean isExistingFile(String path) {
        // Null and empty paths return false without touching the file system.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            return !(file == null || !file.exists() || file.isDirectory());
        } else {
            return false;
        }
    }

    /**
     * @return 安全的获取InstallId字符串, 如果失败, 返回unkown
     */
    public static String getInstallIdSafe() {
        // Any exception while reading the install id is logged at verbose level and replaced by
        // the literal "unkown", spelled that way, which any code comparing against the fallback
        // must match.
        String result = "unkown";
        try {
            result = UserInfo.getInstance().getInstallId();
        } catch (Exception error) {
            Logger.verbose(LOG_TAG,
                    "getInstallId, error, " + error.toString());
        }
        return result;
    }


    /**
     * Read from resources on each call, so the text follows the current configuration, unlike
     * DEFAULT_TITLE and DEFAULT_HINT, which are fixed at class load.
     */
    public static String getLoadingTitle() {
        return LeshangxueApplication.getInstance().getResources().getString(
                R.string.loading_title);
    }

    public static String getLoadingHint() {
        return LeshangxueApplication.getInstance().getResources().getString(
                R.string.loading_hint);
    }

    /**
     * Reads the default display's metrics, which follow the current rotation, so the width and the
     * height swap between portrait and landscape.
     */
    public static int getScreenWidth() {
        WindowManager windowManager = (WindowManager) LeshangxueApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 屏幕分辨率, 如 "720x1280"
     */
    public static String getResolution() {
        // Width comes first, so one device yields different strings in portrait and landscape.
        return getScreenWidth() + "x" + getScreenHeight();
    }

    /**
     * 设备型号, 如 "Xiaomi MI 4"; 不含逗号(记录中以逗号分隔)
     */
    public static String getDeviceInfo() {
        return (Build.BRAND + " " + Build.MODEL).replace(",", " ");
    }

    /**
     * 页面回到前台时, 统计数据满足条件就上传
     */
    public static void onActivityResume(Activity activity) {
        AnalyticsUtils.flushIfEnabled();
    }

    public static int getScreenHeight() {
        WindowManager windowManager = (WindowManager) LeshangxueApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Each constant stores an index equal to its declaration position, which getIndex exposes and
     * intToEnum maps back.
     */
    public enum LoginStatus {
        INIT_S(0),
        ANONYMOUS_USER_S(1),
        ACCOUNT_LOGIN_SUCCESS_S(2),
        ACCOUNT_PREPARE_LOGIN_S(3),
        ACCOUNT_LOGINING_S(4),
        ACCOUNT_LOGIN_FAILED_S(5);

        private int index;

        LoginStatus(int index) {
            this.index = index;
        }

        /**
         * Maps 0 to 5 back to constants, for example 2 to ACCOUNT_LOGIN_SUCCESS_S, and returns
         * null for any other value, so callers restoring stored ints must handle null.
         */
        public static LoginStatus intToEnum(int index) {
            LoginStatus myEnum = null;
            switch (index) {
                case 0:
                    myEnum = INIT_S;
                    break;
                case 1:
                    myEnum = ANONYMOUS_USER_S;
                    break;
                case 2:
                    myEnum = ACCOUNT_LOGIN_SUCCESS_S;
                    break;
                case 3:
                    myEnum = ACCOUNT_PREPARE_LOGIN_S;
                    break;
                case 4:
                    myEnum = ACCOUNT_LOGINING_S;
                    break;
                case 5:
                    myEnum = ACCOUNT_LOGIN_FAILED_S;
                    break;
            }
            return myEnum;
        }

        public int getIndex() {
            return index;
        }
    }

    public static class RedPointType {
        public static final int TYPE_NONE = 0;
        public static final int TYPE_THREE = 3;
        public static final int TYPE_FOUR = 4;
        public static final int TYPE_FIVE = 5;
    }

    public static class ApiKeys {
        /**
         * 百度推送的 API Key
         */
        public static final String BAIDU_AFANTI_API_KEY = "YOUR_BAIDU_PUSH_API_KEY";
    }

    /**
     * Resolved once, when this nested class is first used, by choosing between two string
     * resources with a substring test on DEFAULT_HOST; a null DEFAULT_HOST selects the release
     * resource. Reassigning DEFAULT_HOST afterwards does not change SERVER_HOST.
     */
    public static class ServerHostConfig {
        public static final String SERVER_HOST = LeshangxueApplication.getInstance()
                .getResources().getString(
                        DEFAULT_HOST != null && DEFAULT_HOST.contains("203.0.113")
                                ? R.string.server_host_short_debug
                                : R.string.server_host_short_release);
    }

    /**
     * Passing null makes getHostFromUrl fall back to DEFAULT_HOST, so this returns its host part,
     * or null when DEFAULT_HOST is empty.
     */
    public static String getCurrentHost() {
        return getHostFromUrl(null);
    }

    /**
     * Only builds a path and does not create the file. The name is the current time in
     * milliseconds plus "_cropped.jpg" inside the image directory, so two calls in the same
     * millisecond return the same path. When no directory is available, a long toast is shown and
     * null is returned.
     */
    public static String createCropImagePath() {
        final String dir = FileUtils2.getImageDir(LeshangxueApplication.getInstance());
        String cropImagePath = null;
        if (dir == null) {
            ToastUtil2.showLong(LeshangxueApplication.getInstance().getResources().getString(
                    R.string.create_dir_fail));
        } else {
            cropImagePath = dir + File.separator + System.currentTimeMillis() + "_cropped.jpg";
        }
        return cropImagePath;
    }
}
