/*
 * Reaches an optional offer-wall SDK class only through reflection, so the app still runs when
 * that class is not on the classpath. Each action looks the class up by name, fetches a public
 * one-parameter method, gets an instance from the static getInstance(Context), and then invokes
 * init, setUserId or show on it. A missing class or method, or a failed invocation, is logged or
 * printed and becomes a null result or a skipped call. initAndSetUserId runs init first and then
 * sets the user id taken from UserInfo.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DuoMengReflectionHelper {
    public static final String TAG = "DuoMengUtil";

    /**
     * The class is looked up again on each call. Null means the SDK class is absent;
     * isSdkAvailable relies on this, and getDOWMethod then finds no method.
     */
    public static Class getDOWClass() {
        Class clazz = null;
        try {
            clazz = Class.forName("cn.dow.android.DOW");
        } catch (ClassNotFoundException e) {
            Logger.debug(TAG, "ClassNotFoundException");
        }
        return clazz;
    }

    /**
     * Finds only public methods that take exactly one parameter of the given type. It returns null
     * when the class or the method is missing, and callers then skip the invocation.
     */
    public static Method getDOWMethod(String name, Class parameter) {
        Method method = null;
        Logger.debug(TAG, "getDOWMethod " + name);
        try {
            Class DOW = getDOWClass();
            if (DOW != null) {
                method = DOW.getMethod(name, new Class[]{parameter});
            }
        } catch (NoSuchMethodException e) {
            Logger.debug(TAG, "NoSuchMethodException " + name);
        }
        return method;
    }

    /**
     * Does nothing when the secret id from UserInfo is null or empty.
     */
    public static void setUserIdIfPresent(Context context) {
        if (!TextUtils.isEmpty(UserInfo.getInstance().getSecretId())) {
            setUserIdForContext(context, UserInfo.getInstance().getSecretId());
        }
    }

    public static void setUserIdForContext(Context context, String userId) {
        Logger.debug(TAG, "setUserId  " + userId);
        Object dowInstance = getDOWInstance(context);
        callSetUserId(dowInstance, userId);
    }

    /**
     * Passes an empty string as the init argument. Nothing happens when the method or the instance
     * is null.
     */
    public static void callInit(Object object) {
        Method init = getDOWMethod("init", String.class);
        if (init != null) {
            if (object != null) {
                try {
                    init.invoke(object, new Object[]{""});
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * The analytics event is sent only after show returns without an exception, and only when the
     * context is a BackActionBarActivity.
     */
    public static void callShow(Object object, Context context) {
        Method show = getDOWMethod("show", Context.class);
        if (show != null) {
            if (object != null) {
                try {
                    show.invoke(object, new Object[]{context});
                    if (context instanceof BackActionBarActivity) {
                        AnalyticsUtils.trackEvent("try_call_duomeng_offerwall", (BackActionBarActivity) context);
                    }
                } catch (IllegalAccessException e) {
                    Logger.debug(TAG, "IllegalAccessException ");
                } catch (InvocationTargetException e2) {
                    Logger.debug(TAG, "InvocationTargetException ");
                }
            }
        }
    }

    public static void callSetUserId(Object object, String userId) {
        Method setUserId = getDOWMethod("setUserId", String.class);
        if (setUserId != null) {
            if (object != null) {
                try {
                    setUserId.invoke(object, new Object[]{userId});
                } catch (IllegalAccessException e) {
                    Logger.debug(TAG, "IllegalAccessException ");
                } catch (InvocationTargetException e2) {
                    Logger.debug(TAG, "InvocationTargetException ");
                }
            }
        }
    }

    /**
     * Init must run on the instance before the user id is set. Each step obtains the instance
     * again through getInstance.
     */
    public static void initAndSetUserId(Context context) {
        callInit(getDOWInstance(context));
        setUserIdIfPresent(context);
    }

    public static boolean isSdkAvailable() {
        return getDOWClass() != null;
    }

    public static void showOfferWall(Context context) {
        callShow(getDOWInstance(context), context);
    }

    /**
     * getInstance is invoked with a null receiver, so it must be static on the SDK class. The
     * result is null when the method is missing or the call fails, and the call helpers then do
     * nothing.
     */
    public static Object getDOWInstance(Context context) {
        Object invoke = null;
        Method getInstance = getDOWMethod("getInstance", Context.class);
        if (getInstance != null) {
            try {
                invoke = getInstance.invoke(null, new Object[]{context});
            } catch (IllegalAccessException e) {
                Logger.debug(TAG, "IllegalAccessException ");
            } catch (InvocationTargetException e2) {
                Logger.debug(TAG, "InvocationTargetException ");
            }
        }
        return invoke;
    }
}
