/*
 * Connects an Android WebView to page script through public @JavascriptInterface methods. Each
 * call only packs its arguments, together with this bridge, into a Runnable and passes it to
 * activity.runOnUiThread. These methods are called on a WebView background thread, not the UI
 * thread, so view work has to be moved. The runnables do the actual work. The inner QueryTask is
 * an AsyncTask that loads a post off the UI thread and opens a screen from activity when it
 * returns.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "obtezo" JavaScript bridge of the app's web pages (window.obtezo). Every method posts its
 * work to the UI thread of the hosting activity.
 *
 * Methods a page can call:
 * <pre>
 * finishActivity()                                  closes the screen
 * showToast(content)                                shows a short toast
 * openTab(target)                                   opens the screen of an ActivityRouter target id
 * openTeacherInfo(teacherUserId)                    opens a teacher's profile
 * openUserProfile(userJson)                         opens the profile of a user JSON; the own id opens
 *                                                   the "mine" tab (the login page when anonymous)
 * showQuestionImage(photoUrl, thumbnailUrl)         shows a question photo full screen
 * openPost(postId)                                  loads the post (number) and opens it
 * openPostById(postId)                              the same with the id as a string
 * logout()                                          logs the user out
 * showOfferWall()                                   opens the DuoMeng offer wall, or the login page
 *                                                   when not logged in
 * checkDuoMeng()                                    answers with javascript:isSupportDuoMeng('1' or '0')
 * setRightText(text, url)                           right button shows text and opens url
 * setRightImage(imageUrl, url)                      right button shows the image and opens url
 * payGoods(channel, goodsId, notifyUrl, callback)   pays a goods item (mall); callback('success')
 * payWithMode(payType, payAction, payMode, actionName, buyGoodsText)
 *                                                   asks the screen to pay; browser screens answer
 *                                                   with a "not supported" toast
 * payCompleted(payType, payAction, payMode, recharge, balance, quantity, phone)
 *                                                   tells the screen that a payment ended
 * getLoginState(json)                               result "login" or "anonymous"
 * getUserInfo(json)                                 result {login_state, tel, user_id, qq, user_name,
 *                                                   grade, gender, secret_id}
 * getNetworkInfo(json)                              result is the network type text
 * getSkinColor(json)                                result is the skin's selected colour "#rrggbb"
 * setShareConfig(json)                              json[0] holds shared_title, shared_url,
 *                                                   shared_content, share_img, show_dialog, show_icon
 * startRecording(json)                              json[0] {location_name}; result is the file URL
 * </pre>
 * The methods taking "json" get the text of an array [params, {"success": fn, "fail": fn}]; the
 * named function is called with [{status, msg}, {result}] (JsCallbackHelper).
 */
public class BrowserBridge extends WebCallbackBridge {
    /**
     * Host screen: every call is posted to its UI thread, and QueryTask starts screens from it.
     */
    public final Activity activity;

    public BrowserBridge(Activity activity, WebView webView) {
        super(webView);
        this.activity = activity;
    }

    @JavascriptInterface
    public void finishActivity() {
        // Every method below follows this pattern: nothing is done on the calling thread except
        // the post. The page's call therefore returns at once, and any result reaches the page
        // later.
        activity.runOnUiThread(new ActivityFinisher(this));
    }

    @JavascriptInterface
    public void showToast(String content) {
        activity.runOnUiThread(new ToastShower(this, content));
    }

    @JavascriptInterface
    public void openTab(int target) {
        activity.runOnUiThread(new TabLauncher(this, target));
    }

    @JavascriptInterface
    public void openTeacherInfo(int teacherUserId) {
        activity.runOnUiThread(new TeacherInfoLauncher(this, teacherUserId));
    }

    @JavascriptInterface
    public void openUserProfile(String userJson) {
        activity.runOnUiThread(new UserProfileOpener(this, userJson));
    }

    @JavascriptInterface
    public void showQuestionImage(String photoUrl, String thumbnailUrl) {
        activity.runOnUiThread(new QuestionImageLauncher(this, photoUrl, thumbnailUrl));
    }

    /**
     * WebView converts the script number into a Java long here. openPostById takes the same id as
     * text, for pages that pass a string.
     */
    @JavascriptInterface
    public void openPost(long postId) {
        activity.runOnUiThread(new TaskStarter(this, postId));
    }

