/*
 * Lets the user filter saved exercise records by subject, by the 会/不会 status and by a date range,
 * shows how many match, and downloads their images before opening CountdownActivity. Spinner and
 * time-label listeners feed readSelections and applyDateChange. refreshResults runs on every
 * onResume and through a static accessor; it turns the selections into query strings in
 * startSearch and gets a count and three maps of image data from ExerciseRecordDao.
 * DownloadProgressDialog queues question and post images through NetworkManager and collection
 * images through ImageLoader. SaveImageTask writes downloaded bytes to the image directory and
 * records the local path back in the DAO.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.UploadableImage;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okio.BufferedSink;
import okio.Okio;

import unnamed.BinaryRequest;
import unnamed.ExerciseRecordDao;
import unnamed.PathUtil;
import unnamed.Logger;
import unnamed.NetworkManager;
import unnamed.LoginChecker;
import unnamed.PromptSpinnerAdapter;
import unnamed.ReviewCloseClickListener;
import unnamed.ReviewDownloadHandler;
import unnamed.ReviewDownloadResponseListener;
import unnamed.ReviewEndTimeClickListener;
import unnamed.ReviewFadeInListener;
import unnamed.ReviewFadeOutListener;
import unnamed.ReviewFilterClickListener;
import unnamed.ReviewGradeSelectListener;
import unnamed.ReviewImageLoadListener;
import unnamed.ReviewRefreshClickListener;
import unnamed.ReviewResetClickListener;
import unnamed.ReviewSpecialImageLoadListener;
import unnamed.ReviewStartTimeClickListener;
import unnamed.ReviewSubjectSelectListener;
import unnamed.FileUtils2;
import unnamed.ToastUtil2;

public class IntoReviewActivity extends BackActionBarActivity {
    private static final int DURATION_MS = 1000;
    private static final String LOG_TAG = "IntoReviewActivity: *** ";
    /**
     * Pixel distance used as the translationY offset when the panels slide; set once in onCreate
     * by computeSlideDistance.
     */
    private int slideDistance;
    private RelativeLayout headerLayout;
    private LinearLayout formLayout;
    private RelativeLayout bottomPanel;
    private Spinner subjectSpinner;
    private Spinner statusSpinner;
    private TextView beginTimeText;
    private TextView endTimeText;
    private TextView countText;
    private TextView dateLabel;
    private DatePicker datePicker;
    private ImageButton closePanelButton;
    private ImageButton formPanelButton;
    private ImageButton statusPanelButton;
    private ImageButton subjectPanelButton;
    /**
     * The activity itself, so inner classes and DAO lookups have a Context without qualifying
     * this.
     */
    private final Context context = this;
    /**
     * Which time label was chosen; applyDateChange writes the begin key when beginTimeSelected is
     * set, and otherwise the end key when endTimeSelected is set.
     */
    private boolean beginTimeSelected;
    private boolean endTimeSelected;
    private StringBuilder dateKeyBuilder;
    /**
     * Null until readSelections sees a spinner item; a search runs only once both subject and
     * status are non-null.
     */
    private String selectedSubject = null;
    private String selectedStatus = null;
    /**
     * Range keys in yyyyMMddhhmm form; the begin default matches the initial begin label, and
     * applyDateChange replaces either key with a picked date.
     */
    private String beginTimeKey = "201503010000";
    private String endTimeKey = "203503010000";
    /**
     * Millisecond counts as strings, built by startSearch and passed on to CountdownActivity as
     * extras.
     */
    private String beginTime;
    private String endTime;
    private String collectionStatus;
    /**
     * Replaced on every startSearch and read by DownloadProgressDialog; null until the first
     * search.
     */
    private HashMap<Long, ArrayList<UploadableImage>> collectionImages;
    private HashMap<Long, String> postImagePaths;
    private HashMap<Long, String> questionImagePaths;
    /**
     * Match count from the last search; while it is 0 the dialog never reads the three maps, so
     * their still-null state before any search is not reached.
     */
    private int resultCount = 0;
    private StringBuilder dateDisplayBuilder = null;
    /**
     * Labels shown in the spinners; statusCode turns the chosen status label into the number the
     * DAO query takes.
     */
    private String[] subjectOptions = {"数学", "英语", "语文", "历史", "政治", "地理", "物理", "化学", "生物", "其他"};
    private String[] statusOptions = {"会", "不会", "全部"};
    /**
     * Cached pool that creates threads as tasks arrive and reuses idle ones; public, so code
     * outside the class can submit work to it.
     */
    public ExecutorService executorService = Executors.newCachedThreadPool();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_into_review;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the action bar through the base class, then again directly on API 11 and up, where
        // getActionBar exists, and makes the window full-screen.
        hideActionBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().hide();
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        computeSlideDistance();
        
        // Bind views
        headerLayout = (RelativeLayout) findViewById(R.id.header_into_review);
        formLayout = (LinearLayout) findViewById(R.id.form_into_review);
        bottomPanel = (RelativeLayout) findViewById(R.id.bottom_panel_into_review);

        subjectSpinner = (Spinner) findViewById(R.id.subject_spinner_into_review);
        statusSpinner = (Spinner) findViewById(R.id.grade_spinner_into_review);
        beginTimeText = (TextView) findViewById(R.id.begin_time_into_review);
        endTimeText = (TextView) findViewById(R.id.end_time_into_review);
        countText = (TextView) findViewById(R.id.countTextView_into_review);
        dateLabel = (TextView) findViewById(R.id.date_label_into_review);

        datePicker = (DatePicker) findViewById(R.id.date_picker_into_review);
        closePanelButton = (ImageButton) findViewById(R.id.close_button_into_review);
        formPanelButton = (ImageButton) findViewById(R.id.form_button_into_review);
        statusPanelButton = (ImageButton) findViewById(R.id.status_button_into_review);
        subjectPanelButton = (ImageButton) findViewById(R.id.subject_button_into_review);

        // The begin label matches the default beginTimeKey; the end label shows today's date
        // unpadded, while endTimeKey keeps its default until a date is applied.
        beginTimeText.setText("起始时间 2015-3-1");
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March reads 2 and is shown as 3.
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        endTimeText.setText("结束时间 " + year + "-" + month + "-" + day);

        initSpinners();
        bindListeners();
        bindPanelButtons();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the query each time the screen returns, so the count is recomputed from the DAO
        // on every return.
        refreshResults();
    }

    // Distance used to slide the panels in and out of the screen
    private void computeSlideDistance() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float screenHeight = metrics.heightPixels;
        // Height in pixels times density, e.g. 1280 px at density 2.0 gives 2560, more than the
        // screen height.
        slideDistance = (int) (metrics.density * screenHeight);
    }

    private void bindListeners() {
        subjectSpinner.setOnItemSelectedListener(new ReviewSubjectSelectListener(this));
        statusSpinner.setOnItemSelectedListener(new ReviewGradeSelectListener(this));
        beginTimeText.setOnClickListener(new ReviewStartTimeClickListener(this));
        endTimeText.setOnClickListener(new ReviewEndTimeClickListener(this));
    }

    private void initSpinners() {
        ArrayAdapter<String> subjectAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, subjectOptions);
        ArrayAdapter<String> gradeAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, statusOptions);
        subjectAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        gradeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // Each ArrayAdapter, with its dropdown layout set, is wrapped in PromptSpinnerAdapter
        // together with a different prefix layout per spinner.
        subjectSpinner.setAdapter(new PromptSpinnerAdapter(subjectAdapter, R.layout.prefix_textview_type2, this));
        statusSpinner.setAdapter(new PromptSpinnerAdapter(gradeAdapter, R.layout.prefix_textview_type1, this));
    }

    private void bindPanelButtons() {
        closePanelButton.setOnClickListener(new ReviewCloseClickListener(this));
        formPanelButton.setOnClickListener(new ReviewFilterClickListener(this));
        statusPanelButton.setOnClickListener(new ReviewResetClickListener(this));
        subjectPanelButton.setOnClickListener(new ReviewRefreshClickListener(this));
    }

    /**
     * These static accessors open private methods and fields to code outside the class.
     */
    public static boolean accessReadSelections(IntoReviewActivity activity) {
        return activity.readSelections();
    }

    /**
     * The setters return the value they store, so a call can be used as an expression.
     */
    public static boolean setBeginTimeSelected(IntoReviewActivity activity, boolean selected) {
        activity.beginTimeSelected = selected;
        return selected;
    }

    public static void accessApplyDateChange(IntoReviewActivity activity) {
        activity.applyDateChange();
    }

    public static boolean setEndTimeSelected(IntoReviewActivity activity, boolean selected) {
        activity.endTimeSelected = selected;
        return selected;
    }

    public static void accessRefreshResults(IntoReviewActivity activity) {
        activity.refreshResults();
    }

    public static TextView getDateLabel(IntoReviewActivity activity) {
        return activity.dateLabel;
    }

    public static DatePicker getDatePicker(IntoReviewActivity activity) {
        return activity.datePicker;
    }

    public static RelativeLayout getBottomPanel(IntoReviewActivity activity) {
        return activity.bottomPanel;
    }

    /**
     * Animates translationY from startY to endY over DURATION_MS, slowing toward the end, with
     * ReviewFadeOutListener attached; animatePanelDown differs only in attaching
     * ReviewFadeInListener. ObjectAnimator here is the nineoldandroids one, which brings the
     * property animation API to older platform levels.
     */
    protected void animatePanelUp(View target, float startY, float endY) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", new float[]{startY, endY});
        animator.setDuration(DURATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new ReviewFadeOutListener(this, target));
        animator.start();
    }

    protected void animatePanelDown(View target, float startY, float endY) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", new float[]{startY, endY});
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(DURATION_MS);
        animator.addListener(new ReviewFadeInListener(this, target));
        animator.start();
    }

    /**
     * Builds the picked date twice: a display string with dashes and a key without them.
     * DatePicker months count from 0, so March 5 (month 2) gives display "yyyy-03-05" and key
     * "yyyy0305".
     */
    private void readDatePickerValue() {
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();
        int year = datePicker.getYear();

        dateDisplayBuilder = new StringBuilder();
        dateKeyBuilder = new StringBuilder();

        dateDisplayBuilder.append(year);
        dateKeyBuilder.append(year);

        dateDisplayBuilder.append("-");

        // Month and day are zero-padded to two digits so the key keeps the fixed width the
        // yyyyMMdd part of the parse pattern expects.
        if (month + 1 < 10) {
            dateDisplayBuilder.append(0);
            dateKeyBuilder.append(0);
        }

        dateDisplayBuilder.append(month + 1);
        dateKeyBuilder.append(month + 1);

        dateDisplayBuilder.append("-");

        if (day < 10) {
            dateDisplayBuilder.append(0);
            dateKeyBuilder.append(0);
        }

        dateDisplayBuilder.append(day);
        dateKeyBuilder.append(day);
    }

    private void applyDateChange() {
        readDatePickerValue();

        // Begin wins if both flags are set. The key gets 0000 for the start of the day or 2359 for
        // its end, e.g. yyyy0305 becomes yyyy03050000 or yyyy03052359, matching the pattern
        // parseTimeMillis reads.
        if (beginTimeSelected && dateDisplayBuilder != null) {
            beginTimeText.setText("起始时间 " + dateDisplayBuilder);
            beginTimeText.setTextColor(Color.parseColor("#4e506d"));
            dateKeyBuilder.append("0000");
            beginTimeKey = dateKeyBuilder.toString();
            Logger.warn(LOG_TAG, "Begin time is : " + beginTimeKey);
        } else if (endTimeSelected && dateDisplayBuilder != null) {
            endTimeText.setText("结束时间 " + dateDisplayBuilder);
            endTimeText.setTextColor(Color.parseColor("#4e506d"));
            dateKeyBuilder.append("2359");
            endTimeKey = dateKeyBuilder.toString();
            Logger.warn(LOG_TAG, "End time is : " + endTimeKey);
        }
    }

    /**
     * 会 maps to 1, 不会 to 0, and any other label such as 全部 to 2. A null label would throw, but
     * startSearch runs only after readSelections has confirmed a status.
     */
    private int statusCode(String statusOption) {
        return statusOption.equals("会") ? 1 : statusOption.equals("不会") ? 0 : 2;
    }

    /**
     * Parses a yyyyMMddhhmm key in the default time zone into epoch milliseconds; an unparseable
     * key is logged and yields 0.
     */
    private long parseTimeMillis(String key) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddhhmm");
        long result = 0;
        try {
            Date date = simpleDateFormat.parse(key);
            result = date.getTime();
        } catch (ParseException e) {
            Logger.verbose(LOG_TAG, "date to million seconds error : " + e.toString());
        }
        return result;
    }

    /**
     * Converts the selections into the strings the DAO takes: the status as its code, and begin
     * and end as millisecond counts. The three maps are replaced with new empty ones before
     * loadImageUrls gets them, so the fields no longer hold an earlier search's maps, and the
     * returned count becomes resultCount.
     */
    private void startSearch() {
        collectionStatus = "" + statusCode(selectedStatus);
        beginTime = "" + parseTimeMillis(beginTimeKey);
        endTime = "" + parseTimeMillis(endTimeKey);
        ExerciseRecordDao exerciseRecordDao = ExerciseRecordDao.getInstance(context, "video_storage", UserInfo.getInstance().userID);
        Logger.warn(LOG_TAG, "init iamge url array: subject "
                + selectedSubject + " status " + collectionStatus + " begin time " + beginTime + " end time " + endTime);
        postImagePaths = new HashMap<>();
        questionImagePaths = new HashMap<>();
        collectionImages = new HashMap<>();
        resultCount = exerciseRecordDao.loadImageUrls(selectedSubject, collectionStatus, beginTime, endTime, postImagePaths, questionImagePaths, collectionImages);
    }

    /**
     * A null spinner item keeps the previous value, so once both values have been set the result
     * stays true.
     */
    private boolean readSelections() {
        if (subjectSpinner.getSelectedItem() != null) {
            selectedSubject = subjectSpinner.getSelectedItem().toString();
        }
        if (statusSpinner.getSelectedItem() != null) {
            selectedStatus = statusSpinner.getSelectedItem().toString();
        }
        return selectedSubject != null && selectedStatus != null;
    }

    private void refreshResults() {
        if (readSelections()) {
            startSearch();
            countText.setText(resultCount + "");
        }
    }

    /**
     * Each call builds a new dialog, whose onCreate uses the last search to dismiss at once, go
     * straight to the countdown, or start downloads.
     */
    public void showDownloadDialog() {
        new DownloadProgressDialog(context).show();
    }

    /**
     * Writes the bytes through an okio buffered sink and returns false if opening or writing
     * throws. The finally block flushes and closes the sink either way and logs any error from
     * that.
     */
    private boolean saveBytesToFile(byte[] bytes, String path) {
        File file = new File(path);
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(file));
            sink.write(bytes);
        } catch (Exception e) {
            Logger.verbose(LOG_TAG, "Download image error: " + e);
            return false;
        } finally {
            try {
                sink.flush();
                sink.close();
            } catch (Exception e) {
                Logger.verbose(LOG_TAG, "Download image finally error: " + e);
            }
        }
        return true;
    }

    /**
     * Stores a saved file path under the image id with the DAO setter for its type: 0 question, 1
     * post, 2 collection; any other code stores nothing.
     */
    private void saveImagePath(int code, long id, String path) {
        ExerciseRecordDao exerciseRecordDao = ExerciseRecordDao.getInstance(context, "video_storage", UserInfo.getInstance().userID);
        switch (code) {
            case 0:
                Logger.warn(LOG_TAG, "local image url of question is " + path);
                exerciseRecordDao.setQuestionImagePath(id, path);
                break;
            case 1:
                Logger.warn(LOG_TAG, "local iamge url of post is " + path);
                exerciseRecordDao.setPostImagePath(id, path);
                break;
            case 2:
                Logger.warn(LOG_TAG, "local image url of collection is " + path);
                exerciseRecordDao.setCollectionImagePath(id, path);
        }
    }

    /**
     * The form, form button and close button move from 0 to slideDistance while the bottom panel
     * moves from slideDistance to 0; hideDatePanel makes the same moves in reverse.
     */
    public void showDatePanel() {
        animatePanelUp(formLayout, 0, slideDistance);
        animatePanelUp(formPanelButton, 0, slideDistance);
        animatePanelUp(closePanelButton, 0, slideDistance);
        animatePanelDown(bottomPanel, slideDistance, 0);
    }

    public void hideDatePanel() {
        animatePanelUp(bottomPanel, 0, slideDistance);
        animatePanelDown(formLayout, slideDistance, 0);
        animatePanelDown(formPanelButton, slideDistance, 0);
        animatePanelDown(closePanelButton, slideDistance, 0);
    }

    /**
     * Progress dialog that checks the last search in onCreate, queues the image downloads and can
     * open CountdownActivity. Its static accessors and progressHandler expose the counters, the
     * step and the progress bar to classes outside.
     */
    public class DownloadProgressDialog extends ProgressDialog {
        private ProgressBar progressBar;
        private int completedCount = 0;
        private int totalCount = 0;
        /**
         * Percent of the bar per finished download, set to 100 / totalCount in onCreate.
         */
        private int progressStep = 100;
        public final IntoReviewActivity activity = IntoReviewActivity.this;
        public Handler progressHandler = new ReviewDownloadHandler(this);

        public DownloadProgressDialog(Context context) {
            super(context);
        }

        public static int getCompletedCount(DownloadProgressDialog dialog) {
            return dialog.completedCount;
        }

        public static int setCompletedCount(DownloadProgressDialog dialog, int count) {
            dialog.completedCount = count;
            return count;
        }

        public static int getTotalCount(DownloadProgressDialog dialog) {
            return dialog.totalCount;
        }

        public static int setTotalCount(DownloadProgressDialog dialog, int count) {
            dialog.totalCount = count;
            return count;
        }

        public static ProgressBar getProgressBar(DownloadProgressDialog dialog) {
            return dialog.progressBar;
        }

        public static void accessNavigateToCountdown(DownloadProgressDialog dialog) {
            dialog.navigateToCountdown();
        }

        public static int getProgressStep(DownloadProgressDialog dialog) {
            return dialog.progressStep;
        }

        /**
         * An image with a local name is fetched through ImageLoader with ReviewImageLoadListener
         * only when that file does not exist yet. An image without a local name is always fetched,
         * with ReviewSpecialImageLoadListener.
         */
        private void downloadListImages(ArrayList<UploadableImage> imageList, long id) {
            for (UploadableImage image : imageList) {
                String clientImageName = image.getClientImageName();
                if (clientImageName != null) {
                    File file = new File(clientImageName);
                    if (!file.exists()) {
                        String url = image.getUrl();
                        ImageLoader.getInstance().loadImage(url, new ReviewImageLoadListener(this));
                    }
                } else {
                    String url = image.getUrl();
                    ImageLoader.getInstance().loadImage(url, new ReviewSpecialImageLoadListener(this));
                }
            }
        }

        private void downloadCollections(HashMap<Long, ArrayList<UploadableImage>> collections) {
            for (Map.Entry<Long, ArrayList<UploadableImage>> collection : collections.entrySet()) {
                Long collectionId = collection.getKey();
                ArrayList<UploadableImage> list = collection.getValue();
                downloadListImages(list, collectionId);
            }
        }

        /**
         * Queues one request per entry, with the entry's id and url and the given type code: 0 for
         * questions, 1 for posts.
         */
        private void downloadImages(HashMap<Long, String> imagePaths, int code) {
            for (Map.Entry<Long, String> imageEntry : imagePaths.entrySet()) {
                Long imageId = imageEntry.getKey();
                String imageUrl = imageEntry.getValue();
                queueDownload(code, imageId, imageUrl);
            }
        }

        /**
         * Dismisses the dialog and opens CountdownActivity with the last search's subject, status
         * code and millisecond range as string extras.
         */
        private void navigateToCountdown() {
            dismiss();
            Intent countDownIntent = new Intent(context, CountdownActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("SUBJECT", selectedSubject);
            bundle.putString("COLLECTION_STATUS", collectionStatus);
            bundle.putString("BEGIN_TIME", beginTime);
            bundle.putString("END_TIME", endTime);
            countDownIntent.putExtras(bundle);
            startActivity(countDownIntent);
        }

        /**
         * Builds a BinaryRequest whose listener carries the url, type and id, and adds it to
         * NetworkManager's queue.
         */
        public void queueDownload(int imageType, long imageId, String imageUrl) {
            BinaryRequest request = new BinaryRequest.Builder()
                    .setUrl(imageUrl)
                    .setListener(new ReviewDownloadResponseListener(this, imageUrl, imageType, imageId))
                    .build();
            NetworkManager.getInstance().addRequest(request);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.prompt_download);
            progressBar = (ProgressBar) findViewById(R.id.download_progress_bar);
            // resultCount comes from the last startSearch, so a dialog shown before any search
            // also takes this branch and never reads the maps.
            if (resultCount == 0) {
                // 没有符合条件的题目时直接关闭对话框
                dismiss();
                ToastUtil2.showShort("没有找到符合条件的题目,重置筛选条件");
            } else {
                // One unit per question path, one per post path and one per collection entry, not
                // per image inside a collection's list.
                totalCount = questionImagePaths.size() + postImagePaths.size() + collectionImages.size();
                Logger.warn(LOG_TAG, "download count is " + totalCount);

                if (totalCount == 0) {
                    // 没有需要下载的图片时直接进入倒计时
                    progressBar.setProgress(100);
                    navigateToCountdown();
                } else {
                    // Without a network nothing is queued and the dialog stays open.
                    if (LoginChecker.isNetworkAvailable()) {
                        // Integer division: 3 downloads give 33 per download, and more than 100
                        // give 0.
                        progressStep = 100 / totalCount;
                        if (!questionImagePaths.isEmpty()) {
                            downloadImages(questionImagePaths, 0);
                        }
                        if (!postImagePaths.isEmpty()) {
                            downloadImages(postImagePaths, 1);
                        }
                        if (!collectionImages.isEmpty()) {
                            downloadCollections(collectionImages);
                        }
                    }
                }

            }
        }

    }

    /**
     * Saves one downloaded image and records its path; run does its file I/O and DAO update
     * directly, with no thread handling of its own.
     */
    public class SaveImageTask implements Runnable {
        private long imageId;
        private String imageFileName;
        private int storageType;
        private byte[] imageBytes;

        /**
         * Saves downloaded image bytes to a local file and records its path.
         *
         * @param imageBytes      the byte format of an image.
         * @param imageFileName   the source name of the image, from which the local file name is derived.
         * @param storageType     the type of image it is. ex: 0 for question, 1 for post, 2 for collection.
         * @param imageId         the id of image. ex: the post id.
         */
        public SaveImageTask(byte[] imageBytes, String imageFileName, int storageType, long imageId) {
            this.imageBytes = imageBytes;
            this.imageFileName = imageFileName;
            this.storageType = storageType;
            this.imageId = imageId;
        }

        public void run() {
            long startTime = System.currentTimeMillis();
            // Local path: image directory, separator, the name PathUtil derives from
            // imageFileName, then .jpg.
            String absoluteFilePath = FileUtils2.getImageDir(context) + File.separator + PathUtil.getFileName(this.imageFileName) + ".jpg";
            saveBytesToFile(this.imageBytes, absoluteFilePath);
            saveImagePath(this.storageType, this.imageId, absoluteFilePath);
            // Logs the milliseconds spent on the write and the path update.
            long samplePoint = System.currentTimeMillis();
            Logger.debug(LOG_TAG, "Save bytes to file consume " + (samplePoint - startTime));
        }
    }
}
