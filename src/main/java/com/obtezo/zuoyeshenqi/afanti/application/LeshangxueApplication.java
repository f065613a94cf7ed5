/*
 * Sets up the app process and keeps its user and login state. onCreate stores the singleton,
 * installs the crash handler, sets up skin and resources, and rebuilds login state from
 * preferences. It then starts the image loader, the IWXAPI handle, optional TCAgent analytics and
 * external-storage monitoring. User data moves between a server JSON reply, the shared UserInfo
 * singleton and PrefsManager keys: saveUserInfo writes them, loadUserInfo reads them back and
 * clearUserData removes them. Most methods reach shared state through getInstance(), so they
 * depend on onCreate having set instance first.
 */
package com.obtezo.zuoyeshenqi.afanti.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AnalyticsUtils;
import unnamed.Trackable;
import unnamed.CrashHandler;
import unnamed.IconDownloadThread;
import unnamed.ConnectionManager;
import unnamed.OkHttpImageDownloader;
import unnamed.SkinManager;
import unnamed.StudyClockManager;
import unnamed.ExerciseRecordDao;
import unnamed.Logger;
import unnamed.ConfigReader;
import unnamed.DiskCache2;
import unnamed.ResourceHelper;
import unnamed.PrefsManager;

public class LeshangxueApplication extends Application implements Trackable {

  private static final String TAG = "LeshangxueApplication";

  /**
   * Starts as INIT_S until initLoginState replaces it at launch. It is static, so every caller
   * sees one shared value. setLoginStatus changes only this in-memory copy; onLoginSuccess also
   * mirrors it to the "LOGIN_STATUS" preference, which is what the next launch restores.
   */
  static ObtezoUtils.LoginStatus loginStatus = ObtezoUtils.LoginStatus.INIT_S;
  /**
   * Assigned in onCreate; getInstance() returns null to anything that runs before that.
   */
  static LeshangxueApplication instance;

  /**
   * Null until initWxApi runs during onCreate.
   */
  public static IWXAPI wxApi;

  public static boolean debugFlag = false;

  public static Boolean boolFlag = false;

  /**
   * Atomic, so a value written by the receiver is seen by readers on other threads. The initial
   * true is overwritten by registerMediaReceiver during onCreate.
   */
  private static AtomicBoolean externalStorageMounted = new AtomicBoolean(true);
  private static MediaStateReceiver mediaReceiver;
  /**
   * Always reassigned in onCreate from the channel name, so the initial true only holds before
   * that point.
   */
  public static boolean isPpucChannel = true;


  public static LeshangxueApplication getInstance() {
    return instance;
  }

  /**
   * Each call starts a separate IconDownloadThread. Nothing here waits for it or checks for an
   * earlier download of the same URL.
   */
  private void cacheUserIcon(String url) {
    Logger.debug("CacheImage", "user icon url: " + url);
    IconDownloadThread thread = new IconDownloadThread(this, url);
    thread.start();
  }

  public static boolean isExternalStorageMounted() {
    return externalStorageMounted.get();
  }

