/*
 * Forwards app startup steps to other helpers and keeps no state of its own. Push and crash
 * reporting are started from a Context alone. initServices also reads the current user id from
 * UserInfo to open that user's exercise record database and hand it to analytics.
 */
package unnamed;

import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.receiver.ObtezoBaiduReceiver;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

/**
 * 统一管理启动应用的初始化
 */
public class AppInitHelper {

    /**
     * 获取应用名称
     */
    public static String getAppName() {
        // Reads the name through the application singleton, so no Context is needed, but that
        // instance must already exist.
        return LeshangxueApplication.getInstance().getResources().getString(R.string.app_name);
    }

    /**
     * 获取LejentUtils中的值
     */
    public static String getObtezoUtilsValue() {
        return ObtezoUtils.getChannel();
    }

    /**
     * 注册receiver
     */
    public static void registerReceiver(Context context) {
        ObtezoBaiduReceiver.resetUid(context);
    }

    /**
     * 初始化应用支持相关(推送 异常日志收集)
     */
    public static void initAppSupport(Context context) {
        PushStarter.start(context);
        CrashReporter.init(context);
    }

    /**
     * 应用启动
     */
    public static void onAppStart(Context context) {
    }

    /**
     * 初始化应用服务
     */
    public static void initServices(Context context) {
        // Restarts push, then opens the exercise record helper keyed by the tma_id string and the
        // current user id, and binds that helper's database to AnalyticsUtils.
        PushStarter.restart(context);
        ExerciseRecordDbHelper recordHelper = ExerciseRecordDao.getHelper(
                context,
                context.getResources().getString(R.string.tma_id),
                UserInfo.getInstance().getUserId2());
        AnalyticsUtils.bind(recordHelper.getDatabase());
    }


}
