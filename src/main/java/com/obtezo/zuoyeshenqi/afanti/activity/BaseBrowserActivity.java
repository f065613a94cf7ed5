/*
 * Hosts a WebView page whose URL and share settings come from the intent. It backs the page with
 * audio recording and playback, a share screen, file choosing, payment callbacks and redirects to
 * a new browser screen. In onCreate every instance pushes itself onto a static stack shared by all
 * browser screens, so helpers can pop and finish several at once. onCreate reads the extras, finds
 * the views, hands them to BrowserController through a WebViewHolder, syncs cookies and loads the
 * URL. onActivityResult handles request codes 3 (file choosing), 19 (sharing) and REQUEST_RELOAD,
 * plus a result code equal to TARGET_REQUEST_CODE coming back from a redirect. The close paths go
 * through finishWithResult, which sets result 99 and removes the screen from the stack.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.UmengUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdRefConstants;
import unnamed.AnalyticsUtils;
import unnamed.BrowserBackClickListener;
import unnamed.BrowserController;
import unnamed.BrowserEvent;
import unnamed.CookieManager2;
import unnamed.ImageUriPathResolver;
import unnamed.Logger;
import unnamed.PayInfo;
import unnamed.RefreshEvent;
import unnamed.ToastUtil2;
import unnamed.WebViewHolder;

public class BaseBrowserActivity extends ChargeBaseActivity {
    /**
     * Request code which, combined with RESULT_OK in onActivityResult, shows the progress bar and
     * reloads the page.
     */
    public static final int REQUEST_RELOAD = 0x001A;
    private static final String ERROR_PAGE = "<html><head><meta http-equiv=\"content-type\""
            + " content=\"text/html;charset=utf-8\" /></head><body>网络异常，请重新尝试</body></html>";
    /**
     * Static and shared by all browser screens; entries are pushed in onCreate and removed by
     * closeActivity, the pop helpers or onDestroy.
     */
    public static Stack<BaseBrowserActivity> activityStack;
    /**
     * Used as the request code when onLoadStart opens a redirect, and onActivityResult compares
     * resultCode against this same value.
     */
    public static int TARGET_REQUEST_CODE = 100;
    BrowserController fileChooser;
    public FrameLayout container;
    public String jsCallback;
    protected String shareTitle;
    protected String shareContent;
    protected String shareUrl;
    protected String shareImageUrl;
    /**
     * Set from the extras or by parseShareConfig; it lets buildShareBundle show the share button
     * and add the image fields.
     */
    protected boolean shareAble;
    protected int shareFrom;
    /**
     * Set by startRedirect, setRightTextWithUrl or loadShareImage; onLoadStart opens it in a new
     * browser screen.
     */
    protected String redirectUrl;
    public WebView webView;
    public ProgressBar progressBar;
    public ImageButton rightButton;
    MediaRecorder recorder;
    MediaPlayer player;
    protected String url = "";
    /**
     * True when playAudio was called with lifecycle 1. The player is then paused in onPause and
     * not restarted in onResume.
     */
    boolean pauseMediaOnPause;
    protected boolean showShareIcon = true;
    /**
     * Holds the upload callback only while a single onActivityResult runs, and is cleared
     * afterwards.
     */
    private ValueCallback<Uri> filePathCallback;
    private ImageView shareButton;
    private Bundle shareBundle;
    /**
     * While true, the URL is loaded again on every onResume.
     */
    private boolean needReload = false;

    public BaseBrowserActivity() {
        // The static stack is created by the first browser screen that is constructed and then
        // shared by all later ones.
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        pauseMediaOnPause = false;
    }

    private void startShareActivity() {
        Intent intent = new Intent(this, SharedActivity.class);
        intent.putExtras(shareBundle);
        // Request code 19 is matched in onActivityResult, where result code 20 means the share
        // succeeded.
        startActivityForResult(intent, 19);
    }

    /**
     * Opens the share page of the given browser.
     */
    public static void openShare(BaseBrowserActivity activity) {
        activity.startShareActivity();
    }

    public void pauseMedia() {
        if (player != null) {
            player.pause();
        }
    }

    public void stopRecording() {
        if (recorder != null) {
            try {
                // stop() can throw a RuntimeException, for example when nothing was recorded; the
                // recorder is released and cleared in every case, so a new recording can start.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    public void finishToRoot() {
        int s = getActivityCount();
        // Pops and finishes every entry except the bottom one. With 4 screens on the stack, 3 are
        // popped from the top and the root remains.
        for (int i = 0; i < s - 1; i++) {
            Activity activity = popActivity();
            activity.finish();
        }
    }

    protected void finishWithResult() {
        Intent intent = new Intent();
        // Result code 99 and an empty intent go back to the caller; closeActivity also removes
        // this screen from the stack.
        setResult(99, intent);
        closeActivity(this);
    }

    public void showPageNotFound() {
        rightButton.setVisibility(View.VISIBLE);
        // Replaces the page body with a "not found" message through a javascript: URL, and shows
        // the reload button.
        String exceptionJs = "javascript:document.body.innerHTML=\"" + "找不到网页！"
                + "\"";
        webView.loadUrl(exceptionJs);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_browser;
    }

    public BaseBrowserActivity getActivityAt(int index) {
        int size = getActivityCount();
        // Index 0 is the bottom of the stack. Any index at or above the size returns null.
        if (index < size) {
            return activityStack.get(index);
        } else {
            return null;
        }
    }

    public String startRecording(JSONObject params) {
        String location = null;
        if (recorder == null) {
            String recordName = params.optString("location_name", "");
            String audioDir = Environment.getExternalStorageDirectory() + File.separator + "AfantiAudio";
            // The file name is location_name when given, otherwise the current time in
            // milliseconds; "a1" becomes <external storage>/AfantiAudio/a1.
            String outputFile = audioDir
                    + File.separator
                    + (TextUtils.isEmpty(recordName) ? System.currentTimeMillis() : recordName);
            // Names such as "../x" that resolve outside AfantiAudio are rejected before any folder
            // is created.
            if (!isInsideDirectory(new File(audioDir), new File(outputFile))) {
                return location;
            }
            new File(audioDir).mkdirs();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setOutputFile(outputFile);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            try {
                recorder.prepare();
                recorder.start();
            } catch (IllegalStateException | IOException e1) {
                e1.printStackTrace();
                // On failure the recorder is released and cleared, so a later call can try again.
                recorder.release();
                recorder = null;
                return location;
            }
            location = "file://" + outputFile;
        }
        return location;
    }


    private static boolean isInsideDirectory(File dir, File file) {
        try {
            // A separator is added so that a sibling such as AfantiAudio2/x does not match the
            // prefix AfantiAudio. Canonical paths resolve ".." and links, and an IOException
            // counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public void onPayCompleted(int payType, int payAction, int payMode, int recharge, String balance, int quantity,
                               String phone) {
    }

    public void onPayUnsupported(int payType, int payAction, int payMode, String actionName, String buyGoodsText) {
        ToastUtil2.showShort("此页面暂不支持支付哦");
    }

    public void onPayUnsupportedSimple(int payType, int payAction, String actionName, String buyGoodsText) {
        ToastUtil2.showShort("此页面暂不支持支付哦");
    }

    public void startRedirect(int requestId, String url) {
        redirectUrl = url;
        // requestId is passed on as the drawable resource for the right icon.
        setRightIconRes(requestId);
    }

    public void removeFromStack(Activity activity) {
        activityStack.remove(activity);
    }

    @Override
    public void onPayInfo(PayInfo info) {
        // When the page registered a JS callback, it is called with 'success'; otherwise the base
        // class handles the payment info.
        if (!TextUtils.isEmpty(jsCallback)) {
            webView.loadUrl("javascript:" + jsCallback + "('success')");
        } else {
            super.onPayInfo(info);
        }
    }

    public void playAudio(String url, int lifecycle) {
        // Any earlier player is stopped and released first. Errors in prepare and start are only
        // printed, and the player stays assigned.
        releasePlayer();
        pauseMediaOnPause = (lifecycle == 1);
        // Builds a MediaPlayer for the URL, or null if the source cannot be set.
        player = createPlayer(url);
        if (player != null) {
            try {
                player.prepare();
                player.start();
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    @Override
    public void onLoadStart() {
        // When a redirect URL is set, a new screen of the same class is opened with it as
        // TARGET_URL, under request code TARGET_REQUEST_CODE.
        if (!TextUtils.isEmpty(redirectUrl)) {
            Intent intent = new Intent(this, this.getClass());
            intent.putExtra("TARGET_URL", redirectUrl);
            startActivityForResult(intent, BaseBrowserActivity.TARGET_REQUEST_CODE);
        }
    }

    public void closeActivity(Activity activity) {
        // A null activity is ignored. Removing a screen that is not on the stack has no effect, so
        // a later onDestroy removal does no harm.
        if (activity != null) {
            removeFromStack(activity);
            activity.finish();
        }
    }

    public void setRightTextWithUrl(String text, String url) {
        redirectUrl = url;
        setRightText(text);
    }

    public void pushActivity() {
        activityStack.push(this);
    }

    public void notifyShareSuccess(int channel) {
        // channel is -1 when the share result carries none.
        String exceptionJs = "javascript:doShareSuccess(" + channel + ")";
        webView.loadUrl(exceptionJs);
    }

    public void loadShareImage(String url, String targetUrl) {
        redirectUrl = targetUrl;
        ImageLoadTask imageTask = new ImageLoadTask();
        imageTask.execute(url);
    }

    public Activity popActivity() {
        // java.util.Stack throws EmptyStackException when empty.
        return activityStack.pop();
    }

    public void finishActivities(int keep) {
        int s = getActivityCount();
        // Keeps the bottom `keep` screens. With 5 on the stack and keep 2, the top 3 are popped
        // and finished; if keep is at least the count, nothing is popped.
        for (int i = 0; i < s - keep; i += 1) {
            Activity activity = popActivity();
            activity.finish();
        }
    }

    public MediaPlayer createPlayer(String info) {
        MediaPlayer player = new MediaPlayer();
        try {
            // Any failure while setting the source returns null, and playAudio then skips
            // playback.
            player.setDataSource(info);
        } catch (IllegalArgumentException e) {
            player = null;
        } catch (IllegalStateException e) {
            player = null;
        } catch (IOException e) {
            player = null;
        }
        return player;
    }

    public void updateProgress(int percent) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(percent);
        // At 100 or above the bar is hidden again.
        if (percent >= 100) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public boolean parseShareConfig(String shareInfo) {
        boolean success = true;
        try {
            // An empty string returns true and changes nothing. shareAble is set before parsing,
            // so it stays true even when the JSON fails.
            if (!TextUtils.isEmpty(shareInfo)) {
                shareAble = true;
                JSONObject shareJsonObject = new JSONObject(shareInfo);
                // shared_title, shared_url and shared_content are required, and a missing one
                // makes the method return false. share_img, show_dialog and show_icon are
                // optional.
                shareTitle = shareJsonObject.getString("shared_title");
                shareUrl = shareJsonObject.getString("shared_url");
                shareContent = shareJsonObject.getString("shared_content");
                shareImageUrl = shareJsonObject.optString("share_img", "");
                int showDialog = shareJsonObject.optInt("show_dialog", 0);
                // buildShareBundle makes the share button visible only when show_icon is 1.
                showShareIcon = shareJsonObject.optInt("show_icon", 0) == 1;
                buildShareBundle();
                if (showDialog == 1) {
                    startShareActivity();
                }
            }
        } catch (JSONException e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    @Override
    public void closeActivity() {
        // Both close paths return result 99 and remove this screen from the stack, instead of the
        // base class's plain finish.
        finishWithResult();
    }

    @Override
    public void onCloseAction() {
        finishWithResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3) {
            // Request code 3 comes from the file chooser. Without a pending upload callback the
            // method returns before the reload checks below.
            ValueCallback<Uri> mUploadMessage = fileChooser.getUploadMessage();
            if (mUploadMessage == null) {
                return;
            }
            filePathCallback = mUploadMessage;

            if (data == null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }
            // For file: URIs, a MediaStore URI is preferred. Otherwise the URI is accepted only by
            // its image extension, and anything else yields null plus a toast. Other schemes are
            // passed through as they are.
            if (data.getData() != null && data.getData().getScheme().equals("file")) {
                Uri uri;
                Uri imageUri = data.getData();
                if (data.getData().getScheme().equals("file")
                        && (uri = ImageUriPathResolver.toMediaStoreUri(imageUri)) != null) {
                    filePathCallback.onReceiveValue(uri);
                } else if (data.getData().toString().endsWith(".jpg")
                        || data.getData().toString().endsWith(".jpeg")
                        || data.getData().toString().endsWith(".png")
                        || data.getData().toString().endsWith(".gif")
                        || data.getData().toString().endsWith(".bmp")) {
                    filePathCallback.onReceiveValue(data.getData());
                } else {
                    filePathCallback.onReceiveValue(null);
                    ToastUtil2.showShort("文件格式不合法，请选择图片");
                }
            } else {
                filePathCallback.onReceiveValue(data.getData());
            }
            // Cleared so the same callback is never answered twice.
            filePathCallback = null;
        } else if (requestCode == 19) {
            if (resultCode == 20) {
                int channel = data == null ? -1 : data.getIntExtra("channel", -1);
                notifyShareSuccess(channel);
            }
        }
        // Runs after the request-code branches. A REQUEST_RELOAD result with RESULT_OK reloads the
        // page; otherwise a result code equal to TARGET_REQUEST_CODE that carries TARGET_URL loads
        // that URL in this screen.
        if (requestCode == REQUEST_RELOAD
                && resultCode == RESULT_OK) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (webView != null) {
                webView.reload();
            }
        } else {
            if (resultCode == TARGET_REQUEST_CODE && data != null &&
                    data.getStringExtra("TARGET_URL") != null) {
                String url = data.getStringExtra("TARGET_URL");
                this.url = url;
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarDark();
        // This screen is pushed onto the shared stack before anything can pop it.
        pushActivity();
        String title = getIntent().getStringExtra("BROWSER_TITLE");
        title = title == null ? "" : title;
        setTitle(title);
        // getSdkVersion returns 0 when it cannot parse, in which case hardware acceleration is not
        // requested.
        if (getSdkVersion() >= 14) {
            getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // Must run before the URL is loaded and before buildShareBundle, because both read the
        // fields set here.
        readIntentExtras();
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        rightButton = (ImageButton) findViewById(R.id.reload_btn);
        webView = (WebView) findViewById(R.id.webView);
        shareButton = (ImageView) findViewById(R.id.share_btn);
        container = (FrameLayout) findViewById(R.id.browser);
        shareButton.setOnClickListener(new BrowserBackClickListener(this));
        WebViewHolder holder = new WebViewHolder();
        holder.setProgressBar(progressBar);
        holder.setReloadButton(rightButton);
        holder.setWebView(webView);
        fileChooser = new BrowserController(this);
        fileChooser.init(holder, false, "image/*");
        // Hook that lets subclasses adjust the views before the first load.
        onBrowserReady();
        CookieManager2.syncCookies(url);
        // url is null when the extras carry no TARGET_URL, and then nothing is loaded.
        if (url != null) {
            webView.loadUrl(url);
        }
        // Comes after shareButton is found, because buildShareBundle may make it visible.
        buildShareBundle();
    }

    @Override
    protected void onDestroy() {
        // Recording, stack membership and the player are released before the base teardown.
        stopRecording();
        removeFromStack(this);
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        super.onDestroy();
        // Loading a blank page clears the WebView's content after teardown.
        webView.loadUrl("about:blank");
    }

    public void onEvent(BrowserEvent event) {
    }

    @Override
    public void onEvent(RefreshEvent event) {
        super.onEvent(event);
        // The stored callback runs through super first; then cookies are synced again and the page
        // reloads.
        CookieManager2.syncCookies(url);
        webView.reload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to BrowserController while its custom view is showing; otherwise it closes
        // through finishWithResult instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && fileChooser.isCustomViewShowing()) {
            return fileChooser.onBackPressed(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pauseMediaOnPause) {
            pauseMedia();
        }
        try {
            // WebView.onPause is called through reflection, so a missing method is caught and only
            // printed.
            Method method = webView.getClass().getMethod("onPause");
            method.invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reload happens on every resume, including the first one right after onCreate.
        if (needReload) {
            webView.loadUrl(url);
        }
        // An existing player that is not playing is started again, unless it was set up to pause
        // together with the screen.
        if (player != null && !player.isPlaying() && !pauseMediaOnPause) {
            player.start();
        }
        try {
            Method method = webView.getClass().getMethod("onResume");
            method.invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public int getActivityCount() {
        return activityStack.size();
    }

    public BaseBrowserActivity getFirstActivity() {
        // Returns the bottom of the stack; an empty stack makes the Vector lookup throw.
        return activityStack.get(0);
    }

    public void onBrowserReady() {
    }

    public void readIntentExtras() {
        Bundle bundles = getIntent().getExtras();

        if (bundles != null) {
            url = bundles.getString("TARGET_URL");
            // Missing share strings become "", so later checks such as TextUtils.isEmpty see empty
            // values rather than null.
            shareTitle = (bundles.getString("SHARE_TITLE") == null) ? "" : bundles
                    .getString("SHARE_TITLE");
            shareContent = (bundles.getString("SHARE_CONTENT") == null) ? "" : bundles
                    .getString("SHARE_CONTENT");
            shareUrl = (bundles.getString("SHARE_TARGET_URL") == null) ? "" : bundles
                    .getString("SHARE_TARGET_URL");
            shareImageUrl = (bundles.getString("SHARE_IMAGE") == null) ? "" : bundles
                    .getString("SHARE_IMAGE");
            shareAble = bundles.getBoolean("SHARE_ABLE", false);
            shareFrom = bundles.getInt("SHARE_FROM", -1);
            // 统计从广告跳转过来的来源
            int adRef = bundles.getInt(AdRefConstants.AD_REF, -1);
            // -1 means the extra is absent. The tracked event name is the AD_REF key followed by
            // the value.
            if (adRef != -1) {
                Logger.debug("AnalyticsConstant", "ADVERTISEMENT_REFERENCE = " + adRef);
                AnalyticsUtils.trackEvent(AdRefConstants.AD_REF + adRef, this);
            }
        }
    }

    public int getSdkVersion() {
        int sdkVersion = 0;
        try {
            // Build.VERSION.SDK is a string; if it cannot be parsed, the version stays 0.
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return sdkVersion;
    }

    public void buildShareBundle() {
        String title = shareTitle;
        // The bundle is rebuilt from the current fields on each call, which is why
        // parseShareConfig calls this again after reading new JSON.
        shareBundle = new Bundle();
        shareBundle.putBoolean("FROM_QUESTION_DISCUS", true);
        shareBundle.putString("TITLE", title);
        shareBundle.putString("shared_title", shareTitle);
        shareBundle.putString("shared_url", shareUrl);
        shareBundle.putSerializable("shared_type", UmengUtil.SHARE_TYPE.LATEST_ACTIVITY_SHARE);
        shareBundle.putString("shared_content", shareContent);
        if (getIntent().getExtras() != null) {
            // When the intent has extras but these keys are missing, getLong and getInt give 0.
            shareBundle.putLong("shared_messageId", getIntent().getExtras().getLong("MESSAGE_ID"));
            shareBundle.putInt("shared_activityId", getIntent().getExtras().getInt("ACTIVITY_ID"));
            shareBundle.putInt("shared_from", shareFrom);
        }
        if (shareAble) {
            if (showShareIcon) {
                shareButton.setVisibility(View.VISIBLE);
            }
            // With no image URL, the launcher icon resource is shared instead.
            if (TextUtils.isEmpty(shareImageUrl)) {
                shareBundle.putInt("shared_image_res", R.drawable.ic_launcher);
            } else {
                shareBundle.putString("shared_image_url", shareImageUrl);
            }
        }
    }

    void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Downloads the first parameter's URL off the main thread, then sets the image as the right
     * icon on the main thread; a failed download leaves the icon unchanged.
     */
    class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {

        ImageLoadTask() {

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = loadBitmap(params);
            if (bitmap != null) {
                return bitmap;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showBitmap(result);
        }

        /**
         * load bitmap from remote.
         */
        protected Bitmap loadBitmap(String... params) {
            Bitmap bitmap = null;
            try {
                URL url = new URL(params[0]);
                URLConnection connection = url.openConnection();
                // Allows at most 5 s to connect and 10 s between reads.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                InputStream in = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(in);
                return bitmap;
            } catch (Exception e) {
                // ignore
            }
            // Any exception falls through to here and returns null.
            return bitmap;
        }

        /**
         * show bitmap.
         */
        protected void showBitmap(Bitmap bitmap) {
            if (bitmap != null) {
                setRightIcon(bitmap);
            }
        }
    }
}