  /**
   * The flag is reset to false first and set to true only for MEDIA_MOUNTED, so a read-only mount
   * counts as not mounted. Media broadcasts carry a file: URI, so without the "file" data scheme
   * the filter would match none of them.
   */
  private void registerMediaReceiver() {
    externalStorageMounted.set(false);
    String status = Environment.getExternalStorageState();
    if (status.equals(Environment.MEDIA_MOUNTED)) {
      externalStorageMounted.set(true);
    }
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_MEDIA_SHARED);
    filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
    filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
    filter.addAction(Intent.ACTION_MEDIA_CHECKING);
    filter.addAction(Intent.ACTION_MEDIA_EJECT);
    filter.addAction(Intent.ACTION_MEDIA_REMOVED);
    filter.addDataScheme("file");
    filter.setPriority(1000);
    mediaReceiver = new MediaStateReceiver();
    registerReceiver(mediaReceiver, filter);
  }

  /**
   * The in-memory user is cleared before reloading, so nothing left from earlier survives.
   * Example: on a fresh install "USER" is absent, loadUserInfo sets userID to -1 and the state
   * becomes ANONYMOUS_USER_S. A saved user with no "LOGIN_STATUS" gets the ACCOUNT_PREPARE_LOGIN_S
   * index as the default. The image loader and WX setup run after this, at the end of login setup.
   */
  private void initLoginState(){
    clearUserInfo();

    loadUserInfo();
    //Init as a anonymous user, if anonymous id is -1, otherwise, depends on the saved login state
    if (UserInfo.getInstance().userID == -1) {
      loginStatus = ObtezoUtils.LoginStatus.ANONYMOUS_USER_S;
    } else {
      int loginStatusNum = PrefsManager.getInstance().getInt("LOGIN_STATUS", ObtezoUtils.LoginStatus.ACCOUNT_PREPARE_LOGIN_S.getIndex());
      loginStatus = ObtezoUtils.LoginStatus.intToEnum(loginStatusNum);
    }
    Logger.debug(TAG, "loginStatus " + LeshangxueApplication.getInstance().getLoginStatus());
    initImageLoader();
    initWxApi();
  }

  /**
   * Three download threads below normal priority, served in FIFO order. The disk cache is 50 *
   * 1024 * 1024 = 52,428,800 bytes with MD5-named files, and the LRU memory cache is 5 MB. Fetches
   * go through OkHttpImageDownloader. ImageLoader.init must run before any image is displayed.
   */
  private void initImageLoader() {
    LeshangxueApplication application = LeshangxueApplication.getInstance();
    ImageLoaderConfiguration imlconf;

    imlconf = new ImageLoaderConfiguration.Builder(application).threadPoolSize(3)
        .threadPriority(Thread.NORM_PRIORITY - 2).tasksProcessingOrder(QueueProcessingType.FIFO)
        .denyCacheImageMultipleSizesInMemory()
        .diskCacheSize(50 * 1024 * 1024).memoryCache(new LruMemoryCache(5 * 1024 * 1024))
        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
        .denyCacheImageMultipleSizesInMemory()
        .imageDownloader(new OkHttpImageDownloader(getApplicationContext())).imageDecoder(new BaseImageDecoder(true))
        .defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();
    ImageLoader.getInstance().init(imlconf);
  }

  private void initWxApi() {
    // The handle is created with signature checking on, then the same app id is registered with
    // it.
    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
    wxApi.registerApp("YOUR_WECHAT_APP_ID");
  }

  private void registerWanAnalytics() {
  }

  /**
   * Any exception is swallowed, so the caller is never told if the write failed.
   */
  public void saveAccountBalance(int account_balance) {
    try {
      PrefsManager.getInstance().setInt("ACCOUNT_BALANCE", account_balance).commit();
    } catch (Exception e) {
    }
  }

  /**
   * The flag does two things: it is passed as the "REGISTER_OR_FORGOTPASS" extra, and a value of 1
   * also adds FLAG_ACTIVITY_CLEAR_TOP. No FLAG_ACTIVITY_NEW_TASK is added, so the context passed
   * in should be an Activity.
   */
  public void startRegisterActivity(Context context, int flag) {
    Intent intent = new Intent();
    intent.setClass(context, RegisterActivity.class);
    if (flag == 1) {
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
    intent.putExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", flag);
    context.startActivity(intent);
  }

  /**
   * Changes memory only; the saved "LOGIN_STATUS" stays as it was.
   */
  public void setLoginStatus(ObtezoUtils.LoginStatus status) {
    loginStatus = status;
  }

  public void saveSecretUserId(String secretId) {
    PrefsManager.getInstance().setString("SECRET_USER_ID", secretId).commit();
  }

  /**
   * Expects the text of a JSON array whose element at index 1 holds the user object. Example:
   * ["ok","{...}"] gives "{...}", which is parsed and loaded into UserInfo. If parsing or reading
   * fails, the exception is swallowed and the preference write, user-agent update and icon caching
   * are all skipped.
   */
  public void saveUserInfo(String json_userinfo, String mPassword, String provinceCode) {
    try {
      JSONArray jArray = new JSONArray(json_userinfo);
      String str = jArray.getString(1);
      JSONObject jsonObj = new JSONObject(str);
      UserInfo.getInstance().initWithJSONObject(jsonObj);
      // Every value is read back from UserInfo after it has been filled, and all keys go in one
      // commit. "USER" holds the numeric id, while "USER_ID" holds the telephone number.
      PrefsManager.getInstance().setInt("USER", UserInfo.getInstance().userID)
          .setString("USER_NAME", UserInfo.getInstance().getUserName())
          .setString("ICON_URL", UserInfo.getInstance().iconURL)
          .setString("TELEPHONE_NUMBER", UserInfo.getInstance().getTelephone())
          .setInt("ACCOUNT_BALANCE", UserInfo.getInstance().getAccount_balance())
          .setString("PASSWORD", mPassword)
          .setString("SOURCE", provinceCode)
          .setString("USER_ID", UserInfo.getInstance().getTelephone())
          .setString("NUM_ACCEPTED", UserInfo.getInstance().getNum_accepted())
          .setString("NUM_ACCEPTING", UserInfo.getInstance().getNum_accepting())
          .setString("NUM_POST", UserInfo.getInstance().getNum_post())
          .setString("NUM_REPLY", UserInfo.getInstance().getNum_reply())
          .setString("NUM_SEARCH", UserInfo.getInstance().getNum_search())
          .setString("STAR_SIGN", UserInfo.getInstance().getStar_sign())
          .setString("SEXTUAL", UserInfo.getInstance().getSextual())
          .setString("AGE", UserInfo.getInstance().getAge())
          .setString("GRADE", UserInfo.getInstance().getGrade())
          .setString("BIRTH_DAY", UserInfo.getInstance().getBirthdayString())
          .setString("QQ", UserInfo.getInstance().getQQ())
          .setInt("NUM_ATTENTION", UserInfo.getInstance().getAttentionNum())
          .setInt("NUM_FUN", UserInfo.getInstance().getFanNum())
          .setString("INVITE_CODE", UserInfo.getInstance().getInviteCode())
          .setInt("USER_TYPE", UserInfo.getInstance().getUserType())
          .setString("USED_INVITE_CODE", UserInfo.getInstance().getUsedInviteCode())
          .setInt("USER_CERTIFY", UserInfo.getInstance().getUserCertify())
          .setString("SECRET_USER_ID", UserInfo.getInstance().getSecretId())
          .commit();
      // Runs after the commit, so the user agent and the icon download see the new user.
      ConnectionManager.getInstance().updateUserAgent();
      cacheUserIcon(UserInfo.getInstance().iconURL);
    } catch (Exception e) {

    }
  }

  /**
   * This is the flag that isLoggedOut reads.
   */
  public void setLogoutFlag(boolean flag) {
    PrefsManager.getInstance().setBoolean("IS_LOGOUT_MAN", flag).commit();
  }

  /**
   * Rewrites only the balance, counters and profile fields, not identity keys such as "USER",
   * "USER_NAME" or "PASSWORD". It also writes "USER_FCLOVER", which saveUserInfo does not.
   */
  public void saveUserStats() {
    PrefsManager.getInstance().setInt("ACCOUNT_BALANCE", UserInfo.getInstance().getAccount_balance())
        .setString("NUM_ACCEPTED", UserInfo.getInstance().getNum_accepted())
        .setString("NUM_ACCEPTING", UserInfo.getInstance().getNum_accepting())
        .setString("NUM_POST", UserInfo.getInstance().getNum_post())
        .setString("NUM_REPLY", UserInfo.getInstance().getNum_reply())
        .setString("NUM_SEARCH", UserInfo.getInstance().getNum_search())
        .setString("STAR_SIGN", UserInfo.getInstance().getStar_sign())
        .setString("SEXTUAL", UserInfo.getInstance().getSextual())
        .setString("AGE", UserInfo.getInstance().getAge())
        .setString("GRADE", UserInfo.getInstance().getGrade())
        .setString("BIRTH_DAY", UserInfo.getInstance().getBirthdayString())
        .setString("QQ", UserInfo.getInstance().getQQ())
        .setInt("NUM_ATTENTION", UserInfo.getInstance().getAttentionNum())
        .setInt("NUM_FUN", UserInfo.getInstance().getFanNum())
        .setInt("USER_CERTIFY", UserInfo.getInstance().getUserCertify())
        .setInt("USER_FCLOVER", UserInfo.getInstance().getFcloverLevel())
        .commit();
  }

  /**
   * Missing keys fall back to defaults: "USER" gives -1, which initLoginState treats as anonymous,
   * and the balance also gives -1. Counters and profile text give empty strings and numeric counts
   * give 0. "INSTALL_ID" is read here, but this class never writes it.
   */
  public void loadUserInfo() {
    UserInfo info = UserInfo.getInstance();
    info.installId = PrefsManager.getInstance().getString("INSTALL_ID", null);
    info.setUserId(PrefsManager.getInstance().getInt("USER", -1));
    info.setUserName(PrefsManager.getInstance().getString("USER_NAME", null));
    info.setTelephone(PrefsManager.getInstance().getString("TELEPHONE_NUMBER", null));
    info.setAccount_balance(PrefsManager.getInstance().getInt("ACCOUNT_BALANCE", -1));
    info.iconURL = PrefsManager.getInstance().getString("ICON_URL", "");
    info.setNum_accepted(PrefsManager.getInstance().getString("NUM_ACCEPTED", ""));
    info.setNum_accepting(PrefsManager.getInstance().getString("NUM_ACCEPTING", ""));
    info.setNum_post(PrefsManager.getInstance().getString("NUM_POST", ""));
    info.setNum_reply(PrefsManager.getInstance().getString("NUM_REPLY", ""));
    info.setNum_search(PrefsManager.getInstance().getString("NUM_SEARCH", ""));
    info.setSextual(PrefsManager.getInstance().getString("SEXTUAL", ""));
    info.setStar_sign(PrefsManager.getInstance().getString("STAR_SIGN", ""));
    info.setAge(PrefsManager.getInstance().getString("AGE", ""));
    info.setGrade(PrefsManager.getInstance().getString("GRADE", ""));
    info.setBirthdayString(PrefsManager.getInstance().getString("BIRTH_DAY", ""));
    info.setQQ(PrefsManager.getInstance().getString("QQ", ""));
    info.setFanNum(PrefsManager.getInstance().getInt("NUM_FUN", 0));
    info.setAttentionNum(PrefsManager.getInstance().getInt("NUM_ATTENTION", 0));
    info.setUserCertify(PrefsManager.getInstance().getInt("USER_CERTIFY", 0));
    info.setFcloverLevel(PrefsManager.getInstance().getInt("USER_FCLOVER", 0));
    info.setSecretId(PrefsManager.getInstance().getString("SECRET_USER_ID", ""));
    Logger.debug("loading UserInfo", info.toString());
  }

  /**
   * Removes the account keys plus sign-in, login-status and related keys, with one commit at the
   * end. "INSTALL_ID" and "IS_LOGOUT_MAN" are kept. Subject settings and DiskCache2 are then
   * cleared as well. The in-memory UserInfo and loginStatus are not changed here.
   */
  public void clearUserData() {
    PrefsManager.getInstance().remove("USER");
    PrefsManager.getInstance().remove("USER_NAME");
    PrefsManager.getInstance().remove("TELEPHONE_NUMBER");
    PrefsManager.getInstance().remove("ACCOUNT_BALANCE");
    PrefsManager.getInstance().remove("PASSWORD");
    PrefsManager.getInstance().remove("SOURCE");
    PrefsManager.getInstance().remove("USER_ID");
    PrefsManager.getInstance().remove("ICON_URL");
    PrefsManager.getInstance().remove("NUM_ACCEPTED");
    PrefsManager.getInstance().remove("NUM_ACCEPTING");
    PrefsManager.getInstance().remove("NUM_POST");
    PrefsManager.getInstance().remove("NUM_REPLY");
    PrefsManager.getInstance().remove("NUM_SEARCH");
    PrefsManager.getInstance().remove("SEXTUAL");
    PrefsManager.getInstance().remove("STAR_SIGN");
    PrefsManager.getInstance().remove("AGE");
    PrefsManager.getInstance().remove("GRADE");
    PrefsManager.getInstance().remove("BIRTH_DAY");
    PrefsManager.getInstance().remove("QQ");
    PrefsManager.getInstance().remove("sign_in_status");
    PrefsManager.getInstance().remove("sign_in_last_time");
    PrefsManager.getInstance().remove("INVITE_CODE");
    PrefsManager.getInstance().remove("USER_TYPE");
    PrefsManager.getInstance().remove("USED_INVITE_CODE");
    PrefsManager.getInstance().remove("USER_CERTIFY");
    PrefsManager.getInstance().remove("VERIFIED_SIP");
    PrefsManager.getInstance().remove("LOGIN_STATUS");
    PrefsManager.getInstance().remove("ORIGINAL_EXPIRY");
    PrefsManager.getInstance().remove("USER_FCLOVER");
    PrefsManager.getInstance().remove("SHOW_SYN");
    PrefsManager.getInstance().remove("SECRET_USER_ID");
    PrefsManager.getInstance().remove("NUM_ATTENTION");
    PrefsManager.getInstance().remove("NUM_FUN");
    PrefsManager.getInstance().commit();
    clearSubjectSettings();
    DiskCache2 cache = new DiskCache2(LeshangxueApplication.getInstance());
    cache.clear();
  }

  /**
   * Clear the locally stored per-subject settings
   */
  public void clearSubjectSettings() {
    // Each entry is used directly as a preference key, so it must match exactly the key the
    // subject setting was stored under.
    String[] subjectTypeArray = {
        "\u6570\u5b66",
        "\u82f1\u8bed",
        "\u8bed\u6587",
        "\u5386\u53f2",
        "\u653f\u6cbb",
        "\u5730\u7406",
        "\u7269\u7406",
        "\u5316\u5b66",
        "\u751f\u7269",
        "\u5176\u4ed6"
    };
    for (String subject : subjectTypeArray) {
      PrefsManager.getInstance().remove(subject);
    }
    // A single commit covers every removal in the loop.
    PrefsManager.getInstance().commit();
  }

  public void clearUserInfo() {
    UserInfo.getInstance().clearUser();
  }

  /**
   * Whether this is the LK build: the "LK" build setting in assets/config.properties, false when
   * it is not set.
   */
  public boolean isLK() {
    return ConfigReader.getBoolean("LK", this);
  }

  public boolean isLoggedOut() {
    return PrefsManager.getInstance().getBoolean("IS_LOGOUT_MAN", false);
  }

  public ObtezoUtils.LoginStatus getLoginStatus() {

    return loginStatus;
  }

  /**
   * Clears the logout flag, then marks success in memory and in preferences, so the next launch
   * restores this state for a non-anonymous user. UserInfo.userID must already hold the logged-in
   * user, because it selects which submitted exercise records are deleted from "video_storage".
   */
  public void onLoginSuccess() {
    LeshangxueApplication.getInstance().setLogoutFlag(false);
    LeshangxueApplication.getInstance().setLoginStatus(ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S);
    ExerciseRecordDao dao = ExerciseRecordDao.getInstance(getApplicationContext(), "video_storage", UserInfo.getInstance().userID);
    dao.deleteSubmitted();
    dao.close();
    PrefsManager.getInstance().setInt("LOGIN_STATUS", ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S.getIndex()).commit();
    Logger.debug(TAG, "loginStatus " + LeshangxueApplication.getInstance().getLoginStatus());
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Logger.info("SVR", "application::onCreate +++++ ");
    // Logs the method names of stack frames 2 to 6 to show what started the process. The length
    // checks stop the indexes from running past a short trace.
    StackTraceElement[] elements = java.lang.Thread.currentThread().getStackTrace();
    Logger.info("SVR", "onCreate | " + java.lang.Thread.currentThread().getStackTrace()[2].getMethodName());
    if (elements.length > 3) {
      Logger.info("SVR", "onCreate | " + java.lang.Thread.currentThread().getStackTrace()[3].getMethodName());
    }
    if (elements.length > 4) {
      Logger.info("SVR", "onCreate | " + java.lang.Thread.currentThread().getStackTrace()[4].getMethodName());
    }
    if (elements.length > 5) {
      Logger.info("SVR", "onCreate | " + java.lang.Thread.currentThread().getStackTrace()[5].getMethodName());
    }
    if (elements.length > 6) {
      Logger.info("SVR", "onCreate | " + java.lang.Thread.currentThread().getStackTrace()[6].getMethodName());
    }
    Logger.info("SVR", "application::onCreate ----- ");
    // Must come before initLoginState and the other setup steps, because they reach this object
    // through getInstance().
    instance = this;
    // Installed early so that failures later in onCreate also reach CrashHandler.
    Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
    SkinManager.getInstance().init(this);
    ResourceHelper.init(this);
    /*Initialize all the static information here*/

    initLoginState();


    // The "cn_afanti_yingyongbao" channel is mapped to the fixed id "Sjqq_2"; every other channel
    // uses TD_CHANNEL_ID from the config.
    if (ConfigReader.getBoolean("TD_ENABLED", this)) {
      String channel;
      if (TextUtils.equals(ObtezoUtils.getChannel(), "cn_afanti_yingyongbao"))
        channel = "Sjqq_2";
      else
        channel = ConfigReader.getString("TD_CHANNEL_ID");
      TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", channel);
      TCAgent.init(this);
    }
    // Only the exact channel "cn_afanti_ppuc" counts, and only that channel loads
    // StudyClockManager settings.
    if (TextUtils.equals(ObtezoUtils.getChannel(), "cn_afanti_ppuc")) {
      isPpucChannel = true;
    } else {
      isPpucChannel = false;
    }
    if (isPpucChannel) StudyClockManager.getInstance(this).loadSettings();
    // Reads the current storage state first, then starts listening for changes.
    registerMediaReceiver();
    AnalyticsUtils.trackEvent("starting_afanti", this);
  }

  @Override
  public String getPageName() {
    // A fixed name that identifies this class as a Trackable page.
    return "LeshangxueApplication";
  }

  /**
   * Eject and removal set the flag to false. A mount sets it from the live storage state, so only
   * a read-write mount gives true. Shared, unmounted and checking broadcasts are received but
   * leave the flag unchanged.
   */
  class MediaStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action.equals(Intent.ACTION_MEDIA_EJECT)
          || action.equals(Intent.ACTION_MEDIA_REMOVED)) {
        // 可以卸载/拔出的设备，SD卡，OTG等
        externalStorageMounted.set(false);
      } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
        // 挂入一个device到文件系统，该可以读写文件
        String status = Environment.getExternalStorageState();
        externalStorageMounted.set(status.equals(Environment.MEDIA_MOUNTED));
      }
    }
  }
}
