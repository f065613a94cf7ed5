/*
 * Keeps the static whiteboard switch in step with the server's global parameters. reset fetches
 * them on a background thread, and saveParams stores every simple value under its own key.
 * applySaved, posted back to the main looper, then reloads enabled from the stored preference.
 * Screens reach these steps through the singleton's start/stop or a throwaway instance's
 * init/apply, which only forward to them. Because applySaved only reads preferences, stop picks up
 * values the fetch has already saved even if its main-thread post has not run yet.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obtezo.zuoyeshenqi.afanti.utils.ConfigBase;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 辅导（白板）开关。服务器的全局参数（/get_global_param/）决定是否显示辅导 tab 和白板入口，
 * 以及白板的其他设置（whiteborad_*）；取到的参数按原名存入 PrefsManager，enabled 随之更新。
 * 启动页用 getInstance(ctx).start()/stop()，从快捷方式直接打开的拍照页用 create(act).init()/apply()，
 * 登录后用 reset()/onLogin() 重新获取。
 */
public class CourseFlag {
    private static final String TAG = "CourseFlag";

    /**
     * 是否显示辅导 tab 及白板入口，保存在 ObtezoUtils.SHOW_WHITEBOARD_KEY。
     */
    public static boolean enabled = false;

    /**
     * Process-wide instance, built from the application context so no activity is kept.
     */
    private static CourseFlag instance;
    /**
     * Bound to the main looper, so applySaved and any TabUpdateEvent it posts run on the UI
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;

    private CourseFlag(Context context) {
        this.context = context;
    }

    public static synchronized CourseFlag getInstance(Context context) {
        if (instance == null) {
            instance = new CourseFlag(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Not cached: each call returns a new instance holding the given context. Its init and apply
     * act on the same static state as the singleton's methods.
     */
    public static CourseFlag create(Context context) {
        return new CourseFlag(context);
    }

    /**
     * 读出上次保存的开关。
     */
    public static void init(Context context) {
        // The context argument is not used; the value comes from PrefsManager.
        applySaved();
    }

    /**
     * 在后台重新获取全局参数，保存后更新开关。
     */
    public static void reset() {
        // The network call stays off the caller's thread; the thread is named with TAG.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A failed or rejected fetch leaves enabled and the stored values unchanged.
                if (saveParams(ConnectionManager.getInstance().getGlobalParam())) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            applySaved();
                        }
                    });
                }
            }
        }, TAG).start();
    }

    public static void onLogin() {
        reset();
    }

    private static void applySaved() {
        boolean was = enabled;
        // A missing key reads as false, so the whiteboard stays hidden until a fetch has saved the
        // key.
        enabled = PrefsManager.getInstance().getBoolean(ObtezoUtils.SHOW_WHITEBOARD_KEY, false);
        // The event is posted only on change: false to true posts one TabUpdateEvent, true to true
        // posts none.
        if (was != enabled) {
            // 主页监听它重建 tab
            EventBus.getDefault().post(new TabUpdateEvent());
        }
    }

    /**
     * 回复为 [{"status":0,"msg":""}, {参数名: 值, ...}]；布尔、整数、字符串按原名保存，personality 另存。
     */
    private static boolean saveParams(String response) {
        // A null response counts as failure.
        if (response == null) {
            return false;
        }
        try {
            JSONArray array = new JSONArray(response);
            // A non-zero status stops before anything is stored.
            if (array.getJSONObject(0).getInt("status") != 0) {
                return false;
            }
            JSONObject params = new JSONObject(array.getString(1));
            PrefsManager prefs = PrefsManager.getInstance();
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // For {"a":true,"b":3,"c":1.5}, a is stored as a boolean and b as an int. c is a
                // Double, which no branch takes, so it is skipped, as are arrays, JSON null and
                // nested objects other than personality.
                Object value = params.get(key);
                if (value instanceof Boolean) {
                    prefs.setBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    prefs.setInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    prefs.setLong(key, (Long) value);
                } else if (value instanceof String) {
                    prefs.setString(key, (String) value);
                } else if (value instanceof JSONObject && key.equals("personality")) {
                    savePersonality((JSONObject) value);
                }
            }
            // Committed once after the loop. An exception earlier returns false without reaching
            // this commit.
            prefs.commit();
            return true;
        } catch (Exception e) {
            Logger.verbose(TAG, "saveParams, error: " + e);
            return false;
        }
    }

    /**
     * “我的”页各行的配置（personality）存入 CONFIG_SP_PERSONALITY，有变化时 ConfigBase 发出 ACTION_PERSONALITY。
     */
    private static void savePersonality(JSONObject values) throws Exception {
        ConfigBase config = new ConfigBase("PERSONALITY", ConfigBase.Straterty.ROOT);
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = values.get(key);
            // An Integer is kept as an int; Long, Double, Boolean and anything else is stored as
            // its String.valueOf text.
            if (value instanceof Integer) {
                config.putInt(key, (Integer) value);
            } else {
                config.putString(key, String.valueOf(value));
            }
        }
    }

    /**
     * 启动时：读出保存的开关，并在后台更新。
     */
    public void start() {
        // The order matters: the saved value is applied at once, so the screen sees the last known
        // switch, and only then does the refresh start.
        init(context);
        reset();
    }

    public void init() {
        // Alias of start for the shortcut photo screen.
        start();
    }

    /**
     * 离开启动页时：按已保存的参数定下开关，使接下来的主页用上最新的值。
     */
    public void stop() {
        // Does not wait for reset; if the fetch has not saved yet, the previously stored value
        // stays.
        applySaved();
    }

    public void apply() {
        // Alias of stop.
        stop();
    }
}
