/*
 * Singleton that sends login forms for phone and password, WeChat code or QQ token through
 * NetworkManager. Each login method first writes its inputs, URL and listeners into shared
 * instance fields, then calls buildRequest, which reads those fields. That write must come before
 * the build, and overlapping calls on the one instance share the same fields. buildRequest also
 * adds the install id and the ids from a local exercise record store. LogInterceptor saves the
 * cookies of each response, and loginSync wraps the password login in a blocking future.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import okhttp3.Interceptor;
import okhttp3.Request;

public class LoginApi {
    private static final String TAG = "LoginAPI";
    /**
     * These values persist between calls. buildRequest reads telephone, password and url, but
     * source, accessToken, openId and weixinCode are not read by it. The third-party methods add
     * those as params themselves.
     */
    private String telephone = "";
    private String password = "";
    private String source = "";
    private String accessToken = "";
    private String openId = "";
    private String weixinCode = "";
    private String url = "";

    private Response.Listener<String> successListener;
    private Response.ErrorListener errorListener;

    private LoginApi() {
    }

    public static LoginApi getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call. JVM class initialisation makes that creation thread-safe.
     */
    static class SingletonHolder {
        public static LoginApi instance = new LoginApi();
    }

    private FormRequest2.Builder buildRequest(){
        // Opens the exercise record store for the current user, reads the searched ids, and closes
        // it before the request is built.
        ExerciseRecordDao exerciseRecordDao = ExerciseRecordDao.getInstance(LeshangxueApplication.getInstance(), "video_storage", UserInfo.getInstance().userID);
        String searchedIds = exerciseRecordDao.getSearchedIds();
        exerciseRecordDao.close();
        String installId = UserInfo.getInstance().getInstallId();
        Logger.debug(TAG, "phone num " + telephone);
        FormRequest2.Builder builder = new FormRequest2.Builder();
        // A null install id or null searched ids are sent as "". Caching is off, and responses
        // pass through LogInterceptor.
        builder.setUrl(url)
                .addParam("telephone_num", telephone)
                .addParam("password", password)
                .addParam("install_id", null == installId ? "": installId)
                .addParam("searched_ids", null == searchedIds ? "" : searchedIds)
                .setShouldCache(false)
                .setInterceptor(new LogInterceptor())
                .setListener(successListener)
                .setErrorListener(errorListener);
        return builder;
    }

    /**
     * Blocks the calling thread until the future gets a response or an error. It returns null when
     * interrupted or when the request fails.
     */
    public String loginSync(String phoneNum, String password){
        RequestFuture<String> future = RequestFuture.newFuture();
        loginWithPassword(phoneNum, password, future, future);
        String response = null;
        try {
            response = future.get();
        } catch (InterruptedException e) {
            Logger.verbose(TAG, "Interrupted exception " + e);
        } catch (ExecutionException e) {
            Logger.verbose(TAG, "Execution exception " + e);
        }
        return response;
    }

    // Saves the cookies of each login response under the request's URL.
    public class LogInterceptor implements Interceptor{
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The key is the full URL string, query included, so URLs that differ only in query
            // get separate entries.
            String cacheKey = request.url().toString();
            okhttp3.Response response = chain.proceed(request);
            CookieManager2.saveResponseCookies(response.headers(), cacheKey);
            return response;
        }
    }

    /**
     * Clears telephone and password, so a previous password login's values are not sent in this
     * form.
     */
    public void loginWeixin(String code, Response.Listener<String> successCallback, Response.ErrorListener errorListener1) {
        telephone = "";
        password = "";
        source = "weixin";
        weixinCode = code;
        url = ObtezoUtils.DEFAULT_HOST + "/third_login/";
        successListener = successCallback;
        errorListener = errorListener1;

        // Must follow the field writes above, because buildRequest picks up url and the listeners
        // from them.
        FormRequest2.Builder builder = buildRequest();
        FormRequest2 request = builder.addParam("source", "weixin")
                .addParam("code", code)
                .build();
        NetworkManager.getInstance().addRequest(request);
    }

    /**
     * Does not reset source or the third-party fields. The form carries only the params that
     * buildRequest adds.
     */
    public void loginWithPassword(String phoneNum, String pwd, Response.Listener<String> successCallback,
                                         Response.ErrorListener errorListener1) {
        telephone = phoneNum;
        password = pwd;
        url = ObtezoUtils.DEFAULT_HOST + "/do_login/";
        successListener = successCallback;
        errorListener = errorListener1;

        FormRequest2.Builder builder = buildRequest();
        FormRequest2 request = builder.build();
        NetworkManager.getInstance().addRequest(request);
    }


    /**
     * As with WeChat, any earlier telephone and password values are cleared first.
     */
    public void loginQq(String accessToken1,String openid1, Response.Listener<String> successCallback,
                               Response.ErrorListener errorListener1) {
         telephone = "";
         password = "";
         source = "qq";
         accessToken = accessToken1;
         openId = openid1;
         url = ObtezoUtils.DEFAULT_HOST + "/third_login/";
         successListener = successCallback;
         errorListener = errorListener1;
        Logger.debug(TAG, "openid " + openId);
        // The shared form gets source, access_token and openid added on top of the cleared
        // telephone and password.
        FormRequest2.Builder builder = buildRequest();
        FormRequest2 request = builder.addParam("source", "qq").addParam("access_token", accessToken1)
                .addParam("openid", openId)
                .build();
        NetworkManager.getInstance().addRequest(request);
    }


}