    @JavascriptInterface
    public void openPostById(String postId) {
        activity.runOnUiThread(new LongTaskStarter(this, postId));
    }

    @JavascriptInterface
    public void logout() {
        activity.runOnUiThread(new LogoutTask(this));
    }

    @JavascriptInterface
    public void showOfferWall() {
        activity.runOnUiThread(new LoginRequiredAction(this));
    }

    @JavascriptInterface
    public void checkDuoMeng() {
        activity.runOnUiThread(new DuoMengSupportNotifier(this));
    }

    @JavascriptInterface
    public void setRightText(String text, String url) {
        activity.runOnUiThread(new RightTextSetter(this, text, url));
    }

    @JavascriptInterface
    public void setRightImage(String imageUrl, String url) {
        activity.runOnUiThread(new ShareImageLoader(this, imageUrl, url));
    }

    @JavascriptInterface
    public void payGoods(int channel, int goodsId, String notifyUrl, String callback) {
        // Both ints and both strings are handed over unchanged. callback names the page function
        // that gets 'success'.
        activity.runOnUiThread(new BrowserInvokerTwoInts(this, channel, goodsId, notifyUrl, callback));
    }

    @JavascriptInterface
    public void payWithMode(int payType, int payAction, int payMode, String actionName, String buyGoodsText) {
        activity.runOnUiThread(new BrowserInvokerThreeInts(this, payType, payAction, payMode, actionName, buyGoodsText));
    }

    @JavascriptInterface
    public void payCompleted(int payType, int payAction, int payMode, int recharge, String balance, int quantity,
                             String phone) {
        // The seven values are forwarded in the order they arrive; balance and phone stay strings.
        activity.runOnUiThread(new BrowserInvokerFourInts(this, payType, payAction, payMode, recharge, balance, quantity, phone));
    }

    @JavascriptInterface
    public void getLoginState(String json) {
        // The raw array text is passed on unparsed. Reading the params and the success/fail names
        // happens when the runnable runs on the UI thread, not here.
        activity.runOnUiThread(new LoginStateStringCallback(this, json));
    }

    @JavascriptInterface
    public void getUserInfo(String json) {
        activity.runOnUiThread(new LoginStateJsonCallback(this, json));
    }

    @JavascriptInterface
    public void getNetworkInfo(String json) {
        activity.runOnUiThread(new TextResultCallback(this, json));
    }

    @JavascriptInterface
    public void getSkinColor(String json) {
        activity.runOnUiThread(new SkinColorCallback(this, json));
    }

    @JavascriptInterface
    public void setShareConfig(String json) {
        activity.runOnUiThread(new BrowserCallFunction(this, json));
    }

    @JavascriptInterface
    public void startRecording(String json) {
        activity.runOnUiThread(new BrowserJsonCallback(this, json));
    }

    /**
     * Loads the post with the given id from the server and opens it: the poster gets the detail
     * screen, others get the discussion board, with the post as the "POST" extra.
     */
    class QueryTask extends AsyncTask<Long, Void, Post> {

        /**
         * Runs on an AsyncTask worker thread with the post id in params[0]. The reply is read as a
         * JSON array of [status, post object], and status 0 from StatusDecoder means success.
         */
        @Override
        protected Post doInBackground(Long... params) {
            try {
                JSONArray array = new JSONArray(ConnectionManager.getInstance().getPost(params[0]));
                if (StatusDecoder.getStatus(array.getString(0)) == 0) {
                    return new Post(new JSONObject(array.getString(1)));
                }
            } catch (Exception e) {
                Logger.verbose("BrowserBridge", "get post error: " + e);
            }
            // A non-zero status also ends here and returns null.
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground, so it may show the toast and start screens.
         */
        @Override
        protected void onPostExecute(Post post) {
            if (post == null) {
                ToastUtil2.showShort("加载失败");
                return;
            }
            // If the poster has the current user's id (e.g. both 42), the post opens in
            // QuestionDetailActivity. Another id, or a post with no user, opens
            // QuestionDiscusBoardActivity.
            Class<?> target = post.getUser() != null && post.getUser().getUserId() == UserInfo.getInstance().getUserId()
                    ? QuestionDetailActivity.class : QuestionDiscusBoardActivity.class;
            // The Post goes in as the POST extra, so the Intent extra overload that accepts it
            // decides how it is carried.
            activity.startActivity(new Intent(activity, target).putExtra("POST", post));
        }
    }
}
