/*
 * Shows one question image full screen with pinch zoom, lets the user save it to device storage,
 * and plays an attached audio clip when one is passed in. onCreate binds the views first, then
 * reads the intent, which can display a local file and start an ImageLoader request for a remote
 * photo. It then attaches the tap, long-press and save listeners and sets up audio. The static
 * request/get/set helpers give those listener and save-thread classes access to the private
 * bitmaps, URLs and actions. onDestroy recycles the bitmaps only when the image memory cache does
 * not also hold them.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.audio.AudioManager;
import com.obtezo.zuoyeshenqi.afanti.audio.AudioPlayer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import uk.co.senab.photoview.PhotoView;

import unnamed.AudioPlayController;
import unnamed.BitmapUtil;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.PhotoZoomHelper;
import unnamed.QuestionImageBitmapSaveThread;
import unnamed.QuestionImageCloseClickListener;
import unnamed.QuestionImageFileSaveThread;
import unnamed.QuestionImageLoadingListener;
import unnamed.QuestionImageLongClickListener;
import unnamed.QuestionImageSaveButtonListener;
import unnamed.QuestionImageSaveClickListener;
import unnamed.QuestionImageTapListener;
import unnamed.FileUtils2;
import unnamed.ToastUtil2;

public class QuestionImageActivity extends BackActionBarActivity {


  /**
   * Result callback for saveImage, which passes it on to whichever save thread it starts;
   * saveImage calls onFailed itself when there is neither a cache file nor a usable bitmap.
   */
  public interface SaveListener {
    void onSaved();

    void onFailed();
  }

  private static final String TAG = "QuestionImageActivity";
  private PhotoView photoView;
  private PhotoZoomHelper zoomHelper;
  private LoadingDialog loadingDialog;//loading dialog
  private ImageButton saveButton;
  private ImageButton audioButton;
  private RelativeLayout audioPanel;//音频控件的容器
  private TextView audioCurrentTime;//已播放时间
  private SeekBar audioProgress;//播放进度
  private TextView audioTotalTime;//播放总时间
  /**
   * The thumbnail and photo URLs also serve as memory-cache keys in onDestroy when deciding
   * whether a bitmap may be recycled.
   */
  private String thumbnailUrl;//缩略图url
  private Bitmap thumbnailBitmap;//缩略图bitmap
  private String photoUrl;//大图url
  private Bitmap photoBitmap;//大图bitmap
  private String localImageUrl;//本地存储图片路径
  private AudioPlayer audioPlayer;
  private String audioUrl = null;
  private int audioPosition = 0;
  private int statusBarHeight;//statusBar 高度
  private AudioManager audioManager;
  private AudioPlayController audioController;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_question_image;
  }

  /**
   * statusBar height
   */
  @Override
  public int getStatusBarHeight() {
    // Stays 0 when the platform has no "status_bar_height" dimen, so callers get 0 rather than an
    // error.
    int statusBarHeight = 0;
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      statusBarHeight = getResources().getDimensionPixelSize(resourceId);
    }
    return statusBarHeight;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initStatusBar();

    // initViews must run before readIntentData, because displayLocalImage and loadPhoto use
    // photoView and zoomHelper.
    initViews();
    readIntentData();

    if (photoView != null) {
      photoView.setOnClickListener(new QuestionImageCloseClickListener(this));
    }

    if (zoomHelper != null) {
      zoomHelper.setOnViewTapListener(new QuestionImageTapListener(this));
      zoomHelper.setOnLongClickListener(new QuestionImageLongClickListener(this));
    }

    // Runs after readIntentData because it depends on the audioManager taken from the intent.
    initAudio();

    if (saveButton != null) {
      saveButton.setOnClickListener(new QuestionImageSaveButtonListener(this));
    }
  }

  private void initViews() {
    photoView = (PhotoView) findViewById(R.id.question_image);
    zoomHelper = new PhotoZoomHelper(photoView);
    audioPanel = (RelativeLayout) findViewById(R.id.code_image_audio_panel);
    saveButton = (ImageButton) findViewById(R.id.code_image_save_btn);
    audioButton = (ImageButton) findViewById(R.id.code_image_audio_toggle);
    audioCurrentTime = (TextView) findViewById(R.id.code_image_audio_current);
    audioProgress = (SeekBar) findViewById(R.id.code_image_audio_progress);
    audioTotalTime = (TextView) findViewById(R.id.code_image_audio_total);
    setStatusBarHoldView(findViewById(R.id.status_bar_holder));
  }

  private void readIntentData() {
    Intent intent = getIntent();
    localImageUrl = intent.getStringExtra("imageUrl");
    thumbnailUrl = intent.getStringExtra("QUESTION_THUMBNAIL_URL");
    photoUrl = intent.getStringExtra("QUESTION_PHOTO_URL");
    // A null result here means the question has no audio; initAudio then leaves the audio panel
    // unchanged.
    audioManager = intent.getParcelableExtra("AUDIO");

    if (localImageUrl != null) {
      localImageUrl = "file://" + localImageUrl;
      displayLocalImage(localImageUrl);
    }
    if (photoUrl != null) {
      loadPhoto(thumbnailUrl, photoUrl);
    }

    statusBarHeight = getStatusBarHeight();
  }

  /**
   * 有音频时显示音频控件
   */
  private void initAudio() {
    if (audioManager != null) {
      audioPanel.setVisibility(View.VISIBLE);
      audioController = new AudioPlayController();
      audioController.bind(audioManager, audioCurrentTime, audioProgress, audioTotalTime);

      // Clicks on the audio toggle go to a listener that reaches audioController through
      // getAudioController.
      audioButton.setOnClickListener(new QuestionImageSaveClickListener(this));
    }

  }

  @SuppressLint({"NewApi"})
  private void getScreenSize(Point point) {
    // getSize exists from API 13 onward; older releases fall back to the Display width and height
    // getters.
    if (Build.VERSION.SDK_INT >= 13) {
      getWindowManager().getDefaultDisplay().getSize(point);
    } else {
      point.x = getWindowManager().getDefaultDisplay().getWidth();
      point.y = getWindowManager().getDefaultDisplay().getHeight();
    }
  }

  /**
   * 加载本地图片
   */
  private void displayLocalImage(String uri) {
    BitmapUtil.displayImage8(photoView, uri, true);
    // Resetting the zoom makes the new image start unscaled instead of keeping the previous
    // image's scale.
    zoomHelper.resetZoom();
  }

  //显示图片
  private void showBitmap(Bitmap bitmap) {
    // Does nothing once the views are unbound, so a late callback cannot touch null views.
    if (photoView != null && zoomHelper != null) {
      photoView.setImageBitmap(bitmap);
      zoomHelper.resetZoom();
    }
  }

  //加载大图
  private void loadPhoto(final String thumbnailUrl, final String photoUrl) {
    // Only the photo URL is requested here; the listener receives both URLs and delivers its
    // results through the static helpers such as setPhotoBitmap and requestShowBitmap.
    ImageLoader.getInstance().loadImage(photoUrl, new QuestionImageLoadingListener(this, thumbnailUrl,
        photoUrl));
  }

  private void showLoading() {
    // The dialog is created lazily and reused until hideLoading drops it. After that, the next
    // call builds a new one.
    if (loadingDialog == null) {
      loadingDialog = LoadingDialog.create(this);
      loadingDialog.setMessage("loading...");
    }
    loadingDialog.show();
  }

  private void hideLoading() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      // Clearing the field lets showLoading recreate the dialog and lets onDestroy skip dismissing
      // it a second time.
      loadingDialog = null;
    }
  }

  /**
   * activity 销毁时回收资源
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    // The other release steps check for null, but zoomHelper does not need to, because initViews
    // always assigns it.
    zoomHelper.release();

    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }

    if (photoBitmap != null) {

      //内存缓存中的bitmap不回收
      if (!BitmapUtil.isInMemoryCache(photoUrl)) {
        photoBitmap.recycle();
      }

      // The reference is dropped whether or not the bitmap was recycled, so a cached bitmap is
      // left only to the cache.
      photoBitmap = null;
    }

    if (thumbnailBitmap != null) {

      //内存缓存中的bitmap不回收
      if (!BitmapUtil.isInMemoryCache(thumbnailUrl)) {
        thumbnailBitmap.recycle();
      }

      thumbnailBitmap = null;

    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Hiding the dialog on pause stops it from staying up after the activity leaves the
    // foreground.
    hideLoading();
  }

  /**
   * 拦截菜单键
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_MENU) {
      // Returning true consumes the menu key, so the activity shows no options menu.
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * The setters below return the value they store, so callers can assign and use it in one
   * expression.
   */
  public static Bitmap setThumbnailBitmap(QuestionImageActivity activity, Bitmap bitmap) {
    activity.thumbnailBitmap = bitmap;
    return activity.thumbnailBitmap;
  }

  public static String setPhotoUrl(QuestionImageActivity activity, String photoUrl) {
    activity.photoUrl = photoUrl;
    return activity.photoUrl;
  }

  public static Bitmap getThumbnailBitmap(QuestionImageActivity activity) {
    return activity.thumbnailBitmap;
  }

  public static void requestMediaScan(QuestionImageActivity activity, File file) {
    activity.notifyMediaScanner(file);
  }

  public static void requestShowBitmap(QuestionImageActivity activity, Bitmap bitmap) {
    activity.showBitmap(bitmap);
  }

  public static void requestShowLoading(QuestionImageActivity activity) {
    activity.showLoading();
  }

  public static void requestHideLoading(QuestionImageActivity activity) {
    activity.hideLoading();
  }

  public static AudioPlayController getAudioController(QuestionImageActivity activity) {
    return activity.audioController;
  }

  public static ImageButton getSaveButton(QuestionImageActivity activity) {
    return activity.saveButton;
  }

  public static Bitmap getPhotoBitmap(QuestionImageActivity activity) {
    return activity.photoBitmap;
  }

  public static Bitmap setPhotoBitmap(QuestionImageActivity activity, Bitmap bitmap) {
    activity.photoBitmap = bitmap;
    return activity.photoBitmap;
  }

  public static String setLocalImageUrl(QuestionImageActivity activity, String localImageUrl) {
    activity.localImageUrl = localImageUrl;
    return activity.localImageUrl;
  }

  public static String getLocalImageUrl(QuestionImageActivity activity) {
    return activity.localImageUrl;
  }

  public static String getPhotoUrl(QuestionImageActivity activity) {
    return activity.photoUrl;
  }

  /**
   * Entry point for the save listeners; cacheKey selects the disk-cache file, and bitmap is the
   * fallback when that file is absent.
   */
  public static void requestSaveImage(QuestionImageActivity activity, String cacheKey, Bitmap bitmap,
      SaveListener listener) {
    activity.saveImage(cacheKey, bitmap, listener);
  }

  private void notifyMediaScanner(File file) {

    //通知媒体扫描新文件
    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    Uri uri = Uri.fromFile(file);
    intent.setData(uri);
    // The broadcast makes the gallery index the saved file without waiting for a full media scan.
    sendBroadcast(intent);

  }

  private void saveImage(String cacheKey, final Bitmap bitmap, final SaveListener listener) {
    //生成保存文件名
    final String fileName = new SimpleDateFormat("yyyMMddHHmmss").format(new Date(System.currentTimeMillis()))
        + "_"
        + UUID.randomUUID()
        + ".jpg";

    //获取cache file
    final File cacheFile = BitmapUtil.getDiskCacheFile(cacheKey);

    //根据cache是否存在的两个不同情况，调用不同的backgroundTask来存储图片
    final String storageDir = FileUtils2.getStorageDir();
    // When no storage directory is available, the user only sees a toast and the listener gets no
    // callback.
    if (TextUtils.isEmpty(storageDir)) {
      ToastUtil2.showLong("存储不可用,保存失败!");
    } else {
      final File outFile = new File(storageDir, fileName);
      // The Handler is created on the calling thread, normally the main thread, so the save
      // threads can post results back to it.
      Handler handler = new Handler();
      // Copying the cached file is preferred because it keeps the downloaded bytes. The bitmap is
      // encoded only when no cache file exists.
      if (cacheFile != null && cacheFile.exists()) {
        new QuestionImageFileSaveThread(this, cacheFile, outFile, listener, handler).start();
      } else {
        // A recycled bitmap cannot be encoded, so it is handled the same way as a missing one.
        if (bitmap != null && !bitmap.isRecycled()) {
          new QuestionImageBitmapSaveThread(this, bitmap, outFile, listener, handler).start();
        } else {
          Logger.info(TAG, "Save image fail because no cache file and bitmap is null or has recycled!");
          if (listener != null) {
            listener.onFailed();
          }
        }
      }
    }
  }

}
