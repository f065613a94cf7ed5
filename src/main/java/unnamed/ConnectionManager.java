/*
 * Singleton HTTP gateway to the app's backend. Each public method builds one request for one
 * server endpoint (a form-encoded POST, a multipart upload or a GET with a query string), sends it
 * and returns the raw body text or a numeric status. Requests run either on the shared client that
 * initClient builds once, or on a fresh client from newHttpClient; both load the stored session
 * cookies unless the application reports a logged-out state. Most bodies pass through
 * readResponseWithCharset. It turns a non-200 status into ServerException and, when the Date
 * header or the decoded body shows an expired session, logs in again, reloads cookies and may
 * replay the request once. Almost every method catches its own exceptions and logs them, so
 * callers see failure as null or an error code, and all calls block the calling thread.
 */
package unnamed;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.network.ServerException;
import com.obtezo.zuoyeshenqi.afanti.utils.Code;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.umeng.socialize.net.utils.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every call does blocking network I/O, so on Android it must run off the main thread, for example
 * through execute2. The shared client uses a thread-safe connection manager capped at 10
 * connections, so several threads may call into the one instance at the same time.
 */
public class ConnectionManager {
    /**
     * Connect timeout in milliseconds (30 s). It applies to the shared client, to clients from
     * createHttpClient and to the QQ and Weibo profile lookups.
     */
    public static final int CONNECTION_TIMEOUT_MS = 30000;
    /**
     * Read timeout in milliseconds (50 s). A response that stalls longer than this ends in a
     * SocketTimeoutException, which most methods log before returning null.
     */
    public static final int SOCKET_TIMEOUT_MS = 50000;
    private static final String TAG = "ConnectionManager";

    /**
     * Shared client built by initClient. It stays null if construction throws there; every later
     * call through it then throws NullPointerException, which most methods catch and log.
     */
    private DefaultHttpClient client;
    /**
     * Cookie list last read from CookieManager2 by addCookiesToClient. Each call overwrites it,
     * and nothing else in this class reads it.
     */
    private List<Cookie> cookies = null;

    /**
     * Fixed thread pool behind execute2. initClient creates it, and execute2 creates it again if
     * it is still null.
     */
    private ExecutorService executor;
    /**
     * Thread count for the pool. It is set to 10 only when initClient gets past building the
     * client and loading cookies; otherwise it keeps the int default.
     */
    private int poolSize;

    /**
     * Private, so the only instance is the one InstanceHolder creates. All client setup happens
     * here exactly once.
     */
    private ConnectionManager() {
        initClient();
    }

    /**
     * Returns the single instance. The JVM initialises InstanceHolder on the first call, so the
     * manager is created lazily and only once, even if several threads make that first call
     * together.
     */
    public static ConnectionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Reads the body in the charset the entity declares, or in the library default when it
     * declares none. Status checks and session handling are done by readResponseWithCharset.
     */
    private String readResponse(HttpResponse response, DefaultHttpClient prevClient, HttpRequestBase originalReq) throws Exception {
        return readResponseWithCharset(response, prevClient, originalReq, null);
    }

    /**
     * Turns a response into its body text and handles session expiry. prevClient and originalReq
     * say where a replay happens, so callers pass the client whose cookies should be refreshed.
     * Several callers execute on a fresh client but pass this.client here, and in that case any
     * replay runs on the shared client.
     */
    private String readResponseWithCharset(HttpResponse response, DefaultHttpClient prevClient, HttpRequestBase originalReq, String charset) throws Exception {
        HttpEntity entity = response.getEntity();
        int statusCode = response.getStatusLine().getStatusCode();
        String result = null;
        // Any status other than 200 ends here, including other 2xx codes. Consuming the entity
        // releases the pooled connection before the status is thrown. Example: a 500 reply throws
        // ServerException with the message "500".
        if (statusCode != 200) {
            entity.consumeContent();
            throw new ServerException("" + statusCode);
        }

        // A null or empty charset lets EntityUtils take the charset from Content-Type or use its
        // own default. A non-empty one is used only when the response declares no charset.
        if (TextUtils.isEmpty(charset)) {
            result = EntityUtils.toString(entity);
        } else {
            result = EntityUtils.toString(entity, charset);
        }

        // The Date header is used only for the expiry test below. When it is missing, that test is
        // skipped and only the decoded body status can trigger a re-login.
        Header dateHeader = response.getFirstHeader("Date");
        if (dateHeader == null) {
            Logger.info(TAG, "Http response does not contains date header.");
        }

        // Session looks expired: log in again, restore the cookies and, if the server rejected the request, retry it once.
        if (((dateHeader != null) && SessionManager.getInstance().isExpiredByDate(dateHeader.getValue()))
                || (1 == StatusDecoder.getFirstStatus(result))) {
            // Worked cases. If Date is expired, the body status is 1 and autoLogin succeeds,
            // cookies are reloaded, the request is replayed and the replay's body is returned. If
            // Date is expired but the status is not 1, cookies are reloaded and the original body
            // is returned. If autoLogin fails, the original body comes back unchanged.
            if (SessionManager.getInstance().autoLogin()) {
                // Replaces prevClient's whole cookie store with the cookies saved after the new
                // login, so the replay carries the fresh session.
                addCookiesToClient(prevClient);
                if (1 == StatusDecoder.getFirstStatus(result)) {
                    // Only one replay happens. The second body is not checked for expiry again, so
                    // a repeated status 1 goes back to the caller as it is.
                    response = prevClient.execute(originalReq);
                    entity = response.getEntity();
                    statusCode = response.getStatusLine().getStatusCode();
                    // The replay follows the same non-200 rule as the first read. Its
                    // ServerException propagates to the caller's catch block.
                    if (statusCode != 200) {
                        entity.consumeContent();
                        throw new ServerException("" + statusCode);
                    }

                    if (TextUtils.isEmpty(charset)) {
                        result = EntityUtils.toString(entity);
                    } else {
                        result = EntityUtils.toString(entity, charset);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Each add* helper appends to the caller's list in place. UrlEncodedFormEntity encodes the
     * list in order, so fields appear in the body in the order the helpers are called.
     */
    private void addInstallId(List<NameValuePair> params) {
        params.add(new BasicNameValuePair("install_id", UserInfo.getInstance().getInstallId()));
    }

    private void addVersion(List<NameValuePair> params) {
        params.add(new BasicNameValuePair("version", getAppVersion()));
    }

    /**
     * Platform tag sent with most requests. The same literal is also written inline in several
     * methods and in addSignedParams, so changing it here alone leaves those unchanged.
     */
    private void addPlatform(List<NameValuePair> params) {
        params.add(new BasicNameValuePair("platform", "a"));
    }

    /**
     * Constant terminal type. Only the teacher-list, mixed-list, assign-tutor and smart-recommend
     * requests add it.
     */
    private void addTerminalType(List<NameValuePair> params) {
        params.add(new BasicNameValuePair("terminal_type", "2"));
    }

    /**
     * Device identifier obtained through DisplayUtils, using the application object as the
     * context.
     */
    private void addImei(List<NameValuePair> params) {
        params.add(new BasicNameValuePair("imei", DisplayUtils.getImei(LeshangxueApplication.getInstance())));
    }

    /**
     * Adds three fields: random_para_name, a field whose name is randomParaName itself, and
     * signature. Each Code call takes the previous call's output as input, so the order getA,
     * getB, getC cannot change.
     */
    private void addSignedParams(List<NameValuePair> params) {
        String installId = UserInfo.getInstance().getInstallId();
        final String platform = "a";
        String version = getAppVersion();
        Code code = new Code();

        // Get Signature parameters.
        String randomParaName = code.getA(System.currentTimeMillis(), installId, platform, version);
        String randomParaValue = code.getB(System.currentTimeMillis(), installId, platform, version,
                randomParaName);
        String signature = code.getC(System.currentTimeMillis(), installId, platform, version, randomParaName,
                randomParaValue);

        // Add post parameters.
        params.add(new BasicNameValuePair("random_para_name", randomParaName));
        // This field's name is whatever getA returned. The random_para_name field just above
        // carries that same name in the same body.
        params.add(new BasicNameValuePair(randomParaName, randomParaValue));
        params.add(new BasicNameValuePair("signature", signature));
    }

    /**
     * Returns the library's default SSL socket factory, or null if obtaining it throws. With null,
     * callers register no https scheme, so https URLs cannot be executed on that client.
     */
    private SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory sslFactory = null;
        try {
            sslFactory = SSLSocketFactory.getSocketFactory();
        } catch (Exception e) {
            Logger.verbose(TAG, "getSSLSocketFactory, error " + e);
        }
        return sslFactory;
    }

    /**
     * Builds the shared client once, from the constructor. Any exception is only logged, which
     * leaves client, executor and poolSize at whatever had been set before the failure.
     */
    private void initClient() {
        try {
            SchemeRegistry registry = new SchemeRegistry();
            // Default ports per scheme: 80 for plain http here, 443 for https below.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

            SSLSocketFactory sslFactory = createSslSocketFactory();
            if (sslFactory != null) {
                registry.register(new Scheme("https", sslFactory, 443));
            }

            // The user agent comes from UserAgentBuilder's cache. When it is null, the library's
            // default agent is sent until updateUserAgent or updateLocation sets one.
            String userAgent = UserAgentBuilder.getCachedUserAgent();
            // create an HttpClient with the ThreadSafeClientConnManager.
            // This connection manager must be used if more than one thread will
            // be using the HttpClient.
            HttpParams params = new BasicHttpParams();
            // At most 10 pooled connections in total, shared by every thread that uses this
            // client.
            ConnManagerParams.setMaxTotalConnections(params, 10);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            HttpProtocolParams.setHttpElementCharset(params, HTTP.UTF_8);
            if (userAgent != null) {
                HttpProtocolParams.setUserAgent(params, userAgent);
            }

            // Local copies of the public constants, used only for the two calls below.
            final int connectionTimeoutMs = CONNECTION_TIMEOUT_MS;
            final int socketTimeoutMs = SOCKET_TIMEOUT_MS;
            HttpConnectionParams.setConnectionTimeout(params, connectionTimeoutMs);
            HttpConnectionParams.setSoTimeout(params, socketTimeoutMs);

            // A thread-safe manager lets the single shared client serve pool threads and direct
            // callers concurrently, within the 10-connection cap.
            ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, registry);
            client = new DefaultHttpClient(cm, params);
            // make sure "http.protocol.handle-redirects" is set to true
            client.getParams().setParameter("http.protocol.handle-redirects", true);
            // Session cookies are loaded only while the app is not marked logged out. Otherwise
            // the client starts with the library's empty cookie store.
            if (!LeshangxueApplication.getInstance().isLoggedOut()) {
                addCookiesToClient(client);
            }

            // The pool size equals the 10-connection cap, so the pool cannot run more requests at
            // once than there are pooled connections.
            poolSize = 10;
            executor = Executors.newFixedThreadPool(poolSize);
        } catch (Exception e) {
            Logger.verbose(TAG, "initing error: " + e.toString());
        }
    }


    /**
     * SSL socket factory whose sockets come from its own TLS context. That context is initialised
     * with a single ClientTrustManager, which receives this factory and the owning manager. As an
     * inner class, each instance also holds a reference to the outer ConnectionManager.
     */
    class TrustingSSLSocketFactory extends SSLSocketFactory {
        /**
         * Created during field initialisation, before the constructor body runs.
         * getInstance("TLS") can throw NoSuchAlgorithmException, which is why the constructor
         * declares it.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TrustingSSLSocketFactory(KeyStore trustStore)
                throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            // super(trustStore) sets up the parent's state. Both createSocket overrides below
            // bypass the parent and take sockets from sslContext instead.
            super(trustStore);

            TrustManager tm = new ClientTrustManager(this, ConnectionManager.this);
            // No key managers and the default source of randomness are passed, so only trust
            // decisions differ from a default TLS context.
            sslContext.init(null, new TrustManager[]{ tm }, null);
        }

        /**
         * Layers TLS over an existing connected socket. autoClose decides whether closing the TLS
         * socket also closes the underlying one.
         */
        @Override
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException, UnknownHostException {
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }

    /**
     * Reads an app string resource by its numeric id. The result fills the version field of most
     * requests and is an input to the signing calls.
     */
    private String getAppVersion() {
        return LeshangxueApplication.getInstance().getResources().getString(2131165529);
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first touched, and only getInstance
     * touches it here.
     */
    static class InstanceHolder {
        static ConnectionManager INSTANCE = new ConnectionManager();

        private InstanceHolder() {
        }
    }

    /**
     * Posts phone and password to the login endpoint on the shared client. On 200, returns the
     * status decoded from the first element of the JSON array body. Any other HTTP status gives
     * 1007; a malformed body 6; encoding, I/O and parse errors 5, 1 and 3. A MalformedURLException
     * leaves the initial 0, since that catch assigns nothing. Cookies in the reply are stored in
     * the shared client's cookie store.
     */
    public int login(String phoneNumber, String password) {
        int status = 0;
        try {
            HttpPost request = new HttpPost(ObtezoUtils.DEFAULT_HOST + "/do_login/");

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("phone", phoneNumber));
            params.add(new BasicNameValuePair("password", password));
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

            // The response is read directly, not through readResponse, so a status meaning an
            // expired session triggers no automatic re-login here.
            HttpResponse response = client.execute(request);
            HttpEntity responseEntity = response.getEntity();
            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == 200) {
                Logger.error("HTTPResponse", "200");
                String value = EntityUtils.toString(responseEntity, HTTP.UTF_8);
                Logger.error("registerSSO", value);
                JSONArray array = new JSONArray(value);
                // Only element 0 of the array is decoded into the status. Any later elements are
                // ignored by this method.
                status = StatusDecoder.getStatus(array.getString(0));
            } else {
                Logger.error("HTTPResponse", "" + response.getStatusLine().getStatusCode());
                // Consuming the unused body returns the connection to the pool. Without it,
                // repeated failures could use up the 10 pooled connections.
                responseEntity.consumeContent();
                status = 1007;
            }
        } catch (JSONException e) {
            status = 6;
        } catch (MalformedURLException e) {
            Logger.verbose("registerSSO UserInfoCollectorMalformedURLException", e.toString());
        } catch (UnsupportedEncodingException e) {
            Logger.verbose("registerSSO UnsupportedIOException", e.toString());
            status = 5;
        } catch (IOException e) {
            Logger.verbose("registerSSO registerSSOIOException", e.toString());
            status = 1;
        } catch (ParseException e) {
            Logger.verbose("registerSSO ParseException", e.toString());
            status = 3;
        }

        return status;
    }

    /**
     * Same flow as login, against the register endpoint. The status starts at 1006; errors map to
     * 1010, 1005, 1001 and 1003; a non-200 reply gives 1007. A malformed JSON body leaves 1006,
     * because that catch assigns nothing.
     */
    public int register(String username, String source, String installId) {
        int status = 1006;
        try {
            Logger.debug(TAG, "register");
            HttpPost request = new HttpPost(ObtezoUtils.DEFAULT_HOST + "/do_register/");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_name", username));
            params.add(new BasicNameValuePair("source", source));
            params.add(new BasicNameValuePair("install_id", installId));
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

            HttpResponse response = client.execute(request);
            HttpEntity responseEntity = response.getEntity();
            int responseCode = response.getStatusLine().getStatusCode();

            if (responseCode == 200) {
                Logger.error("HTTPResponse", "200");
                String value = EntityUtils.toString(responseEntity, HTTP.UTF_8);
                Logger.error("register", value);
                JSONArray array = new JSONArray(value);
                status = StatusDecoder.getStatus(array.getString(0));
            } else {
                Logger.error("HTTPResponse", "" + response.getStatusLine().getStatusCode());
                responseEntity.consumeContent();
                status = 1007;
            }
        } catch (JSONException e) {
        } catch (MalformedURLException e) {
            Logger.verbose("register registerMalformedURLException", e.toString());
            status = 1010;
        } catch (UnsupportedEncodingException e) {
            Logger.verbose("register UnsupportedIOException", e.toString());
            status = 1005;
        } catch (IOException e) {
            Logger.verbose("register registerIOException", e.toString());
            status = 1001;
        } catch (ParseException e) {
            Logger.verbose("register ParseException", e.toString());
            status = 1003;
        }

        return status;
    }

    /**
     * Registers with phone number, password and device identifiers on the same endpoint as
     * register. The n argument is accepted but never sent. Status codes follow the same rules as
     * register, and serial is sent as install_serial.
     */
    public int registerWithDevice(String username, String password, String imei, String serial,
                                  String n, String installId) {
        int status = 1006;
        try {
            Logger.debug(TAG, "register");
            HttpPost request = new HttpPost(ObtezoUtils.DEFAULT_HOST + "/do_register/");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("telephone_num", username));
            params.add(new BasicNameValuePair("password", password));
            params.add(new BasicNameValuePair("imei", imei));
            params.add(new BasicNameValuePair("install_serial", serial));
            params.add(new BasicNameValuePair("install_id", installId));
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

            HttpResponse response = client.execute(request);
            HttpEntity responseEntity = response.getEntity();
            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == 200) {
                Logger.error("HTTPResponse", "200");
                String value = EntityUtils.toString(responseEntity, HTTP.UTF_8);
                Logger.error("register", value);
                JSONArray array = new JSONArray(value);
                status = StatusDecoder.getStatus(array.getString(0));
            } else {
                Logger.error("HTTPResponse", "" + response.getStatusLine().getStatusCode());
                responseEntity.consumeContent();
                status = 1007;
            }
        } catch (JSONException e) {
        } catch (MalformedURLException e) {
            Logger.verbose("registerMalformedURLException", e.toString());
            status = 1010;
        } catch (UnsupportedEncodingException e) {
            Logger.verbose("UnsupportedIOException", e.toString());
            status = 1005;
        } catch (IOException e) {
            Logger.verbose("registerIOException", e.toString());
            status = 1001;
        } catch (ParseException e) {
            Logger.verbose("ParseException", e.toString());
            status = 1003;
        }

        return status;
    }


    /**
     * Fetches another user's profile on a fresh client. Returns the body, or null after any
     * failure, including a ServerException from a non-200 reply.
     */
    public String getOtherUserInfo(int otherId) {
        String response = null;
        try {
            HttpPost postRequest = new HttpPost(
                    ObtezoUtils.DEFAULT_HOST + "/get_other_user_info/");

            Logger.debug(TAG, "getting OTHER user info id: " + otherId);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("other_user_id", "" + otherId));

            postRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            // A fresh client has its own pool and its own copy of the stored cookies. Cookies it
            // receives stay in its store and are not written back to the shared client.
            DefaultHttpClient newClient = createHttpClient();
            HttpResponse res = newClient.execute(postRequest);
            response = readResponse(res, newClient, postRequest);
            Logger.debug(TAG, "getting other user info, " + response);
        } catch (Exception e) {
            Logger.verbose(TAG, "getting other user info, ERROR: " + e.toString());
        }

        return response;
    }

    /**
     * Changes the follow state for userId. cancel is added only when isCancel is positive, so 0 or
     * a negative value leaves that field out of the body.
     */
    public String changeAttentionStatus(int userId, int isCancel) {
        String response = null;
        try {
            Logger.debug(TAG, "changeAttentionStatus");

            HttpPost request = new HttpPost(
                    ObtezoUtils.DEFAULT_HOST + "/attention/");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("attentioned_user_id", "" + userId));
            if (isCancel > 0) {
                params.add(new BasicNameValuePair("cancel", "" + isCancel));
            }

            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            // This local client shadows the field. The request runs on a fresh client, while
            // readResponse below gets this.client for any re-login replay.
            DefaultHttpClient client = createHttpClient();
            HttpResponse res = client.execute(request);
            response = readResponse(res, this.client, request);

            Logger.debug(TAG, "changeAttentionStatus, result is " + response);
        } catch (Exception e) {
            Logger.verbose(TAG, "changeAttentionStatus, error: " + e.toString());
        }

        return response;
    }


    /**
     * Lists users in the relationship given by relationType. other_user_id and last_user_id are
     * added only when positive, so passing 0 leaves them out of the body.
     */
    public String getRelatedUsers(int relationType, int otherId, int lastUserId) {
        String response = null;
        try {
            Logger.debug(TAG, "getRelatedUsers");

            HttpPost request = new HttpPost(
                    ObtezoUtils.DEFAULT_HOST + "/get_related_users/");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("relationship_type", "" + relationType));
            if (otherId > 0) {
                params.add(new BasicNameValuePair("other_user_id", "" + otherId));
            }
            if (lastUserId > 0) {
                params.add(new BasicNameValuePair("last_user_id", "" + lastUserId));
            }
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            DefaultHttpClient client = createHttpClient();
            HttpResponse res = client.execute(request);
            response = readResponse(res, client, request);
            Logger.error(TAG, "getRelatedUsers, response is " + response);
        } catch (Exception e) {
            // Resets to null because readResponse may have assigned a value before a later
            // statement threw.
            response = null;
            Logger.verbose(TAG, "getRelatedUsers, Error: " + e.toString());
        }

        return response;
    }

    /**
     * Uses the shared client. offset is sent as comment_type and time as comment_time.
     */
    public String getTeacherCommentList(int userid, int offset, long time) {
        String url = ObtezoUtils.DEFAULT_HOST + "/white_board/wb_get_student_comments/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        addInstallId(params);
        addVersion(params);
        addPlatform(params);
        params.add(new BasicNameValuePair("user_id", "" + userid));
        params.add(new BasicNameValuePair("comment_type", "" + offset));
        params.add(new BasicNameValuePair("comment_time", "" + time));
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "getTeacherCommentList, error: " + e.toString());
        }

        return value;
    }

    /**
     * student_comment is skipped when comment is null. comment_tag_ids is always added, even when
     * tag_ids is null. commentTime is sent as comment_type and level as star.
     */
    public String submitTutorComment(int id, int commentTime, String comment, int level,
                                     String tag_ids) {
        String url = ObtezoUtils.DEFAULT_HOST + "/white_board/wb_submit_tutor_comment/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        addInstallId(params);
        addVersion(params);
        addPlatform(params);
        params.add(new BasicNameValuePair("tutor_record_id", "" + id));
        params.add(new BasicNameValuePair("comment_type", "" + commentTime));
        if (comment != null) {
            params.add(new BasicNameValuePair("student_comment", "" + comment));
        }
        params.add(new BasicNameValuePair("star", "" + level));
        params.add(new BasicNameValuePair("comment_tag_ids", tag_ids));
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "submitTutorComment, error: " + e.toString());
        }

        return value;
    }

    /**
     * Posts share details to a path that embeds shareId. Each optional argument equal to 0 is left
     * out of the body. Example: postId 0, source 3 and all others 0 sends only share_from=3.
     * shareSuccessTime is sent as message_id and shareMoney as activity_id.
     */
    public String sendShareInfo(int shareId, long postId, long shareSuccessTime, int shareMoney,
                                int source, int destination, long tutorRecordId) {
        String url = ObtezoUtils.DEFAULT_HOST + "/image_search/do_share/" + shareId + "/";
        String response = null;
        try {
            HttpPost request = new HttpPost(url);
            Logger.debug(TAG, "sendShareInfo " + shareId);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            if (postId != 0) {
                params.add(new BasicNameValuePair("post_id", "" + postId));
            }
            if (source != 0) {
                params.add(new BasicNameValuePair("share_from", "" + source));
            }
            if (destination != 0) {
                params.add(new BasicNameValuePair("share_to", "" + destination));
            }
            if (shareSuccessTime != 0) {
                params.add(new BasicNameValuePair("message_id", "" + shareSuccessTime));
            }
            if (shareMoney != 0) {
                params.add(new BasicNameValuePair("activity_id", "" + shareMoney));
            }
            if (tutorRecordId != 0) {
                params.add(new BasicNameValuePair("tutor_record_id", "" + tutorRecordId));
            }
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            DefaultHttpClient client = createHttpClient();
            HttpResponse res = client.execute(request);
            response = readResponse(res, client, request);
            Logger.debug(TAG, "sendShareInfo + response " + response);
        } catch (Exception e) {
            Logger.verbose(TAG, "sendShareInfo, error: " + e.toString());
        }

        return response;
    }

    /**
     * Prepares a white-board connection. A null info sends tutor_entry 1. Otherwise info supplies
     * its board type, plus post_id and image_search_id only when those ids are 0 or more, so -1
     * marks them absent. confirm_code is sent only when it is not 0, while tutor_entry_activity is
     * always sent.
     */
    public String getPrepareConnectInfo(int teacher_id, WhiteBoardExtraData info,
                                        int tutor_entry_activity, int confirm_code) {
        String url = ObtezoUtils.DEFAULT_HOST + "/white_board/wb_prepare_connect/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        addInstallId(params);
        addVersion(params);
        addPlatform(params);
        params.add(new BasicNameValuePair("teacher_id", "" + teacher_id));
        if (info == null) {
            params.add(new BasicNameValuePair("tutor_entry", "" + 1));
            Logger.verbose("getPrepareConnectInfo", "WhiteBoardExtraData is null!");
        } else {
            params.add(new BasicNameValuePair("tutor_entry", "" + info.getBoardType()));
            if (info.getBoardId() >= 0) {
                params.add(new BasicNameValuePair("post_id", "" + info.getBoardId()));
            }
            if (info.getRoomId() >= 0) {
                params.add(new BasicNameValuePair("image_search_id", "" + info.getRoomId()));
            }
        }
        params.add(new BasicNameValuePair("tutor_entry_activity", String.valueOf(tutor_entry_activity)));
        if (confirm_code != 0) {
            params.add(new BasicNameValuePair("confirm_code", String.valueOf(confirm_code)));
        }
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "getPrepareConnectInfo, error: " + e.toString());
        }

        return value;
    }

    /**
     * Queries grab details on FALLBACK_HOST instead of DEFAULT_HOST, sending the current user id.
     * The request runs on a fresh client, but any replay after re-login goes to the shared client.
     */
    public String getGrabDetail(int type, String grabUri) {
        String url = ObtezoUtils.FALLBACK_HOST + "/get_grab_detail/";
        String response = null;
        try {
            HttpPost request = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", "" + UserInfo.getInstance().getUserId()));
            params.add(new BasicNameValuePair("type", "" + type));
            params.add(new BasicNameValuePair("identification", "" + grabUri));
            Logger.debug(TAG, "PARAMS : " + UserInfo.getInstance().getUserId() + ":::" +
                    type + "---" + grabUri);
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

            DefaultHttpClient newClient = createHttpClient();
            HttpResponse res = newClient.execute(request);
            response = readResponse(res, client, request);

            Logger.debug(TAG, "getGrabDetail, result is " + response);
        } catch (Exception e) {
            Logger.debug(TAG, "getGrabDetail, error: " + e.toString());
        }

        return response;
    }


    /**
     * Lists teachers and adds the device and terminal fields. grade is dropped when null or empty,
     * but subject only when null, so an empty subject is still sent. gender and order are dropped
     * when 0; page is always sent. tutor_type is sent as teacher_type.
     */
    public String getTeachersList(int tutor_type, String grade, String subject, int gender,
                                  int order, int page) {
        Logger.verbose("getTeachersList", "teacher_type =" + tutor_type + " grade=" + grade
                + " subject" + subject + " gender=" + gender + " order=" + order + " page="
                + page);
        String url = ObtezoUtils.DEFAULT_HOST + "/white_board/wb_get_teachers_list/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        addInstallId(params);
        addVersion(params);
        addPlatform(params);
        addImei(params);
        addTerminalType(params);
        params.add(new BasicNameValuePair("teacher_type", String.valueOf(tutor_type)));
        if (!TextUtils.isEmpty(grade)) {
            params.add(new BasicNameValuePair("grade", grade));
        }
        if (subject != null) {
            params.add(new BasicNameValuePair("subject", subject));
        }
        if (gender != 0) {
            params.add(new BasicNameValuePair("gender", String.valueOf(gender)));
        }
        if (order != 0) {
            params.add(new BasicNameValuePair("order", String.valueOf(order)));
        }
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            DefaultHttpClient client = createHttpClient();
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "getTeachersList, error: " + e.toString());
        }

        return value;
    }

    /**
     * Fetches one post on the shared client. The status code is logged before readResponse
     * consumes the body.
     */
    public String getPost(long postId) {
        String response = null;
        Logger.debug("ConnectionManagerGETPOSTUPONPOSTID", "get postID : " + postId);
        try {
            HttpPost postRequest = new HttpPost(
                    ObtezoUtils.DEFAULT_HOST + "/image_search/get_post/");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("post_id", "" + postId));

            postRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse res = client.execute(postRequest);
            Logger.debug(TAG, "get post response: " + res.getStatusLine().getStatusCode());
            response = readResponse(res, client, postRequest);
        } catch (Exception e) {
            // The log tag and text here name a different operation. Search logs for changeUserName
            // when tracing getPost failures.
            Logger.verbose(TAG, "changeUserName: " + e.toString());
        }

        return response;
    }

    /**
     * Reports a push message as received. unionID is sent as receive_message_id and pushType as
     * push_type.
     */
    public String markReceiveMessage(long unionID, int pushType) {
        String response = null;
        Logger.debug(TAG, "mark_receive_message");
        String url = ObtezoUtils.DEFAULT_HOST + "/mark_receive_message/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        addInstallId(params);
        addVersion(params);
        addPlatform(params);
        params.add(new BasicNameValuePair("receive_message_id", "" + unionID));
        params.add(new BasicNameValuePair("push_type", "" + pushType));
        try {
            post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse res = client.execute(post);

            response = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose("receive_message_id", "error:" + e);
        }
        return response;
    }


    /**
     * Pages a dialogue. Refresh type 2 sends latestTime as latest_comment_id; type 1 sends
     * oldestTime as oldest_comment_id; any other type sends neither cursor. replyId is always sent
     * as reply_user_id.
     */
    public String getDialogueDetail(long postId, int replyId, int type, long oldestTime,
                                    long latestTime) {
        String url = ObtezoUtils.DEFAULT_HOST + "/image_search/get_dialogue_detail/";
        String response = null;
        try {
            HttpPost request = new HttpPost(url);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            addInstallId(params);
            addPlatform(params);
            addVersion(params);
            params.add(new BasicNameValuePair("post_id", "" + postId));
            params.add(new BasicNameValuePair("refresh_type", "" + type));
            params.add(new BasicNameValuePair("reply_user_id", "" + replyId));
            if (type == 2) {
                params.add(new BasicNameValuePair("latest_comment_id", "" + latestTime));
            } else if (type == 1) {
                params.add(new BasicNameValuePair("oldest_comment_id", "" + oldestTime));
            }

            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            DefaultHttpClient client = createHttpClient();
            HttpResponse res = client.execute(request);
            response = readResponse(res, client, request);
            Logger.debug(TAG, "" + response);
        } catch (Exception e) {
            Logger.verbose(TAG, e.toString());
        }

        return response;
    }


    /**
     * Like getDialogueDetail but without a reply user. Only refresh type 2 adds a cursor:
     * latestTime, sent as latest_comment_id.
     */
    public String getCommentsByUser(long postId, int type, long latestTime) {
        String url = ObtezoUtils.DEFAULT_HOST + "/image_search/get_comments_by_user/";
        String response = null;
        try {
            Logger.debug(TAG, "GETTING COMMENTS BY USER: " + " postId: " + postId
                    + " type: " + type + " latestCommentId: " + latestTime + " target url: "
                    + url);
            HttpPost request = new HttpPost(url);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            addInstallId(params);
            addPlatform(params);
            addVersion(params);
            params.add(new BasicNameValuePair("post_id", "" + postId));
            params.add(new BasicNameValuePair("refresh_type", "" + type));
            if (type == 2) {
                params.add(new BasicNameValuePair("latest_comment_id", "" + latestTime));
            }

            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            DefaultHttpClient client = createHttpClient();
            HttpResponse res = client.execute(request);
            response = readResponse(res, client, request);
            Logger.debug(TAG, "" + response);
        } catch (Exception e) {
            Logger.verbose(TAG, e.toString());
        }

        return response;
    }


    /**
     * Syncs the notebook from startTime. upperBound is sent as sync_type. The signing steps of
     * addSignedParams are repeated inline, so the three signed fields follow the five plain ones.
     */
    public String syncNotebook(long startTime, long upperBound) {
        String url = ObtezoUtils.DEFAULT_HOST + "/my_notebook/sync_notebook/";
        String response = null;
        HttpPost request = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // These locals feed only the signing calls. The plain fields below read the same sources
        // again.
        String version = getAppVersion();
        String installId = UserInfo.getInstance().getInstallId();
        String platform = "a";

        params.add(new BasicNameValuePair("install_id", UserInfo.getInstance().getInstallId()));
        params.add(new BasicNameValuePair("version", getAppVersion()));
        params.add(new BasicNameValuePair("platform", platform));
        params.add(new BasicNameValuePair("last_notebook_sync_time", "" + startTime));
        params.add(new BasicNameValuePair("sync_type", "" + upperBound));

        // Signature.
        Code code = new Code();
        // Same getA, getB, getC chain and order as in addSignedParams; each step needs the
        // previous step's result.
        final String randomParaName = code.getA(System.currentTimeMillis(), installId, platform, version);
        final String randomParaValue = code.getB(System.currentTimeMillis(), installId, platform, version,
                randomParaName);
        final String signature = code.getC(System.currentTimeMillis(), installId, platform, version,
                randomParaName, randomParaValue);

        // Add post parameters.
        params.add(new BasicNameValuePair("random_para_name", randomParaName));
        params.add(new BasicNameValuePair(randomParaName, randomParaValue));
        params.add(new BasicNameValuePair("signature", signature));

        Logger.debug(TAG, "synchronizeCollections, lastSyncTime is " + startTime);

        try {
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            // The request runs on a fresh client, while any re-login replay uses this.client.
            DefaultHttpClient client = createHttpClient();
            HttpResponse res = client.execute(request);

            response = readResponse(res, this.client, request);
        } catch (Exception e) {
            Logger.verbose(TAG, "synchronizeCollections, error: " + e.toString());
        }

        return response;
    }


    /**
     * Reports a post or a comment. post_comment_id is added only when commentId is positive, and
     * reply_user_id only when userId is not 0. desc is sent as report_type.
     */
    public String reportComment(long postId, long commentId, int userId, String desc) {
        String url = ObtezoUtils.DEFAULT_HOST + "/image_search/comment_report/";
        HttpPost request = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addInstallId(params);
        addVersion(params);
        addPlatform(params);
        params.add(new BasicNameValuePair("post_id", "" + postId));
        params.add(new BasicNameValuePair("report_type", desc));

        if (0 < commentId) {
            params.add(new BasicNameValuePair("post_comment_id", "" + commentId));
        }
        if (userId != 0) {
            params.add(new BasicNameValuePair("reply_user_id", "" + userId));
        }
        String response = null;
        try {
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse res = client.execute(request);
            response = readResponse(res, client, request);
        } catch (Exception e) {
            Logger.verbose(TAG, "reportPlayer, error: " + e.toString());
        }

        return response;
    }


    /**
     * Sends feedback on a comment. comment_id and reply_user_id come from d and user only when
     * they are non-null. platform is written inline, not through addPlatform, and attitude is sent
     * as feedback.
     */
    public String commentFeedback(Discussion d, User user, long postId, String thirdPartPushId,
                                  int attitude) {
        String url = ObtezoUtils.DEFAULT_HOST + "/image_search/comment_feedback/";
        String response = null;

        try {
            HttpPost request = new HttpPost(url);

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            addInstallId(params);
            addVersion(params);

            params.add(new BasicNameValuePair("third_part_push_id", thirdPartPushId));
            params.add(new BasicNameValuePair("platform", "a"));
            params.add(new BasicNameValuePair("post_id", "" + postId));
            if (d != null) {
                params.add(new BasicNameValuePair("comment_id", "" + d.getCommentId()));
            }
            if (user != null) {
                params.add(new BasicNameValuePair("reply_user_id", "" + user.getUserId()));
            }
            params.add(new BasicNameValuePair("feedback", "" + attitude));

            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse res = client.execute(request);
            response = readResponse(res, client, request);

            Logger.debug("cm adoptAnswer", "" + response);
        } catch (Exception e) {
            Logger.verbose(TAG, "adoptAnswer..." + e.toString());
            response = null;
        }

        return response;
    }

    /**
     * Uploads one exercise session with signed fields. The subject check throws
     * IllegalArgumentException outside the try block, so it reaches the caller instead of becoming
     * null. It runs after the signing calls but before any network I/O.
     */
    public String uploadExerciseRecords(NoteGroup noteGroup) {
        final String url = ObtezoUtils.DEFAULT_HOST + "/my_notebook/submit_exercise_result/";

        String response = null;
        HttpPost request = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Add common parameters.
        addInstallId(params);
        addVersion(params);
        addPlatform(params);

        // Add signed parameters.
        addSignedParams(params);

        // Add optional parameters.
        if (!TextUtils.isEmpty(noteGroup.getContent())) {
            // An empty content only omits grade; the request still goes out.
            params.add(new BasicNameValuePair("grade", noteGroup.getContent()));
        }
        if (TextUtils.isEmpty(noteGroup.getTitle())) {
            throw new IllegalArgumentException("exercise subject should not be null");
        }

        // Add post parameters.
        params.add(new BasicNameValuePair("subject", noteGroup.getTitle()));
        // Getter and field names differ as written: getDuration is sent as the start time and
        // getUpdateTime as the end time. toJsonArray supplies the result payload and is called
        // twice, once for the body and once for the log line.
        params.add(new BasicNameValuePair("note_exercise_starttime", "" + noteGroup.getDuration()));
        params.add(new BasicNameValuePair("note_exercise_endtime", "" + noteGroup.getUpdateTime()));
        params.add(new BasicNameValuePair("exercise_result", noteGroup.toJsonArray()));

        Logger.debug(TAG, "uploadExerciseRecords... grade: " + noteGroup.getContent()
                + " subject " + noteGroup.getTitle()
                + " startTime: " + noteGroup.getDuration()
                + " endTIme: " + noteGroup.getUpdateTime()
                + " result: " + noteGroup.toJsonArray());
        try {
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse res = client.execute(request);
            response = readResponse(res, client, request);
        } catch (Exception e) {
            Logger.verbose(TAG, "uploadExerciseRecords, error: " + e.toString());
        }

        return response;
    }


    /**
     * Reports an install or upgrade record on the shared client. All four values come from
     * installRecord as strings and are sent as they are.
     */
    public String submitInstallRecord(InstallRecord installRecord) {
        String response = null;
        try {

            HttpPost request = new HttpPost(
                    ObtezoUtils.DEFAULT_HOST + "/install_record/");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("install_id", installRecord.getInstallId()));
            params.add(new BasicNameValuePair("upload_time", installRecord.getUploadTime()));
            params.add(new BasicNameValuePair("from_version", installRecord.getFromVersion()));
            params.add(new BasicNameValuePair("to_version", installRecord.getToVersion()));
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

            HttpResponse res = client.execute(request);
            response = readResponse(res, client, request);
        } catch (Exception e) {
            Logger.verbose("sending install id", e.toString());
        }

        return response;
    }

    /**
     * Chooses the prepare-pay path from the request's channel: WECHAT, ALIPAY, WPAY and CMB each
     * have their own path. Any other channel value logs and returns null before any request is
     * built.
     */
    public String preparePay(PayRequest request) {
        String response = null;
        String homedir = null;

        if (request.getChannel() != null) {
            switch (request.getChannel()) {
                case WECHAT:
                    homedir = "/pay_interface/wx_prepare_pay/";
                    break;

                case ALIPAY:
                    homedir = "/pay_interface/ali_prepare_pay/";
                    break;

                case WPAY:
                    homedir = "/pay_interface/wpay_prepare_pay/";
                    break;

                case CMB:
                    homedir = "/pay_interface/cmb_prepare_pay/";
                    break;

                default:
                    Logger.verbose(TAG, "preparePay, unsupported channel " + request.getChannel());
                    return response;
            }
        }

        String url = ObtezoUtils.DEFAULT_HOST + homedir;

        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        addInstallId(params);
        addVersion(params);
        addPlatform(params);
        // Fields are filled from the PayRequest getters exactly as written. For example, total_fee
        // comes from getPayMode and charge_fee from getTimeout, so any change must keep both sides
        // in step.
        params.add(new BasicNameValuePair("total_fee", String.valueOf(request.getPayMode())));
        params.add(new BasicNameValuePair("source", String.valueOf(request.getRetryCount())));
        params.add(new BasicNameValuePair("record_id", "" + request.getNotifyUrl()));
        params.add(new BasicNameValuePair("charge_fee", String.valueOf(request.getTimeout())));
        params.add(new BasicNameValuePair("newbie", String.valueOf(request.getFlags())));
        // coupon_id is added only when the extra data is non-empty, and entry_point only when the
        // amount is not -1.
        if (!TextUtils.isEmpty(request.getExtraData())) {
            params.add(new BasicNameValuePair("coupon_id", String.valueOf(request.getExtraData())));
        }
        if (request.getAmount() != -1) {
            params.add(new BasicNameValuePair("entry_point", String.valueOf(request.getAmount())));
        }

        try {
            post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse res = client.execute(post);
            response = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "preparePay exception " + e);
        }

        return response;
    }

    /**
     * Edits a post's title, help text and reward. A null post returns null without sending a
     * request. seek_help is left out when empty, while title and reward are always sent.
     */
    public String modifyPost(Post post, String title, String seekHelp, int reward) {
        String response = null;
        if (post == null) {
            Logger.verbose(TAG, "addPostInformation, post is null");
        } else {
            try {
                long postId = post.getPostId();

                HttpPost request = new HttpPost(
                        ObtezoUtils.DEFAULT_HOST + "/image_search/modify_post/");

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                addInstallId(params);
                addVersion(params);
                addPlatform(params);
                params.add(new BasicNameValuePair("post_id", "" + postId));
                params.add(new BasicNameValuePair("title", title));
                if (!TextUtils.isEmpty(seekHelp)) {
                    params.add(new BasicNameValuePair("seek_help", seekHelp));
                }
                params.add(new BasicNameValuePair("reward", "" + reward));

                request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                // Uses the shared client, so a re-login replay in readResponse runs on the same
                // client that sent the request.
                DefaultHttpClient client = this.client;
                HttpResponse res = client.execute(request);
                response = readResponse(res, client, request);
            } catch (Exception e) {
                Logger.verbose(TAG, "addPostInformation, error: " + e);
            }
        }

        return response;
    }


    /**
     * Adds or cancels a notebook entry. A post with a positive id comes first; failing that, the
     * question's search id is used. With neither, the request still goes out without either id
     * field.
     */
    public String collectQuestionOrPost(Question q, Post post, Collection c, int type) {
        final String url = ObtezoUtils.DEFAULT_HOST + "/my_notebook/submit_note/";
        String response = null;
        HttpPost request = new HttpPost(url);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addInstallId(params);
        // Helper order sets field order: here the signed fields come before version, unlike in
        // uploadExerciseRecords.
        addPlatform(params);
        addSignedParams(params);
        addVersion(params);

        if (post != null && post.getPostId() > 0) {
            long postId = post.getPostId();
            params.add(new BasicNameValuePair("post_id", "" + postId));

        } else if (q != null) {
            params.add(new BasicNameValuePair("image_search_id", "" + q
                    .getSearchResultQuestionId()));
        } else {
            Logger.verbose(TAG, "collectQuestionOrPost, post and question are null");
        }

        // note_source is fixed at 2 on this path.
        int source = 2;
        params.add(new BasicNameValuePair("note_source", "" + source));
        params.add(new BasicNameValuePair("status", "" + type));

        long collectionId = 0;
        // Status 1 cancels an existing collection.
        if (type == 1) {
            if (c != null) {
                collectionId = c.getCollectionId();
            } else {
                Logger.verbose(TAG, "collectQuestionOrPost cancel collection, collection should not be null");
            }
        }

        // note_id is 0 unless type is 1 and c is non-null. Example: type 1 with c holding id 42
        // sends note_id=42; type 0 sends note_id=0 even when c is given.
        params.add(new BasicNameValuePair("note_id", "" + collectionId));

        try {
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse res = client.execute(request);
            response = readResponse(res, client, request);
            Logger.debug(TAG, "collectQuestionOrPost response: " + response);
        } catch (Exception e) {
            Logger.verbose(TAG, "collectQuestionOrPost error: " + e);
        }

        return response;
    }


    /**
     * Publishes a searched question to the square. question and post are dereferenced first, so
     * either one being null throws NullPointerException; the catch logs it and the method returns
     * null.
     */
    public String submitQuestionToSquare(Question question, Post post, String thirdPartPushId, String description,
                                         int targetUserId, String filteredTag, int isfree, int couponId, int cashflag) {
        final String url = ObtezoUtils.DEFAULT_HOST + "/image_search/submit_post/";
        String responseStr = null;

        try {
            long image_search_id = question.getSearchResultQuestionId();
            String title = post.getQuestionInformation();
            String desc = description;
            String grade = post.getGrade();
            String subject = post.getSubject();
            int rewards = post.getRewards();

            HttpPost request = new HttpPost(url);

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            addInstallId(params);
            addVersion(params);

            // "" + thirdPartPushId turns a null into the text null rather than dropping the field.
            params.add(new BasicNameValuePair("third_part_push_id", "" + thirdPartPushId));
            params.add(new BasicNameValuePair("platform", "a"));
            params.add(new BasicNameValuePair("image_search_id", "" + image_search_id));
            Logger.debug("connectionManager submit question to square",
                    "image_search_id is " + image_search_id);
            params.add(new BasicNameValuePair("title", title));
            if (!TextUtils.isEmpty(grade)) {
                params.add(new BasicNameValuePair("grade", grade));
            }
            if (!TextUtils.isEmpty(subject)) {
                params.add(new BasicNameValuePair("subject", subject));
            }
            params.add(new BasicNameValuePair("target", "" + targetUserId));
            if (!TextUtils.isEmpty(filteredTag)) {
                params.add(new BasicNameValuePair("filtered_tag", filteredTag));
            }
            params.add(new BasicNameValuePair("reward", "" + rewards));
            // seek_help is always present; it is sent as an empty string when desc is null or
            // empty.
            if (!TextUtils.isEmpty(desc)) {
                params.add(new BasicNameValuePair("seek_help", desc));
            } else {
                params.add(new BasicNameValuePair("seek_help", ""));
            }

            params.add(new BasicNameValuePair("is_free", String.valueOf(isfree)));
            params.add(new BasicNameValuePair("coupon_id", String.valueOf(couponId)));
            // cost_flag is added only when cashflag is not 0, while is_free and coupon_id are
            // always sent.
            if (0 != cashflag) {
                params.add(new BasicNameValuePair("cost_flag", String.valueOf(cashflag)));
            }
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            Logger.error("submitQuestionToSquare", client.getCookieStore().getCookies().toString());

            HttpResponse res = client.execute(request);
            responseStr = readResponse(res, client, request);

        } catch (Exception e) {
            Logger.verbose(TAG, "submitQuestionToSquare error " + e);
        }

        return responseStr;
    }


    /**
     * Sends a rating for a search result, using the install id passed in rather than the stored
     * one.
     */
    public String feedBackForAnswer(Question question,
                                    String installId, int feedback) {
        String url = ObtezoUtils.DEFAULT_HOST + "/image_search/result_feedback/";
        String response = null;

        try {
            Logger.debug(TAG, "feedBackForAnswer");

            HttpPost request = new HttpPost(url);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("install_id", installId));
            params.add(new BasicNameValuePair("image_search_id", "" + question.getSearchResultQuestionId()));
            params.add(new BasicNameValuePair("feedback", "" + feedback));

            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

            Logger.error("feedBackForAnswer", client.getCookieStore().getCookies().toString());

            HttpResponse res = client.execute(request);
            response = readResponse(res, client, request);
        } catch (Exception e) {
            Logger.verbose(TAG, "feedBackForAnswer..." + e.toString());
        }

        return response;
    }


    /**
     * Fetches search results for mSearchId. ServerException from a non-200 reply is rethrown, so
     * callers can tell a server error from other failures, which return null.
     */
    public String getAnswer(String mSearchId) throws ServerException {
        String url = ObtezoUtils.DEFAULT_HOST + "/image_search/get_image_search_result/";
        String response = null;

        try {
            HttpPost request = new HttpPost(url);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("install_id", UserInfo.getInstance().getInstallId()));
            params.add(new BasicNameValuePair("image_search_ids", mSearchId));

            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse res = client.execute(request);
            response = readResponse(res, client, request);
            Logger.debug(TAG, "getAnswer response: " + response);
        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            Logger.verbose(TAG, "getAnswer error: " + e);
        }

        return response;
    }


    /**
     * Uploads an image file for a tutor as multipart, with the file part named pic. A missing file
     * fails while the body is written and returns null. The log entry then records only the path
     * and tutor id, not the exception.
     */
    public String whiteBoardUploadImage(String filepath, int teacherId) {
        String response = null;

        try {

            HttpPost request = new HttpPost(
                    ObtezoUtils.DEFAULT_HOST + "/white_board/wb_submit_question_image/");

            MultipartEntity multipartEntity = new MultipartEntity();
            File imgFile = new File(filepath);
            Charset charset = Charset.forName("UTF-8");
            multipartEntity.addPart("pic", new FileBody(imgFile));
            multipartEntity.addPart("install_id", new StringBody(
                    UserInfo.getInstance().getInstallId(), charset));
            multipartEntity.addPart("version", new StringBody(getAppVersion(), charset));
            multipartEntity.addPart("platform", new StringBody("a", charset));
            multipartEntity.addPart("tutor_id", new StringBody("" + teacherId, charset));

            request.setEntity(multipartEntity);
            HttpResponse res = client.execute(request);
            response = readResponse(res, client, request);
        } catch (Exception e) {
            Logger.verbose("whiteBoardUploadImage: ", "filePath:" + filepath + ", tutor_id:" + teacherId);
        }

        return response;
    }


    /**
     * Mixed teacher list. grade and subject are added only when non-null; gender, order and
     * teacher_num are always sent, with count as teacher_num.
     */
    public String getMixTeachersQuestion(String grade, int count, String subject, int gender,
                                         int order) {

        String value = null;

        Logger.verbose("getMixTeachersQuestion", "grade=" + grade + " subject" + subject + " gender=" + gender + " order=" + order);

        try {
            HttpPost request = new HttpPost(ObtezoUtils.DEFAULT_HOST
                    + "/white_board/wb_get_teachers_mix_list/");

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            addInstallId(params);
            addVersion(params);
            addPlatform(params);
            addImei(params);
            addTerminalType(params);

            if (grade != null) {
                params.add(new BasicNameValuePair("grade", grade));
            }
            if (subject != null) {
                params.add(new BasicNameValuePair("subject", subject));
            }
            params.add(new BasicNameValuePair("gender", "" + gender));
            params.add(new BasicNameValuePair("order", "" + order));
            params.add(new BasicNameValuePair("teacher_num", "" + count));
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

            DefaultHttpClient client = createHttpClient();
            HttpResponse res = client.execute(request);
            value = readResponse(res, client, request);
            Logger.debug("getMixTeachersQuestion", "" + value);
        } catch (Exception e) {
            Logger.verbose(TAG, "getMixTeachersQuestion..." + e.toString());
        }

        return value;
    }


    /**
     * Loads square posts. Only refresh type 2 sends a cursor, oldestTime as oldest_post_id.
     * targetId, questionType, friend and district are each left out when 0. latestTime is accepted
     * but never sent.
     */
    public String getSquareQuestions(String thirdPartPushId, int refreshType, String grade,
                                     String subject, long latestTime, long oldestTime, int targetId,
                                     int questionType, int friend, int district) {
        String url = ObtezoUtils.DEFAULT_HOST + "/image_search/get_posts/";
        String response = null;
        try {

            HttpPost request = new HttpPost(url);

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            addInstallId(params);
            addVersion(params);
            params.add(new BasicNameValuePair("platform", "a"));
            params.add(new BasicNameValuePair("third_part_push_id", thirdPartPushId));
            params.add(new BasicNameValuePair("type", "" + refreshType));
            if (grade != null) {
                params.add(new BasicNameValuePair("grade", grade));
            }
            if (subject != null) {
                params.add(new BasicNameValuePair("subject", subject));
            }

            if (refreshType == 2) {
                params.add(new BasicNameValuePair("oldest_post_id", "" + oldestTime));
                Logger.debug("connection manager getting square questions", "oldestPostId: "
                        + oldestTime);
            }

            if (targetId != 0) {
                params.add(new BasicNameValuePair("given_user_id", "" + targetId));
            }
            if (questionType != 0) {
                params.add(new BasicNameValuePair("post_type", "" + questionType));
            }
            if (friend != 0) {
                params.add(new BasicNameValuePair("friend_post", "" + friend));
            }
            if (district != 0) {
                params.add(new BasicNameValuePair("post_district", "" + district));
            }

            Logger.debug("connection manager getting square questions", " tppid: "
                    + thirdPartPushId + " type: " + refreshType + " grade: " + grade
                    + " subject: " + subject);
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            DefaultHttpClient client = createHttpClient();
            HttpResponse res = client.execute(request);
            response = readResponse(res, client, request);
            Logger.debug("connection manager getSquareQuestions", "" + response);
        } catch (Exception e) {
            Logger.verbose(TAG, "getSquareQuestions..." + e.toString());
        }

        return response;
    }


    /**
     * latest_comment_id is always sent; oldest_comment_id is added only for type 2.
     * thirdPartyPushId goes out as third_part_push_id, next to the stored install id.
     */
    public String getPostComments(String thirdPartyPushId, long postId, int type,
                                  long latestCommentId, long oldestCommentId) {
        String url = ObtezoUtils.DEFAULT_HOST + "/image_search/get_post_comments/";
        String response = null;
        try {
            Logger.debug(TAG, "GETTING COMMENTS: tpid: " + thirdPartyPushId
                    + " postId: " + postId + " type: " + type + " latestCommentId: "
                    + latestCommentId + " oldestCommentId: " + oldestCommentId
                    + " target url: " + url);
            HttpPost request = new HttpPost(url);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            addInstallId(params);
            addVersion(params);
            params.add(new BasicNameValuePair("third_part_push_id", thirdPartyPushId));
            params.add(new BasicNameValuePair("platform", "a"));
            params.add(new BasicNameValuePair("post_id", "" + postId));
            params.add(new BasicNameValuePair("type", "" + type));
            params.add(new BasicNameValuePair("latest_comment_id", "" + latestCommentId));
            if (type == 2) {
                params.add(new BasicNameValuePair("oldest_comment_id", "" + oldestCommentId));
            }

            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            DefaultHttpClient client = createHttpClient();
            HttpResponse res = client.execute(request);
            response = readResponse(res, client, request);
            Logger.debug(TAG + " getting comments", "" + response);
        } catch (Exception e) {
            Logger.verbose(TAG + " getting comments", e.toString());
        }

        return response;
    }

    /**
     * Requests a verification code. Its fields are packed into one JSON object, encoded as UTF-8
     * bytes, Base64-encoded and sent as the single form field secret_param. Example: aim 5 or 0 is
     * left out of the JSON, while aim 2 is put as the string "2"; type is always put as a string.
     */
    public String getVerificationCodeWithBase64(String installId, String telephoneNum, int aim, int type) {
        String response = null;
        String url = ObtezoUtils.DEFAULT_HOST + "/get_verification_code2/";
        String encodedString = null;
        try {
            HttpPost private_request = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            JSONObject private_request_params = new JSONObject();
            private_request_params.put("install_id", installId);
            private_request_params.put("tele", telephoneNum);
            if (aim >= 1 && aim <= 4) {
                // Avoid the undefined value.
                private_request_params.put("aim", "" + aim);
            }
            private_request_params.put("type", "" + type);

            // The Base64 text is form-URL-encoded afterwards, so characters such as + and / in it
            // are percent-encoded in the body.
            encodedString = Base64.encodeBase64String(private_request_params.toString().getBytes("utf-8"));

            params.add(new BasicNameValuePair("secret_param", encodedString));

            private_request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            DefaultHttpClient client = this.client;
            HttpResponse res = client.execute(private_request);
            response = readResponse(res, client, private_request);
        } catch (Exception e) {
            Logger.verbose(TAG, "getVerifiCodeWithBase64Request, error: " + e);
        }

        return response;
    }


    /**
     * Assigns a tutor. grade, subject, gender and level are always sent. The rules for info and
     * confirm_code match getPrepareConnectInfo, and the request runs on a fresh client.
     */
    public String assignTutor(String grade, String subject, int gender, int level,
                              WhiteBoardExtraData info, int confirm_code) {
        String url = ObtezoUtils.DEFAULT_HOST + "/white_board/wb_assign_tutor/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addInstallId(params);
        addVersion(params);
        addPlatform(params);
        addTerminalType(params);

        params.add(new BasicNameValuePair("grade", grade));
        params.add(new BasicNameValuePair("subject", subject));
        params.add(new BasicNameValuePair("gender", String.valueOf(gender)));
        params.add(new BasicNameValuePair("level", String.valueOf(level)));

        if (info == null) {
            params.add(new BasicNameValuePair("tutor_entry", String.valueOf(1)));
            Logger.verbose("assignTutor", "WhiteBoardExtraData is null!");
        } else {
            params.add(new BasicNameValuePair("tutor_entry", String.valueOf(info.getBoardType())));
            if (info.getBoardId() >= 0) {
                params.add(new BasicNameValuePair("post_id", "" + info.getBoardId()));
            }
            if (info.getRoomId() >= 0) {
                params.add(new BasicNameValuePair("image_search_id", String.valueOf(info.getRoomId())));
            }
        }

        if (confirm_code != 0) {
            params.add(new BasicNameValuePair("confirm_code", String.valueOf(confirm_code)));
        }

        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            DefaultHttpClient client = createHttpClient();
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "assignTutor, error: " + e.toString());
        }

        return value;
    }


    /**
     * Posts a comment with an optional image and audio as multipart. A positive userId adds
     * replied_user_id and switches to the dialogue endpoint; otherwise the plain submit_comment
     * URL is used. The request runs on a fresh client.
     */
    public String sendComment(String path, String imageName, long postId, int userId,
                              long replyCommentId, String comment, String thirdPartPushId,
                              int audioDuration, String audioPath, String audioName) {
        String url = ObtezoUtils.DEFAULT_HOST + "/image_search/submit_comment/";
        String response = null;
        Logger.debug(TAG + " sending comment", "filePath " + path + " imageName "
                + imageName + " postId: " + postId + "replyCommentId: " + replyCommentId
                + " content " + comment + " installId: " + thirdPartPushId + " duration "
                + audioDuration + " audioName " + audioName);
        try {
            MultipartEntity multipartEntity = new MultipartEntity();
            Charset charset = Charset.forName("UTF-8");
            // The image part is named after imageName itself. It is added only when imageName is
            // non-empty, with path pointing to the file.
            if (!TextUtils.isEmpty(imageName)) {
                File imgFile = new File(path);
                multipartEntity.addPart(imageName, new FileBody(imgFile));
            }
            // Audio cases: a null path or name sends an empty audios field. An existing, non-empty
            // file adds a part named audioName plus audios "name,duration". A missing or empty
            // file adds no audios field at all.
            if (audioPath == null || audioName == null) {
                multipartEntity.addPart("audios", new StringBody(""));
            } else {
                File audioFile = new File(audioPath);
                if (audioFile.exists() && audioFile.length() > 0) {
                    multipartEntity.addPart(audioName, new FileBody(audioFile));
                    // StringBody without a charset argument uses the library's default charset,
                    // unlike the UTF-8 parts below.
                    multipartEntity.addPart("audios", new StringBody(audioName + "," + audioDuration));
                }
            }

            // image_names is always added, even when no image part was added above.
            multipartEntity.addPart("image_names", new StringBody(imageName));

            multipartEntity.addPart("platform", new StringBody("a", charset));
            multipartEntity.addPart("version", new StringBody(getAppVersion(), charset));
            // install_id is filled from thirdPartPushId, not from the stored install id.
            multipartEntity.addPart("install_id", new StringBody(thirdPartPushId, charset));
            multipartEntity.addPart("post_id", new StringBody("" + postId, charset));
            multipartEntity.addPart("reply_comment_id", new StringBody("" + replyCommentId, charset));

            HttpPost request;
            if (userId > 0) {
                multipartEntity.addPart("replied_user_id", new StringBody("" + userId, charset));
                request = new HttpPost(ObtezoUtils.DEFAULT_HOST
                        + "/image_search/submit_comment_for_dialogue/");
            } else {
                request = new HttpPost(url);
            }
            // A null comment is sent as an empty string, so comment_content is always present.
            if (comment == null) {
                comment = "";
            }
            multipartEntity.addPart("comment_content", new StringBody(comment, charset));

            request.setEntity(multipartEntity);

            DefaultHttpClient client = createHttpClient();
            HttpResponse res = client.execute(request);
            response = readResponse(res, client, request);
            Logger.debug(TAG + " sending comment", "" + response);
        } catch (Exception e) {
            Logger.verbose(TAG + " usending comment", e.toString());
        }

        return response;
    }


    /**
     * Uploads a statistics file. With gunzip 1, GzipUtils compresses it first, and the returned
     * file is deleted only after a successful read. On any failure the file is kept, and the
     * exception's class name goes to analytics instead of the log.
     */
    @Deprecated
    public String submitStatisticFile(String filepath, String filename, String thirdPartyPushId, int gunzip) {
        String response = null;
        try {
            HttpPost request = new HttpPost(
                    ObtezoUtils.DEFAULT_HOST + "/submit_statistic_file/");

            MultipartEntity multiPartEntity = new MultipartEntity();
            File file = gunzip == 1 ? GzipUtils.gzipPath(filepath)
                    : new File(filepath);
            Charset charset = Charset.forName("UTF-8");
            multiPartEntity.addPart(filename, new FileBody(file));
            multiPartEntity.addPart("install_id", new StringBody(thirdPartyPushId, charset));
            multiPartEntity.addPart("file_name", new StringBody(filename, charset));
            multiPartEntity.addPart("type", new StringBody(gunzip + "", charset));
            request.setEntity(multiPartEntity);

            // Custom timeouts: 30 s to connect and 80 s to read. If newHttpClient returns null,
            // execute throws NullPointerException, which the catch sends to analytics.
            DefaultHttpClient client = newHttpClient(30 * 1000, 80 * 1000);
            HttpResponse res = client.execute(request);
            response = readResponse(res, this.client, request);
            if (gunzip == 1) {
                file.delete();
            }
        } catch (Exception e) {
            AnalyticsUtils.trackEvent("submit_statistic_file_"
                    + e.getClass().getSimpleName(), null);
        }

        return response;
    }


    /**
     * Submits a full note with signing values computed by the caller. Every argument is
     * concatenated with "", so null values become the text null. random_para_name names the field
     * that carries v.
     */
    public String submitNoteFull(
            String install_id, String version, String platform, int note_source, int status, long note_id,
            long image_search_id, long post_id, String grade, String subject,
            String note_question_description, String note_question_image_urls, String note_answer_description, String note_answer_image_urls,
            String note_summary_description, String note_summary_image_urls, String note_list_json, String random_para_name,
            String v, String signature) {
        Logger.debug("addOrEditANewFavorite", "all parameters\tinstall_id:" + install_id + ", version:" + version + ", platform:" + platform + ", note_source:" + note_source + ", status:" + status + ", note_id:" + note_id + ", image_search_id:" + image_search_id + ", post_id:" + post_id + ", grade:" + grade + ", subject:" + subject + ", note_question_description:" + note_question_description + ", note_question_image_urls:" + note_question_image_urls + ", note_answer_description:" + note_answer_description + ", note_answer_image_urls:" + note_answer_image_urls + ", note_summary_description:" + note_summary_description + ", note_summary_image_urls:" + note_summary_image_urls + ", note_list_json:" + note_list_json + ", random_para_name:" + random_para_name + ", v:" + v + ", signature:" + signature);

        String url = ObtezoUtils.DEFAULT_HOST + "/my_notebook/submit_note/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("install_id", "" + install_id));
        params.add(new BasicNameValuePair("version", "" + version));
        params.add(new BasicNameValuePair("platform", "" + platform));
        params.add(new BasicNameValuePair("note_source", "" + note_source));
        params.add(new BasicNameValuePair("status", "" + status));
        params.add(new BasicNameValuePair("note_id", "" + note_id));
        params.add(new BasicNameValuePair("image_search_id", "" + image_search_id));
        params.add(new BasicNameValuePair("post_id", "" + post_id));
        params.add(new BasicNameValuePair("grade", "" + grade));
        params.add(new BasicNameValuePair("subject", "" + subject));
        params.add(new BasicNameValuePair("note_question_description", "" + note_question_description));
        params.add(new BasicNameValuePair("note_question_image_urls", "" + note_question_image_urls));
        params.add(new BasicNameValuePair("note_answer_description", "" + note_answer_description));
        params.add(new BasicNameValuePair("note_answer_image_urls", "" + note_answer_image_urls));
        params.add(new BasicNameValuePair("note_summary_description", "" + note_summary_description));
        params.add(new BasicNameValuePair("note_summary_image_urls", "" + note_summary_image_urls));
        params.add(new BasicNameValuePair("note_list_json", "" + note_list_json));
        params.add(new BasicNameValuePair("random_para_name", "" + random_para_name));
        params.add(new BasicNameValuePair(random_para_name, "" + v));
        params.add(new BasicNameValuePair("signature", "" + signature));
        String value = null;
        try {
            // The shared client is used, so cookies from this reply update the common session
            // store.
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
            Logger.debug("ConnectionManager", "addOrEditANewFavorite response: " + value);
        } catch (Exception e) {

            Logger.verbose("addOrEditANewFavorite", "error:" + e);
        }
        return value;
    }


    /**
     * Sends a verification code id and code for checking on the shared client. Returns the raw
     * body, or null after any failure.
     */
    public String verifyVerificationCode(String installId, String telephoneNum, String verificationCodeId, String verificationCode) {
        String response = null;

        try {
            Logger.debug(TAG, "verigyVerifiCode");

            HttpPost request = new HttpPost(
                    ObtezoUtils.DEFAULT_HOST + "/verify_verification_code/");

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("install_id", installId));
            params.add(new BasicNameValuePair("telephone_num", telephoneNum));
            params.add(new BasicNameValuePair("verification_code_id", verificationCodeId));
            params.add(new BasicNameValuePair("verification_code", verificationCode));

            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse res = client.execute(request);
            response = readResponse(res, client, request);
        } catch (Exception e) {
            Logger.verbose(TAG, "getDemonMessage..." + e.toString());
            response = null;
        }

        return response;
    }


    /**
     * Uploads a picture to the path in className, appended to DEFAULT_HOST as is, like the literal
     * paths elsewhere. The request runs on a fresh client, whose cookie list is logged before
     * sending.
     */
    public String uploadFile(String path, String className, String installId, String version,
                             String thirdPartPushId, String imageName, String description) {
        String response = null;

        try {
            Logger.debug(TAG, "starting uploading file: " + imageName + "file path is : "
                    + path + " url : " + className + " installId: " + installId + " verion: "
                    + version + " tPID: " + thirdPartPushId + " desc: " + description);
            HttpPost request = new HttpPost(ObtezoUtils.DEFAULT_HOST + className);

            MultipartEntity multipartEntity = new MultipartEntity();
            File imgFile = new File(path);
            Charset charset = Charset.forName("UTF-8");
            multipartEntity.addPart("pic", new FileBody(imgFile));
            multipartEntity.addPart("install_id", new StringBody(installId, charset));
            multipartEntity.addPart("version", new StringBody(version, charset));
            multipartEntity.addPart("third_part_push_id", new StringBody(thirdPartPushId, charset));
            multipartEntity.addPart("image_name", new StringBody(imageName, charset));
            multipartEntity.addPart("image_description", new StringBody(description, charset));
            multipartEntity.addPart("platform", new StringBody("a", charset));
            DefaultHttpClient client = createHttpClient();

            Logger.debug("connection manager uploading file", "cookies: "
                    + client.getCookieStore().getCookies().toString());
            Logger.debug("connection manager uploading file", "filePath: " + path);
            Logger.debug("connection manager uploading file", "url: " + className);
            Logger.debug("connection manager uploading file", "installId: " + installId);
            Logger.debug("connection manager uploading file", "version: " + version);
            Logger.debug("connection manager uploading file", "description: " + description);
            Logger.debug("connection manager uploading file", "image name: " + imageName);
            Logger.debug("connection manager uploading file", "third part push id: "
                    + thirdPartPushId);

            request.setEntity(multipartEntity);
            HttpResponse res = client.execute(request);
            response = readResponse(res, client, request);

            Logger.debug("connection manager uploading file", "" + response);
        } catch (Exception e) {
            Logger.verbose("uploading file: " + path + " to " + className, e.toString());
        }

        return response;
    }


    /**
     * Same multipart upload pattern, with signing values supplied by the caller. rpn is both the
     * value of random_para_name and the name of the part that holds rpv.
     */
    public String uploadImageWithDecode(String imageName, String path, String installId,
                                        String version, String platform, String rpn, String rpv, String signature) {
        String url = ObtezoUtils.DEFAULT_HOST + "/upload/upload_image/";
        String response = null;

        try {
            Logger.debug("uploadImageWithDecode", "starting uploadImageWithDecode. install_id:" + installId + ", version:" + version
                    + ", platform:" + platform + ", image_name:" + imageName + ", random_para_name:"
                    + rpn + ", " + rpn + ":" + rpv + ", signature:" + signature);
            HttpPost request = new HttpPost(url);

            MultipartEntity multipartEntity = new MultipartEntity();
            File imgFile = new File(path);
            Charset charset = Charset.forName("UTF-8");
            multipartEntity.addPart("pic", new FileBody(imgFile));
            multipartEntity.addPart("install_id", new StringBody(installId, charset));
            multipartEntity.addPart("version", new StringBody(version, charset));
            multipartEntity.addPart("platform", new StringBody(platform, charset));
            multipartEntity.addPart("image_name", new StringBody(imageName, charset));
            multipartEntity.addPart("random_para_name", new StringBody(rpn, charset));
            multipartEntity.addPart(rpn, new StringBody(rpv, charset));
            multipartEntity.addPart("signature", new StringBody(signature, charset));
            request.setEntity(multipartEntity);

            HttpResponse res = client.execute(request);
            response = readResponse(res, client, request);
            Logger.debug("uploadImageWithDecode", "" + response);
        } catch (Exception e) {
            Logger.verbose("uploadImageWithDecode", path + " to " + url + " ,error:" + e.toString());
        }

        return response;
    }


    /**
     * Passes ClientInfo fields to sendInstallInfo. A null data throws NullPointerException here,
     * since nothing checks it.
     */
    public void submitInstallInfo(ClientInfo data) {
        sendInstallInfo(data.installId, data.downloadChannel, data.version, data.phoneInfo);
    }

    /**
     * Rebuilds the user agent when a location fix arrives. The location is used only for the null
     * check, so the new agent comes from UserAgentBuilder's own state.
     */
    public void updateLocation(BDLocation location) {
        if (location != null) {
            HttpParams params = client.getParams();
            HttpProtocolParams.setUserAgent(params, UserAgentBuilder.rebuildUserAgent());
            client.setParams(params);
        }
    }


    /**
     * Runs a task on the fixed pool and creates the pool first if it is missing. The Future from
     * submit is discarded, so an exception thrown by the task is held there and never reported
     * here.
     */
    public void execute2(Runnable task) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(poolSize);
        }

        executor.submit(task);
    }

    /**
     * Sends user feedback. user_id is added unless the cached id is -1, contact_info unless it is
     * null, and tutor_record_id unless it is -1. The body is read only so readResponse can run its
     * session check, then discarded.
     */
    public void submitUserFeedback(String postParam, String contactInfo, int tutorRecordId) {
        String url = ObtezoUtils.DEFAULT_HOST + "/image_search/submit_user_feedback/";
        try {
            Logger.debug(TAG, "postFeedback");

            HttpPost request = new HttpPost(url);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("feedback", "" + postParam));
            if (UserInfo.getInstance().userID != -1) {
                params.add(new BasicNameValuePair("user_id", "" + UserInfo.getInstance().userID));
            }
            if (contactInfo != null) {
                params.add(new BasicNameValuePair("contact_info", contactInfo));
            }
            if (tutorRecordId != -1) {
                params.add(new BasicNameValuePair("tutor_record_id", String.valueOf(tutorRecordId)));
            }
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            Logger.error("updateChargeResult", client.getCookieStore().getCookies().toString());

            HttpResponse res = client.execute(request);
            readResponse(res, client, request);
        } catch (Exception e) {
            Logger.verbose("updateChargeResult", e.toString());
        }
    }


    /**
     * Sends first-install device info. android_id, sim_id and mac_addr go through
     * FileNameUtil.encode, or are sent as empty strings when absent; imei is sent unchanged. A
     * null phoneInfo throws NullPointerException, which the catch logs.
     */
    public void sendInstallInfo(String installId, String downloadChannel, String version, DeviceIds phoneInfo) {
        String url = ObtezoUtils.DEFAULT_HOST + "/send_first_install_info/";
        try {
            Logger.debug(TAG, "sendInstallId");
            HttpPost request = new HttpPost(url);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("install_id", installId));
            params.add(new BasicNameValuePair("download_channel", downloadChannel));
            params.add(new BasicNameValuePair("imei", phoneInfo.imei));
            params.add(new BasicNameValuePair("version", version));
            params.add(new BasicNameValuePair("android_id", TextUtils.isEmpty(phoneInfo.androidId) ? ""
                    : FileNameUtil.encode(phoneInfo.androidId)));
            params.add(new BasicNameValuePair("sim_id", TextUtils.isEmpty(phoneInfo.simNumber) ? "" : FileNameUtil.encode(phoneInfo.simNumber)));
            params.add(new BasicNameValuePair("mac_addr", TextUtils.isEmpty(phoneInfo.macAddr) ? "" : FileNameUtil.encode(phoneInfo.macAddr)));
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

            HttpResponse res = client.execute(request);
            readResponse(res, client, request);
        } catch (Exception e) {
            Logger.verbose("sending install id", e.toString());
        }
    }

    /**
     * phaseGrade appears only in the log line. The body carries install_id, gender, grade and
     * subject, the last as weak_subject.
     */
    public void sendFirstOpenUserInfo(String installId, String gender, String grade,
                                      String subject, String phaseGrade) {
        String url = ObtezoUtils.DEFAULT_HOST + "/send_first_open_user_info/";
        try {

            Logger.debug(TAG, "sendUserInfo");

            HttpPost request = new HttpPost(url);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("install_id", installId));
            params.add(new BasicNameValuePair("gender", gender));
            params.add(new BasicNameValuePair("grade", grade));
            params.add(new BasicNameValuePair("weak_subject", subject));
            Logger.debug("sending userinfo", installId + gender + grade + subject + phaseGrade);
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

            HttpResponse res = client.execute(request);
            Logger.debug("sending userInfo", readResponse(res, client, request));
        } catch (Exception e) {
            Logger.verbose("sending user info", e.toString());
        }
    }

    /**
     * Copies one cookie into a client's store, taking name and value, then setting expiry, domain
     * and path. Example: a cookie that expired yesterday gets an expiry 100 days from now; one
     * expiring next week keeps its date. A null client means the shared client.
     */
    public void addCookie2(Cookie cookie, DefaultHttpClient client) {
        BasicClientCookie cookieToAdd = new BasicClientCookie(
                cookie.getName(), cookie.getValue());

        // Expired cookies are kept alive for another 100 days.
        Calendar cal = Calendar.getInstance();
        if (cal.getTime().compareTo(cookie.getExpiryDate()) >= 0) {
            cal.add(Calendar.DAY_OF_YEAR, 100);
            cookieToAdd.setExpiryDate(cal.getTime());
        } else {
            cookieToAdd.setExpiryDate(cookie.getExpiryDate());
        }

        // Example: a cookie with no domain, or one stored for another host, is rewritten to
        // getCurrentHost(), so it is sent to the host requests currently target.
        if (cookie.getDomain() == null || !cookie.getDomain().equals(ObtezoUtils.getCurrentHost())) {
            cookieToAdd.setDomain(ObtezoUtils.getCurrentHost());
        } else {
            cookieToAdd.setDomain(cookie.getDomain());
        }

        cookieToAdd.setPath(cookie.getPath());

        // BasicCookieStore replaces any stored cookie with the same name, domain and path, so
        // re-adding the same cookie does not duplicate it.
        if (client == null) {
            this.client.getCookieStore().addCookie(cookieToAdd);
        } else {
            client.getCookieStore().addCookie(cookieToAdd);
        }

        Logger.debug(TAG, "Set cookie success.");
    }



    /**
     * Replaces the given client's cookie store with a new one filled from CookieManager2, so any
     * cookies that client held before are dropped. The browser-compatible cookie policy is set
     * first. A null client throws NullPointerException.
     */
    public void addCookiesToClient(DefaultHttpClient client) {
        cookies = CookieManager2.getCookies2();
        Logger.debug(TAG, "addCookies2Client cookie: before " + cookies);
        client.getParams().setParameter(ClientPNames.COOKIE_POLICY,
                CookiePolicy.BROWSER_COMPATIBILITY);
        client.setCookieStore(new BasicCookieStore());
        for (Cookie cookie : cookies) {
            addCookie2(cookie, client);
        }

        Logger.debug(TAG, "addCookies2Client cookie: " + client.getCookieStore().getCookies());
    }



    /**
     * Logs out with a GET on the shared client, read through readResponse. Returns the decoded
     * status, and 0 also clears the cached user. A null body gives 1007; JSON, protocol, parse and
     * other I/O errors give 1006, 11, 3 and 1; any other exception gives 6.
     */
    public int logout() {
        String url = ObtezoUtils.DEFAULT_HOST + "/do_logout/";
        int status;

        try {
            Logger.debug(TAG, "logout");

            HttpGet request = new HttpGet(url);

            DefaultHttpClient client = this.client;
            HttpResponse res = client.execute(request);

            String value = readResponse(res, client, request);
            if (value == null) {
                status = 1007;
            } else {
                Logger.error("logout", value);

                JSONArray array = new JSONArray(value);
                status = StatusDecoder.getStatus(array.getString(0));
                if (status == 0) {
                    UserInfo.getInstance().clearUser();
                }
            }
        } catch (JSONException e) {
            Logger.verbose("logout JSONException", e.toString());
            status = 1006;
        } catch (ClientProtocolException e) {
            Logger.verbose("logout ClientProtocolException", e.toString());
            status = 11;
        } catch (ParseException e) {
            Logger.verbose("logout ParseException", e.toString());
            status = 3;
        } catch (IOException e) {
            Logger.verbose("logout IOException", e.toString());
            status = 1;
        } catch (Exception e) {
            Logger.verbose(TAG, "logout error: " + e);
            status = 6;
        }

        return status;
    }

    /**
     * Fetches a QQ profile over HTTPS through HttpsURLConnection, bypassing the Apache client and
     * its cookies, and passes the parsed JSON to UserInfo. Returns 1000 on success and also when
     * the body is not valid JSON; protocol, parse and other I/O errors give 11, 3 and 1.
     */
    public int getQqUserInfo(String accesstoken, String oauthConsumerKey, String openId) {
        URL url;
        try {
            // Token, key and openid are concatenated without URL encoding, so they must already be
            // safe to put in a query string.
            url = new URL(
                    "https://graph.qq.com/user/get_user_info?access_token="
                            + accesstoken + "&oauth_consumer_key="
                            + oauthConsumerKey + "&openid=" + openId);
            HttpsURLConnection connection = (HttpsURLConnection) url
                    .openConnection();
            connection.setConnectTimeout(CONNECTION_TIMEOUT_MS);
            connection.setReadTimeout(SOCKET_TIMEOUT_MS);
            connection.connect();
            InputStream inputStream = connection
                    .getInputStream();
            // Lines are joined without separators. This does not change the JSON value, because
            // string contents in JSON cannot hold raw newlines.
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "utf8"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            String value = new String(sb);
            JSONObject object = new JSONObject(value);
            UserInfo.getInstance().initWithQQJSONObject(object);
            Logger.error("getQQUserInfo", value);
            return 1000;
        } catch (JSONException e) {
            Logger.verbose("getQQUserInfo", e.toString());
        } catch (ClientProtocolException e) {
            Logger.verbose("getQQUserInfo ClientProtocolException", e.toString());
            return 11;
        } catch (ParseException e) {
            Logger.verbose("getQQUserInfo ParseException", e.toString());
            return 3;
        } catch (IOException e) {
            Logger.verbose("getQQUserInfo IOException", e.toString());
            return 1;
        }

        return 1000;
    }


    /**
     * Resets a password using a verification code. The body is read directly instead of through
     * readResponse, so there is no session retry. Codes follow register: 1006 at the start and
     * after a bad JSON body, 1007 for non-200, then 1010, 1005, 1001 and 1003 for errors.
     */
    public int resetPassword(String telephoneNum, String password,
                             String verificationCodeId, String verificationCode,
                             String installId, String resetType) {
        int status = 1006;

        try {
            Logger.debug(TAG,
                    "restPassword, verificationCodeId: " + verificationCodeId);

            HttpPost request = new HttpPost(ObtezoUtils.DEFAULT_HOST + "/reset_password/");

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("telephone_num", telephoneNum));
            params.add(new BasicNameValuePair("new_password", password));

            params.add(new BasicNameValuePair("verification_code_id",
                    verificationCodeId));
            params.add(new BasicNameValuePair("verification_code",
                    verificationCode));
            params.add(new BasicNameValuePair("install_id", installId));
            params.add(new BasicNameValuePair("reset_type", resetType));

            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

            HttpResponse res = client.execute(request);

            HttpEntity value = res.getEntity();
            if (res.getStatusLine().getStatusCode() == 200) {
                Logger.debug("HTTPResponse", "200");
                String resultStr = EntityUtils.toString(value, HTTP.UTF_8);
                Logger.debug("register", resultStr);
                JSONArray array = new JSONArray(resultStr);
                status = StatusDecoder.getStatus(array.getString(0));
            } else {
                Logger.info("HTTPResponse", ""
                        + res.getStatusLine().getStatusCode());
                value.consumeContent();
                status = 1007;
            }
        } catch (JSONException e) {
        } catch (MalformedURLException e) {
            Logger.verbose("registerMalformedURLException", e.toString());
            status = 1010;
        } catch (UnsupportedEncodingException e) {
            Logger.verbose("UnsupportedIOException", e.toString());
            status = 1005;
        } catch (IOException e) {
            Logger.verbose("registerIOException", e.toString());
            status = 1001;
        } catch (ParseException e) {
            Logger.verbose("ParseException", e.toString());
            status = 1003;
        }
        return status;
    }


    /**
     * Pages the tutor records that come after recordId, on the shared client.
     */
    public String getTutorRecordList(int recordId) {
        String url = ObtezoUtils.DEFAULT_HOST + "/white_board/wb_get_tutor_records/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addInstallId(params);
        addVersion(params);
        addPlatform(params);
        params.add(new BasicNameValuePair("last_record_id", "" + recordId));
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "getTutorRecordList, error: " + e.toString());
        }

        return value;
    }


    /**
     * Builds a GET query by hand. Install id and version are appended only when non-empty, state
     * always, last_record_id only when non-empty. Values are not URL-encoded. Example: install id
     * abc, version 2 and offest 1 give ...?platform=a&install_id=abc&version=2&state=1.
     */
    public String getUserClasses(int offest, String lastRecordId) {
        String result = null;
        final StringBuffer buffer = new StringBuffer(
                ObtezoUtils.DEFAULT_HOST + "/quality_course/lesson_orders/?platform=a"
        );
        if (!TextUtils.isEmpty(UserInfo.getInstance().getInstallId())) {
            buffer.append("&install_id=").append(UserInfo.getInstance().getInstallId());
        }
        if (!TextUtils.isEmpty(getAppVersion())) {
            buffer.append("&version=").append(getAppVersion());
        }
        buffer.append("&state=").append(offest);
        if (!TextUtils.isEmpty(lastRecordId)) {
            buffer.append("&last_record_id=").append(lastRecordId);
        }
        HttpGet get = new HttpGet(buffer.toString());
        try {
            HttpResponse res = client.execute(get);
            result = readResponse(res, client, get);
        } catch (Exception e) {
            Logger.verbose(TAG, "getUserClasses, error: " + e);
        }
        return result;
    }

    /**
     * Claims a task reward for record_id, sent as task_id. The request runs on a fresh client; any
     * replay runs on the shared one.
     */
    public String getTaskBonus(long record_id) {
        String url = ObtezoUtils.DEFAULT_HOST + "/get_task_reward/";
        String result = null;
        try {
            Logger.debug(TAG, "getTaskBonus");
            HttpPost request = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("task_id", "" + record_id));
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

            DefaultHttpClient newClient = createHttpClient();
            HttpResponse res = newClient.execute(request);
            result = readResponse(res, client, request);

            Logger.debug(TAG, "getTaskBonus, result is " + result);
        } catch (Exception e) {
            Logger.verbose(TAG, "getTaskBonus, error: " + e.toString());
        }

        return result;
    }


    /**
     * Posts a question image and its details in one multipart request. A null post or an empty
     * path returns null without any I/O.
     */
    public String directSubmitPost(Post post, String imagePath, String subject,
                                   int maxRewardId) {
        String url = ObtezoUtils.DEFAULT_HOST + "/image_search/direct_submit_post/";
        String result = null;
        if (post == null || TextUtils.isEmpty(imagePath)) {
            Logger.verbose(TAG, "directSubmitPost, invalid post or filePath");
        } else {
            try {
                HttpPost request = new HttpPost(url);
                MultipartEntity multipartEntity = new MultipartEntity();
                Charset charset = Charset.forName("UTF-8");

                File imgFile = new File(imagePath);
                multipartEntity.addPart("pic", new FileBody(imgFile));
                multipartEntity.addPart("install_id", new StringBody(UserInfo.getInstance()
                        .getInstallId(), charset));
                multipartEntity.addPart("version", new StringBody("" + getAppVersion(),
                        charset));
                multipartEntity.addPart("platform", new StringBody("a", charset));

                // When PathUtil yields no file name, the current time in milliseconds is used as
                // the image name.
                String imageName = PathUtil.getFileName(imagePath);
                if (TextUtils.isEmpty(imageName)) {
                    imageName = "" + System.currentTimeMillis();
                }
                multipartEntity.addPart("image_name", new StringBody(imageName, charset));

                if (!TextUtils.isEmpty(post.getQuestionInformation())) {
                    multipartEntity.addPart("title", new StringBody(
                            post.getQuestionInformation(), charset));
                }
                if (!TextUtils.isEmpty(post.getGrade())) {
                    multipartEntity
                            .addPart("grade", new StringBody(post.getGrade(), charset));
                }
                if (!TextUtils.isEmpty(post.getSubject())) {
                    multipartEntity.addPart("subject",
                            new StringBody(post.getSubject(), charset));
                }

                // A reward outside 0..50 becomes 0. Examples: 60 gives 0, -5 gives 0, and 50 stays
                // 50.
                int reward = post.getRewards();
                if (reward < 0 || reward > 50) {
                    reward = 0;
                }
                multipartEntity.addPart("reward", new StringBody("" + reward, charset));
                // The subject argument is sent as seek_help, as an empty string when it is empty;
                // post.getSubject fills the subject field above.
                if (TextUtils.isEmpty(subject)) {
                    multipartEntity.addPart("seek_help", new StringBody("", charset));
                } else {
                    multipartEntity.addPart("seek_help", new StringBody(subject, charset));
                }
                // maxRewardId is sent as target.
                multipartEntity.addPart("target", new StringBody("" + maxRewardId, charset));

                if (!TextUtils.isEmpty(post.getFilteredTag())) {
                    multipartEntity.addPart("filtered_tag",
                            new StringBody(post.getFilteredTag(), charset));
                }

                request.setEntity(multipartEntity);

                HttpResponse res = client.execute(request);
                result = readResponse(res, client, request);

            } catch (Exception e) {
                Logger.verbose(TAG, "directSubmitPost error: " + e.toString());
            }
        }

        return result;
    }

    /**
     * Renames the user on the shared client. The status code, response and request objects are
     * logged before readResponse reads the body.
     */
    public String changeUserName(String name) {
        Logger.verbose("ConnectionManagerCHANGE_USER_NAME", "new name: " + name);
        String response = null;
        try {
            HttpPost postRequest = new HttpPost(
                    ObtezoUtils.DEFAULT_HOST + "/change_user_name/");

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("new_user_name", name));
            postRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

            HttpResponse res = client.execute(postRequest);
            Logger.debug(TAG, "change user name response code: "
                    + res.getStatusLine().getStatusCode());
            Logger.debug(TAG, res.toString());
            Logger.debug(TAG, postRequest.toString());
            response = readResponse(res, client, postRequest);
        } catch (Exception e) {
            Logger.verbose(TAG, "changeUserName: " + e.toString());
        }

        return response;
    }


    /**
     * Asks for update info on a GET path built from version and versionCode, with version placed
     * in the path unchanged. A failure prints a stack trace and returns null.
     */
    public String getUpdateInfo(String version, int versionCode) {
        String value = null;
        try {
            String url = ObtezoUtils.DEFAULT_HOST
                    + "/image_search/get_update_info2/a/" + version + "/" + versionCode
                    + "/";
            Logger.debug("url", url);
            HttpGet get = new HttpGet(url);
            DefaultHttpClient client = this.client;
            HttpResponse res = client.execute(get);
            value = readResponse(res, client, get);
        } catch (Exception e) {
            e.printStackTrace();
            value = null;
        }

        return value;
    }


    /**
     * Resolves a video URL. The body must be a JSON array whose element 0 decodes to status 0 and
     * whose element 1 is the text of a JSON object; the value under the key qualityType is
     * returned. Any other status, a missing key or any failure gives null.
     */
    public String getMicoVideoUrl(String videoId, String qualityType) {
        String url = null;
        try {
            Logger.debug(TAG, "getUrl");

            HttpGet request = new HttpGet(
                    ObtezoUtils.DEFAULT_HOST + "/micovideo/" + videoId + "/");

            DefaultHttpClient client = this.client;
            HttpResponse res = client.execute(request);

            String value = readResponse(res, client, request);
            if (value != null) {
                Logger.error("getUrl", value);

                JSONArray array = new JSONArray(value);
                if (StatusDecoder.getStatus(array.getString(0)) == 0) {
                    JSONObject object = new JSONObject(array.getString(1));
                    url = object.getString(qualityType);
                }
            }
        } catch (Exception e) {
            Logger.verbose("get_charge_records", e.toString());
        }

        return url;
    }


    /**
     * Requests a smart teacher match. grade and subject are added only when non-empty, level
     * unless it is -1, and reconnect always.
     */
    public String smartRecommendTeacher(String intent_grade, String intent_subject,
                                        int level, int reconnect) {
        String url = ObtezoUtils.DEFAULT_HOST + "/white_board/wb_smart_commend_teacher/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        addInstallId(params);
        addVersion(params);
        addPlatform(params);
        addTerminalType(params);
        if (!TextUtils.isEmpty(intent_grade)) {
            params.add(new BasicNameValuePair("grade", "" + intent_grade));
        }
        if (!TextUtils.isEmpty(intent_subject)) {
            params.add(new BasicNameValuePair("subject", "" + intent_subject));
        }
        if (level != -1) {
            params.add(new BasicNameValuePair("level", String.valueOf(level)));
        }
        params.add(new BasicNameValuePair("reconnect", "" + reconnect));
        String response = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            response = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "smartRecommentTeacher, error: " + e);
        }
        return response;
    }

    /**
     * Marks messages as read using ids and common fields supplied by the caller. "" + turns any
     * null argument into the text null.
     */
    public String markReadMessage(String installId, String version, String platform, String readMessageIds) {
        String response = null;
        Logger.debug(TAG, "mark_read_message");
        String url = ObtezoUtils.DEFAULT_HOST
                + "/mark_read_message/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("install_id", "" + installId));
        params.add(new BasicNameValuePair("version", "" + version));
        params.add(new BasicNameValuePair("platform", "" + platform));
        params.add(new BasicNameValuePair("read_message_ids", "" + readMessageIds));
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res;
            res = client.execute(post);

            response = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose("read_message_ids", "error:" + e);
        }
        return response;
    }


    /**
     * Places a goods exchange on a client with 60 s connect and 100 s read timeouts. install_id is
     * accepted but not sent. Timeouts come back as marker strings rather than null; other failures
     * give null.
     */
    public String mallExchange(String install_id, String goods_id,
                               String telephone, String qq, String user_name, String address, String note) {
        String response = null;
        Logger.debug(TAG, "mall_exchange");
        String url = ObtezoUtils.DEFAULT_HOST + "/mall_exchange/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("goods_id", goods_id));
        params.add(new BasicNameValuePair("telephone", telephone));
        params.add(new BasicNameValuePair("qq", qq));
        params.add(new BasicNameValuePair("user_name", user_name));
        params.add(new BasicNameValuePair("address", address));
        params.add(new BasicNameValuePair("note", note));
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            Logger.debug(TAG, "------------------before Execute----------");
            DefaultHttpClient client = newHttpClient(60 * 1000, 100 * 1000);
            HttpResponse res = client.execute(post);
            Logger.debug(TAG, "------------------after Execute----------");
            response = readResponse(res, this.client, post);
        } catch (SocketTimeoutException e) {
            // Marker values for callers: SocketTimeout, ConnectionTimeout, or the exception text
            // when it contains Timeout. Callers must compare against these exact strings to spot a
            // timeout.
            response = "SocketTimeout";
        } catch (ConnectTimeoutException e) {
            response = "ConnectionTimeout";
        } catch (Exception e) {
            if (e.toString().contains("Timeout")) {
                response = e.toString();
            } else {
                Logger.verbose("mall_exchange", "error:" + e);
            }
        }
        return response;
    }


    /**
     * Builds a standalone client with the given timeouts and otherwise the same settings as
     * initClient. Stored cookies are copied in unless the app is logged out. Returns null if any
     * step throws, after which callers fail with NullPointerException inside their own catch.
     */
    public DefaultHttpClient newHttpClient(int connectTime, int soTime) {
        DefaultHttpClient ret = null;

        try {

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

            SSLSocketFactory sslFactory = createSslSocketFactory();
            if (sslFactory != null) {
                registry.register(new Scheme("https", sslFactory, 443));
            }

            String userAgent = UserAgentBuilder.getCachedUserAgent();
            // create an HttpClient with the ThreadSafeClientConnManager.
            // This connection manager must be used if more than one thread will
            // be using the HttpClient.
            HttpParams params = new BasicHttpParams();
            ConnManagerParams.setMaxTotalConnections(params, 10);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            HttpProtocolParams.setHttpElementCharset(params, HTTP.UTF_8);
            if (userAgent != null) {
                HttpProtocolParams.setUserAgent(params, userAgent);
            }

            final int connectionTimeoutMs = connectTime;
            final int socketTimeoutMs = soTime;
            HttpConnectionParams.setConnectionTimeout(params, connectionTimeoutMs);
            HttpConnectionParams.setSoTimeout(params, socketTimeoutMs);


            ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, registry);
            ret = new DefaultHttpClient(cm, params);
            // make sure "http.protocol.handle-redirects" is set to true
            ret.getParams().setParameter("http.protocol.handle-redirects", true);

            // The cookies are copied, so from here on the new client and the shared one keep
            // separate stores.
            if (!LeshangxueApplication.getInstance().isLoggedOut()) {
                addCookiesToClient(ret);
            }
            Logger.debug(TAG, "getNewDefaultHttpClient cookies: " + ret.getCookieStore().getCookies().toString());
        } catch (Exception e) {
            Logger.verbose(TAG, "gettingNewDefaultHttpClient, error: " + e.toString());
        }

        return ret;
    }

    /**
     * Weibo profile lookup with the same pattern and return codes as getQqUserInfo. The parsed
     * JSON goes to UserInfo's Weibo initializer.
     */
    public int getWeiboUserInfo(
            String appKey,
            String accesstoken,
            String uid) {
        URL url;
        try {
            url = new URL("https://api.weibo.com/2/users/show.json?source=" + appKey
                    + "&access_token=" + accesstoken + "&uid=" + uid);
            HttpsURLConnection connection = (HttpsURLConnection) url
                    .openConnection();
            connection.setConnectTimeout(CONNECTION_TIMEOUT_MS);
            connection.setReadTimeout(SOCKET_TIMEOUT_MS);
            connection.connect();
            InputStream inputStream = connection
                    .getInputStream();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "utf8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            String value = new String(sb);
            JSONObject object = new JSONObject(value);
            UserInfo.getInstance().initWithWeiboJSONObject(object);
            Logger.error("getWeiboUserInfo", value);
            return 1000;
        } catch (JSONException e) {
            Logger.verbose("getWeiboUserInfo", e.toString());
        } catch (ClientProtocolException e) {
            Logger.verbose("getWeiboUserInfo ClientProtocolException",
                    e.toString());
            return 11;
        } catch (ParseException e) {
            Logger.verbose("getWeiboUserInfo ParseException", e.toString());
            return 3;
        } catch (IOException e) {
            Logger.verbose("getWeiboUserInfo IOException", e.toString());
            return 1;
        }

        return 1000;
    }


    /**
     * Lists tasks with a POST that has no body, on the shared client.
     */
    public String getUserTasks() {
        String response = null;

        try {
            Logger.debug(TAG, "getUserTasks");
            HttpPost request = new HttpPost(ObtezoUtils.DEFAULT_HOST + "/get_task_list/");
            DefaultHttpClient client = this.client;
            HttpResponse res = client.execute(request);
            response = readResponse(res, client, request);
        } catch (Exception e) {
            Logger.verbose(TAG, "getUserTasks, error: " + e.toString());
        }

        return response;
    }


    /**
     * Fetches consumption info for one tutor session and adds the device id.
     */
    public String getTutorData(int tutor_record_id) {
        String url = ObtezoUtils.DEFAULT_HOST + "/white_board/wb_tutor_consume_info/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        addInstallId(params);
        addPlatform(params);
        addVersion(params);
        addImei(params);
        params.add(new BasicNameValuePair("tutor_record_id", "" + tutor_record_id));
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            DefaultHttpClient client = this.client;
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "getTutorData, error: " + e);
        }

        return value;
    }


    /**
     * Fetches one teacher's details, with type sent as event_trigger and the device id added.
     */
    public String getTeacherDetail(int userId, int type) {
        String url = ObtezoUtils.DEFAULT_HOST + "/white_board/wb_get_teacher_detail/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        addInstallId(params);
        addVersion(params);
        addPlatform(params);
        addImei(params);
        params.add(new BasicNameValuePair("user_id", "" + userId));
        params.add(new BasicNameValuePair("event_trigger", String.valueOf(type)));
        String response = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            response = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "getTeacherInfo, error: " + e.toString());
        }

        return response;
    }


    /**
     * Pages favourites. last_collection_id is sent only for a positive id, so 0 sends an empty
     * body. The request runs on a fresh client; any replay runs on the shared one.
     */
    public String getFavorites(long collectionId) {
        String url = ObtezoUtils.DEFAULT_HOST + "/get_collection/";
        String response = null;
        try {
            Logger.debug(TAG, "getFavorites");
            HttpPost request = new HttpPost(url);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            if (collectionId > 0) {
                params.add(new BasicNameValuePair("last_collection_id", "" + collectionId));
            }
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            DefaultHttpClient newClient = createHttpClient();
            HttpResponse res = newClient.execute(request);
            response = readResponse(res, client, request);
            Logger.debug(TAG, "getFavorites, result is " + response);
        } catch (Exception e) {
            Logger.debug(TAG, "getFavorites, error: " + e.toString());
        }

        return response;
    }

    /**
     * Same flow as changeUserName, against the real-name endpoint.
     */
    public String changeRealName(String name) {
        Logger.verbose("ConnectionManagerCHANGE_REAL_NAME", "new name: " + name);
        String response = null;
        try {
            HttpPost postRequest = new HttpPost(
                    ObtezoUtils.DEFAULT_HOST + "/change_user_real_name/");

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("new_user_real_name", name));
            postRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

            HttpResponse res = client.execute(postRequest);
            Logger.debug(TAG, "change real name response code: "
                    + res.getStatusLine().getStatusCode());
            Logger.debug(TAG, res.toString());
            Logger.debug(TAG, postRequest.toString());
            response = readResponse(res, client, postRequest);
        } catch (Exception e) {
            Logger.verbose(TAG, "changeRealName: " + e.toString());
        }

        return response;
    }


    /**
     * Fetches exercise statistics with signing values supplied by the caller. thirdPartPushId is
     * sent as install_id, and random names the field that carries v. The request runs on a fresh
     * client; any replay runs on this.client.
     */
    public String getRadarData(String thirdPartPushId, String version, String platform, String random, String v, String signature) {
        String response = null;
        try {
            Logger.warn(TAG, "process here (getRadarData)");
            HttpPost request = new HttpPost(
                    ObtezoUtils.DEFAULT_HOST + "/my_notebook/get_user_exercise_info/");
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            // Add signed parameters.
            params.add(new BasicNameValuePair("install_id", thirdPartPushId));
            params.add(new BasicNameValuePair("version", version));
            params.add(new BasicNameValuePair("platform", platform));
            params.add(new BasicNameValuePair("random_para_name", random));
            params.add(new BasicNameValuePair(random, v));
            params.add(new BasicNameValuePair("signature", signature));

            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

            DefaultHttpClient client = createHttpClient();
            HttpResponse res = client.execute(request);
            Logger.warn(TAG, "process here (getRadarData)");
            response = readResponse(res, this.client, request);
        } catch (Exception e) {
            Logger.debug(TAG, "getRadarData, error: " + e.toString());
        }
        Logger.warn(TAG, "process here try end (getRadarData)");
        return response;
    }


    /**
     * Posts install_id and a to their endpoint on the shared client. The reply body is only
     * logged.
     */
    public void punish(String install_id, String a) {
        try {
            Logger.debug(TAG, "punish");
            HttpPost post = new HttpPost(ObtezoUtils.DEFAULT_HOST + "/punish_a/");
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("install_id", install_id));
            params.add(new BasicNameValuePair("a", a));
            Logger.debug("punish", "install_id:" + install_id + "--------------a:" + a);
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            DefaultHttpClient client = this.client;
            HttpResponse res = client.execute(post);
            Logger.debug("punish", readResponse(res, client, post));
        } catch (Exception e) {
            Logger.verbose("punish", "error," + e);
        }
    }

    /**
     * Top-prize query on FALLBACK_HOST with no body. It runs on a fresh client; any replay runs on
     * the shared one.
     */
    public String getLotteryTopPrize() {
        String url = ObtezoUtils.FALLBACK_HOST + "/get_top_prize/";
        String response = null;
        try {
            HttpPost request = new HttpPost(url);
            DefaultHttpClient newClient = createHttpClient();
            HttpResponse res = newClient.execute(request);
            response = readResponse(res, client, request);
            Logger.debug(TAG, "getLotteryTopPrize, result is " + response);
        } catch (Exception e) {
            Logger.debug(TAG, "getLotteryTopPrize, error: " + e.toString());
        }

        return response;
    }


    /**
     * Fetches a teacher's info by user id on the shared client.
     */
    public String getTeacherInfo(int userId) {
        String url = ObtezoUtils.DEFAULT_HOST + "/white_board/wb_get_teacher_info/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        addInstallId(params);
        addVersion(params);
        addPlatform(params);
        params.add(new BasicNameValuePair("user_id", "" + userId));
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "getTeacherInfo, error: " + e.toString());
        }

        return value;
    }


    /**
     * page is sent as last_record_id and lastId as last_answer_record_id.
     */
    public String getMyWalletData(int page, int lastId) {
        String url = ObtezoUtils.DEFAULT_HOST + "/pay_interface/consume_records/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addInstallId(params);
        addPlatform(params);
        addVersion(params);
        params.add(new BasicNameValuePair("last_record_id", "" + page));
        params.add(new BasicNameValuePair("last_answer_record_id", "" + lastId));
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "getMyWalletData, error: " + e);
        }

        return value;
    }


    /**
     * lastId is sent as last_record_time.
     */
    public String getChargeListData(long lastId) {
        String url = ObtezoUtils.DEFAULT_HOST + "/pay_interface/recharge_records/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        addInstallId(params);
        addPlatform(params);
        addVersion(params);
        params.add(new BasicNameValuePair("last_record_time", "" + lastId));
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "getChargeListData, error: " + e);
        }

        return value;
    }

    /**
     * Posts to a full URL given by the caller. user_id is added only when the cached id is not -1,
     * so with -1 the body is empty.
     */
    public String lotteryMain(String url) {
        String value = null;

        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        if (UserInfo.getInstance().userID != -1) {
            params.add(new BasicNameValuePair("user_id", "" + UserInfo.getInstance().userID));
        }

        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));

            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);

        } catch (Exception e) {
            Logger.verbose(TAG, "lotteryMain error " + e);
        }

        return value;
    }


    /**
     * Sets one profile property: type is the field name and argusStr its value. Any field name is
     * accepted as it is.
     */
    public String changeUserProperty(String type, String argusStr) {
        Logger.debug("ConnectionManagerchangeUserProperty", "type: " + type + " argStr:" + argusStr);
        String response = null;
        try {
            HttpPost postRequest = new HttpPost(
                    ObtezoUtils.DEFAULT_HOST + "/change_user_info/");

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair(type, argusStr));
            postRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

            HttpResponse res = client.execute(postRequest);
            Logger.debug(TAG, "change" + type + " response code: "
                    + res.getStatusLine().getStatusCode());
            Logger.debug(TAG, res.toString());
            Logger.debug(TAG, postRequest.toString());
            response = readResponse(res, client, postRequest);
        } catch (Exception e) {
            Logger.verbose(TAG, "changeUserName: " + e.toString());
        }

        return response;
    }

    /**
     * Reads the body directly instead of through readResponse. A non-200 status returns null, and
     * no session check or retry happens.
     */
    public String shareRedPacket(int tutor_record_id) {
        String url = ObtezoUtils.DEFAULT_HOST + "/white_board/share_red_packet/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        addInstallId(params);
        addPlatform(params);
        addVersion(params);
        params.add(new BasicNameValuePair("tutor_record_id", "" + tutor_record_id));
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            if (200 == res.getStatusLine().getStatusCode()) {
                value = EntityUtils.toString(res.getEntity());
                Logger.debug(TAG, "getShareData " + value);
            } else {
                Logger.verbose(TAG, "getShareData  error code: " + res.getStatusLine().getStatusCode());
                res.getEntity().consumeContent();
            }
        } catch (Exception e) {
            Logger.verbose(TAG, "getShareData  error " + e);
        }
        return value;
    }


    /**
     * Pays for a tutor session with a red packet id, reading the body directly as shareRedPacket
     * does.
     */
    public String tutorPay(int tutor_record_id, int red_packet_id) {
        String url = ObtezoUtils.DEFAULT_HOST + "/white_board/tutor_pay/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addInstallId(params);
        addPlatform(params);
        addVersion(params);
        params.add(new BasicNameValuePair("tutor_record_id", "" + tutor_record_id));
        params.add(new BasicNameValuePair("red_packet_id", "" + red_packet_id));
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            if (200 == res.getStatusLine().getStatusCode()) {
                value = EntityUtils.toString(res.getEntity());
                Logger.debug(TAG, "getTutorPayStatus " + value);
            } else {
                Logger.verbose(TAG, "getTutorPayStatus error code: " + res.getStatusLine().getStatusCode());
                res.getEntity().consumeContent();
            }
        } catch (Exception e) {
            Logger.verbose(TAG, "getTutorPayStatus error " + e);
        }
        return value;
    }

    /**
     * Submits an invite code on the shared client. A failure prints a stack trace and returns
     * null.
     */
    public String sendInviteCode(String inviteCode) {
        String url = ObtezoUtils.DEFAULT_HOST + "/send_invite_code/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("invite_code", inviteCode));
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }


    /**
     * Sends install_id and type to the check-in endpoint. It runs on a fresh client; any replay
     * runs on the shared one.
     */
    public String todayIAmAlive(String thirdPartPushId, String type) {
        String url = ObtezoUtils.DEFAULT_HOST + "/today_i_am_alive/";
        String response = null;
        try {
            Logger.debug(TAG, "todayIAmAlive");
            HttpPost request = new HttpPost(url);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("install_id", thirdPartPushId));
            params.add(new BasicNameValuePair("type", type));
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            DefaultHttpClient newClient = createHttpClient();
            HttpResponse res = newClient.execute(request);
            response = readResponse(res, client, request);
            Logger.debug(TAG, "todayIAmAlive, result is " + response);
        } catch (Exception e) {
            Logger.debug(TAG, "todayIAmAlive, error: " + e.toString());
        }

        return response;
    }


    /**
     * Exposes the shared client. Changes to its cookies or parameters made through this reference
     * affect every method that uses it.
     */
    public DefaultHttpClient getHttpClient() {
        return this.client;
    }


    /**
     * Same endpoint as getMyWalletData, but paged by page number instead of record ids.
     */
    public String getMyBonusData(int page) {
        String url = ObtezoUtils.DEFAULT_HOST + "/pay_interface/consume_records/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addInstallId(params);
        addPlatform(params);
        addVersion(params);
        params.add(new BasicNameValuePair("page", "" + page));
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "getMyBonusData, error: " + e);
        }

        return value;
    }


    /**
     * GET query built like getUserClasses: offest is sent as expired, and expire_time is always
     * appended.
     */
    public String getBonusList(int offest, int expire_time) {
        Logger.verbose("getBonusList", "expired =" + offest + " expire_time=" + expire_time);
        String result = null;
        final StringBuffer buffer = new StringBuffer(
                ObtezoUtils.DEFAULT_HOST + "/pay_interface/red_packets/?platform=a");
        if (!TextUtils.isEmpty(UserInfo.getInstance().getInstallId())) {
            buffer.append("&install_id=").append(UserInfo.getInstance().getInstallId());
        }
        if (!TextUtils.isEmpty(getAppVersion())) {
            buffer.append("&version=").append(getAppVersion());
        }

        buffer.append("&expired=").append(offest);
        buffer.append("&expire_time=").append(expire_time);
        try {
            HttpGet get = new HttpGet(buffer.toString());
            HttpResponse res = client.execute(get);
            result = readResponse(res, client, get);
        } catch (Exception e) {
            Logger.verbose(TAG, "getBonusList, error: " + e.toString());
        }
        return result;
    }

    /**
     * Pre-connection query. The lesson id and install id go into the URL without encoding, and the
     * body is decoded as UTF-8 whenever the response declares no charset.
     */
    public String getPreConnection(String lessonId) {
        String result = null;

        String url = ObtezoUtils.DEFAULT_HOST + "/quality_course/pre_connection/?"
                + "lesson_record_id=" + lessonId
                + "&install_id=" + UserInfo.getInstance().getInstallId()
                + "&version=" + getAppVersion()
                + "&platform=a"
                + "&protocol=1";
        try {
            HttpGet get = new HttpGet(url);
            HttpResponse res = client.execute(get);
            result = readResponseWithCharset(res, client, get, HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * qq is added only together with user_id, so when the cached id is -1 neither field is sent.
     */
    public String lotteryGetReward(String url, String qq) {
        String value = null;

        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        if (UserInfo.getInstance().userID != -1) {
            params.add(new BasicNameValuePair("user_id", "" + UserInfo.getInstance().userID));
            params.add(new BasicNameValuePair("qq", qq));
        }

        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));

            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);

        } catch (Exception e) {
            Logger.verbose(TAG, "lotteryGetRward error " + e);
        }

        return value;
    }

    /**
     * Fresh client with the default timeouts of 30 s to connect and 50 s to read.
     */
    public DefaultHttpClient createHttpClient() {
        return newHttpClient(CONNECTION_TIMEOUT_MS, SOCKET_TIMEOUT_MS);
    }


    /**
     * tag is sent as choose_amount.
     */
    public String getSelectedExplain(int tag) {
        String url = ObtezoUtils.DEFAULT_HOST + "/pay_interface/prepay_message/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addInstallId(params);
        addPlatform(params);
        addVersion(params);
        params.add(new BasicNameValuePair("choose_amount", "" + tag));
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "getSelectedExplain, error: " + e);
        }

        return value;
    }

    /**
     * Redeems a charge code, sent as charge_code_no.
     */
    public String codeChargeConfirm(String strCode) {
        String url = ObtezoUtils.DEFAULT_HOST + "/pay_interface/use_charge_code/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addInstallId(params);
        addPlatform(params);
        addVersion(params);
        params.add(new BasicNameValuePair("charge_code_no", strCode));
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "codeChargeConfirm, error: " + e);
        }

        return value;
    }

    /**
     * Rebuilds the user agent and writes it into the shared client's parameters, so requests sent
     * afterwards carry it.
     */
    public void updateUserAgent() {
        HttpParams params = client.getParams();
        HttpProtocolParams.setUserAgent(params, UserAgentBuilder.rebuildUserAgent());
        client.setParams(params);
    }

    /**
     * Gets the invite code with a GET on the shared client. A failure prints a stack trace and
     * returns null.
     */
    public String getInviteCode() {
        String url = ObtezoUtils.DEFAULT_HOST + "/get_invite_code/";
        HttpGet get = new HttpGet(url);
        String value = null;
        try {
            HttpResponse res = client.execute(get);
            value = readResponse(res, client, get);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Fetches audio and video info for one tutor session on the shared client.
     */
    public String getAudioVideoInfo(int tutor_record_id) {
        String url = ObtezoUtils.DEFAULT_HOST + "/white_board/wb_get_audio_video_info/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        addInstallId(params);
        addVersion(params);
        addPlatform(params);
        params.add(new BasicNameValuePair("tutor_record_id", "" + tutor_record_id));
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "getTutorRecordList, error: " + e.toString());
        }

        return value;
    }

    /**
     * Fetches any full URL, passed as videoId, as text on the shared client, so the session
     * cookies go with it. The body is decoded as UTF-8 whenever the response declares no charset.
     */
    public String getUrlContent(String videoId) {
        String value = null;
        try {
            HttpGet get = new HttpGet(videoId);
            HttpResponse res = client.execute(get);
            value = readResponseWithCharset(res, client, get, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * channel_abtest carries the value returned by getChannel.
     */
    public String seekForHelp() {
        String url = ObtezoUtils.DEFAULT_HOST + "/image_search/seek_for_help/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        addInstallId(params);
        addPlatform(params);
        addVersion(params);
        params.add(new BasicNameValuePair("channel_abtest", ObtezoUtils.getChannel()));
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "seekForHelp, error: " + e);
        }

        return value;
    }

    /**
     * Pages white-board package records after recordId.
     */
    public String whiteboardPackageRecords(int recordId) {
        String url = ObtezoUtils.DEFAULT_HOST + "/pay_interface/whiteboard_package_records/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        addInstallId(params);
        addPlatform(params);
        addVersion(params);
        params.add(new BasicNameValuePair("last_record_id", String.valueOf(recordId)));
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "whiteboardPackageRecords, error: " + e);
        }

        return value;
    }

    /**
     * GET for one lesson's materials. The lesson id is put into the path unencoded; install id and
     * version are appended only when non-empty.
     */
    public String getLessonMaterial(String lessonId) {
        String result = null;
        final StringBuffer buffer = new StringBuffer(
                ObtezoUtils.DEFAULT_HOST + "/quality_course/lesson_materials/" + lessonId + "/" + "?platform=a"
        );
        if (!TextUtils.isEmpty(UserInfo.getInstance().getInstallId())) {
            buffer.append("&install_id=").append(UserInfo.getInstance().getInstallId());
        }
        if (!TextUtils.isEmpty(getAppVersion())) {
            buffer.append("&version=").append(getAppVersion());
        }
        HttpGet get = new HttpGet(buffer.toString());
        try {
            HttpResponse res = client.execute(get);
            result = readResponse(res, client, get);
        } catch (Exception e) {
            Logger.verbose(TAG, "getLessonMaterial, error: " + e);
        }

        return result;
    }

    /**
     * Returns the remaining balance body, or null after any failure.
     */
    public String refreshCashBalance() {
        String url = ObtezoUtils.DEFAULT_HOST + "/pay_interface/get_remain_balance/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        addInstallId(params);
        addPlatform(params);
        addVersion(params);
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "refreshCashBalance, error: " + e);
        }

        return value;
    }

    /**
     * Activates the package record given by record, sent as record_id.
     */
    public String activeWhiteBoardPackage(int record) {
        String url = ObtezoUtils.DEFAULT_HOST + "/pay_interface/active_white_board_package/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        addInstallId(params);
        addVersion(params);
        addPlatform(params);
        params.add(new BasicNameValuePair("record_id", String.valueOf(record)));
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "activeWhiteBoardPackage, error: " + e);
        }

        return value;
    }

    /**
     * Second balance endpoint; the request has the same fields as refreshCashBalance.
     */
    public String getCashBalance2() {
        String url = ObtezoUtils.DEFAULT_HOST + "/pay_interface/get_remain_balance2/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        addInstallId(params);
        addPlatform(params);
        addVersion(params);
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "getCashBalance2, error: " + e);
        }

        return value;
    }

    /**
     * Fetches global parameters and adds the device id to the common fields.
     */
    public String getGlobalParam() {
        String url = ObtezoUtils.DEFAULT_HOST + "/get_global_param/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        addInstallId(params);
        addPlatform(params);
        addVersion(params);
        addImei(params);
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "getGlobalParam, error: " + e);
        }

        return value;
    }

    /**
     * Fetches comment tags with a GET. A failure prints a stack trace and returns null.
     */
    public String getCommentTags() {
        String url = ObtezoUtils.DEFAULT_HOST + "/white_board/wb_get_comment_tags/";
        String value = null;
        try {
            HttpGet get = new HttpGet(url);
            HttpResponse res = client.execute(get);
            value = readResponse(res, client, get);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Sends only the common fields to the pre-seek endpoint.
     */
    public String preSeekForHelp() {
        String url = ObtezoUtils.DEFAULT_HOST + "/post/pre_seek_for_help/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        addInstallId(params);
        addPlatform(params);
        addVersion(params);
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);
        } catch (Exception e) {
            Logger.verbose(TAG, "preSeekForHelp, error: " + e);
        }

        return value;
    }

    /**
     * Fetches assign info on a fresh client, which is also the client passed for any replay.
     */
    public String getAssignInfo() {
        String url = ObtezoUtils.DEFAULT_HOST + "/white_board/wb_get_assign_info/";
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<>();
        addInstallId(params);
        addVersion(params);
        addPlatform(params);
        String value = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            DefaultHttpClient client = createHttpClient();
            HttpResponse res = client.execute(post);
            value = readResponse(res, client, post);

        } catch (Exception e) {
            Logger.verbose(TAG, "getAssignInfo, error: " + e.toString());
        }

        return value;
    }

    /**
     * Lists playback tutor records with a GET on the shared client; the failure log reuses another
     * method's tag.
     */
    public String getPlaybackTutorRecords() {
        String value = null;

        final String url = ObtezoUtils.DEFAULT_HOST + "/white_board/playback/tutor_records/";
        HttpGet get = new HttpGet(url);
        try {
            HttpResponse res = client.execute(get);
            value = readResponse(res, client, get);
        } catch (Exception e) {
            Logger.verbose(TAG, "getLessonMaterial, error: " + e);
        }

        return value;
    }
}
