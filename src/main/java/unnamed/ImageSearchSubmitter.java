/*
 * Uploads a question's image and turns the server reply into stored question state, broadcasts and
 * a notification, while a timer drives a simulated progress bar. start() checks the network, posts
 * PollingTimer every 20 ms and calls submitRequest; without network it sets status -1 and stores
 * the question. During the upload, UploadProgressListener writes the sent fraction into
 * downloadSpeed, which the timer reads, and FirstByteListener can finish early on the reply's
 * first byte. SuccessListener and ErrorListener both end in parseResponse, which saves the search
 * and answer parts or records a failure.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.network.http.volley.RequestTracer;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageSearchSubmitter {
    private static final String TAG = "UploadPictureTask";
    public static final String SUBMIT_URL = ObtezoUtils.DEFAULT_HOST + "/image_search/submit_image_and_get_result/";

    private static final int STATUS_PENDING = 48;
    /**
     * When FirstByteListener sees this value, it completes the bar and broadcasts at once, before
     * the body is parsed.
     */
    private static final int STATUS_ANSWER_EXISTS = 49;
    /**
     * With this value, processAnswerPart queues the question in QuestionCache instead of finishing
     * the bar and broadcasting.
     */
    private static final int STATUS_SKIP_ANSWER = 50;

    private static final int WHAT_PROGRESS = 1;
    /**
     * Maximum of the progress bar; timer fractions are scaled by it, so 0.09 becomes about 90.
     */
    public static final int PROGRESS_MAX = 1000;
    private static final int TICK_INTERVAL_MS = 20;

    private Question question;
    private long searchResultQuestionId;
    /**
     * Last first-byte value from FirstByteListener; the starting -6 matches neither checked
     * constant, so without a first byte processAnswerPart takes its finishing branch.
     */
    private int firstByteStatus = -6;
    private int tickCount = 0;
    private String pushId, imagePath, imageName, cachedName, imageDescription, appName;
    private int progress;
    /**
     * Sent fraction of the upload, from 0 to 1, written by UploadProgressListener; PollingTimer
     * reads it to slow or hold progress.
     */
    private float downloadSpeed = 0;
    private long startTimeMillis;
    /**
     * Held weakly so this object does not keep the view alive; ProgressHandler skips updates once
     * the reference is cleared.
     */
    private WeakReference<ProgressBar> progressBarRef;
    /**
     * Created with the object, so it posts to the Looper of the constructing thread; PollingTimer
     * reposts itself through it.
     */
    private Handler handler = new Handler();
    private PollingTimer timerTask = null;
    private ProgressHandler uiHandler = new ProgressHandler();
    public static final String EXPLAIN_KEY = "EXPLAIN";
    public static final String DOWNLOAD_TIMEOUT_KEY = "DOWNLAOD_TIME_OUT";
    public static final String DOWNLOAD_SPEED_KEY = "DOWNLOAD_SPEED";

    /**
     * The question text is used as the image path; the file name falls back to the current time in
     * milliseconds, and a missing push id falls back to a fixed placeholder.
     */
    public ImageSearchSubmitter(Question question) {
        this.question = question;
        this.pushId = UserInfo.getInstance().getPushId();
        this.imagePath = this.question.getQuestionText();
        this.imageName = PathUtil.getFileName(imagePath);
        if(imageName == null ){
            imageName = System.currentTimeMillis() + "";
        }
        this.imageDescription = "description" ;
        if (this.pushId == null) {
            this.pushId = "unkown";
        }
        this.appName = LeshangxueApplication.getInstance().getResources()
                .getString(R.string.app_name_forshort);
    }

    class ErrorListener implements Response.ErrorListener{
        @Override
        public void onErrorResponse(VolleyError error) {
            RequestTracer.trackFailure(RequestTracer.EXPLAIN.SUBMIT, null);
            parseResponse(null);
        }
    }

    class SuccessListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            RequestTracer.trackSuccess(RequestTracer.EXPLAIN.SUBMIT, null);
            // Only one leading 0, 1 or 2 is removed, e.g. "1[...]" becomes "[...]"; any other
            // first character is kept for parsing.
            if (response.startsWith("0") || response.startsWith("1") || response.startsWith("2")) {
                response = response.substring(1);
            }
            parseResponse(response);
        }
    }

    class FirstByteListener implements RequestPlus.ResponseProgress {
        private boolean firstByteHandled = false;
        @Override
        public void onProgress(long transferredBytes, long totalSize, int firstByteValue) {
            firstByteStatus = firstByteValue;
            Logger.debug(TAG, "First byte is : " + firstByteStatus);
            // The first report of STATUS_ANSWER_EXISTS fills the bar, stops the timer, sets
            // question status -3 and broadcasts it with EXPLAIN set to -3.
            if (firstByteStatus == STATUS_ANSWER_EXISTS && !firstByteHandled) {
                firstByteHandled = true;
                sendProgress(PROGRESS_MAX);
                cancelTimer();
                question.updateStatus(-3);
                Intent broadcastIntent = new Intent();
                broadcastIntent.putExtra(EXPLAIN_KEY, -3);
                broadcastIntent(broadcastIntent);
                Logger.debug(TAG, "Answer exist.");
            }
            if (firstByteHandled) {
                // Each later report broadcasts the received fraction, e.g. 300 of 1200 bytes gives
                // 0.25; a totalSize of 0 yields NaN or Infinity because the division is in float.
                float transferredPercent = (transferredBytes + 0f) / totalSize;
                Logger.error(TAG, "Progress " + transferredPercent + " transferred bytes : " + transferredBytes
                        + " total size : " + totalSize + " question status : " + question.getStatus().questionStatus);
                Intent intent = new Intent();
                intent.putExtra(DOWNLOAD_SPEED_KEY, transferredPercent);
                broadcastIntent(intent);
            }
        }
    }

    class UploadProgressListener implements RequestPlus.UploadProgress {
        @Override
        public void onProgress(long transferredBytes, long totalSize) {
            downloadSpeed = (transferredBytes + 0f) / totalSize;
        }
    }

    class PollingTimer implements Runnable {
        private volatile boolean cancelled = false;
        /**
         * stage1End is computed from this initial value at construction (500 / 10 = 50) and stays
         * 50 when stage1Limit later grows.
         */
        int stage1Limit = 500;
        int stage2Ticks = 400;
        int timeoutTicks = 400;
        float stage1Rate = 0.0018F;
        float stage2Rate = 0.0002F;
        int stage1End = stage1Limit / 10;
        public void cancel() {
            this.cancelled = true;
        }
        @Override
        public void run() {
            if (cancelled) {
                Logger.debug(TAG, "My timer be canceled.");
                return;
            }
            float percent = 0;
            int progress = 0;
            // Ticks 0 to 50 climb linearly to 0.0018 * 50 = 0.09, about 90 of 1000.
            if (tickCount <= stage1End) { // in the first stage
                percent = (float) (stage1Rate * tickCount);
                Logger.error(TAG, "In the first stage: " + percent);
                progress = (int)(percent * PROGRESS_MAX);
                sendProgress(progress);
            } else if (tickCount <= stage1Limit) { // in the second stage
                // Checked once, on tick 51: if less than a tenth of the upload has been sent, the
                // rate drops fivefold and the stage stretches to 50 + 5 * 450 = 2300 ticks, so
                // both paths reach about 900 at its end.
                if (tickCount == stage1End + 1) {
                    if (downloadSpeed < 0.1) {
                        stage1Rate = 0.00036F;
                        stage1Limit = stage1End + 5 * (stage1Limit - stage1End);
                        Logger.error(TAG, "After divide. real speed: " + downloadSpeed);
                    }
                }
                // At the stage's last tick, an unfinished upload steps the count back by one, so
                // the increment below returns to this tick and progress holds just under 900 until
                // downloadSpeed reaches 1.
                if (tickCount == stage1Limit) {
                    if(downloadSpeed < 1) {
                        tickCount --;
                    }
                }
                Logger.error(TAG, "In the second stage: " + stage1Rate * (tickCount - stage1End));
                progress = (int) ((stage1Rate * (tickCount - stage1End) + 0.09) * PROGRESS_MAX);
                sendProgress(progress);
            } else if (tickCount <= stage1Limit + stage2Ticks) { // in the third stage
                Logger.error(TAG, "In the second stage: " + stage2Rate * (tickCount - stage1Limit));
                progress = (int) ((stage2Rate * (tickCount - stage1Limit) + 0.9) * PROGRESS_MAX);
                sendProgress(progress);
            } else if (tickCount == stage1Limit + stage2Ticks + timeoutTicks) {
                Logger.error(TAG, "Time out : " + tickCount);
                handler.removeCallbacks(this);
                cancel();
            }
            handler.postDelayed(this, TICK_INTERVAL_MS);
            tickCount ++;
        }
    }

    /**
     * Applies progress messages to the bar on the Handler's thread; other message codes, and a
     * missing or collected bar, are ignored.
     */
    class ProgressHandler extends Handler{
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case WHAT_PROGRESS:
                    if (progressBarRef != null) {
                        ProgressBar progressBar = progressBarRef.get();
                        if (progressBar != null) {
                            Logger.error(TAG, "ProgressBar update : " + msg.arg1);
                            progressBar.setProgress(msg.arg1);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The argument is the progress value carried in arg1; msg.what is always WHAT_PROGRESS.
     */
    private void sendProgress(int what){
        Message msg = new Message();
        msg.what = WHAT_PROGRESS;
        msg.arg1 = what;
        uiHandler.sendMessage(msg);
    }

    /**
     * Adds the question and the fixed action to whatever extras the caller set, then broadcasts
     * through the application context.
     */
    private void broadcastIntent(Intent broadcastIntent) {
        broadcastIntent.putExtra("QUESTION", question);
        LeshangxueApplication.getInstance().sendBroadcast(broadcastIntent.setAction("com.obtezo.zuoyeshenqi.afanti.PRE_GET_ANSWER"));
    }

    /**
     * A null question does nothing; otherwise the timer stops, status becomes -1, and the question
     * is stored with type 2 before the broadcast.
     */
    private void handleUploadFailure(Question question) {
        if (question != null) {
            cancelTimer();
            question.updateStatus(-1);
            ExerciseRecordDao dao = ExerciseRecordDao.getInstance(LeshangxueApplication.getInstance(),
                    "video_storage", UserInfo.getInstance().userID);
            dao.addQuestion(question, 2);
            dao.close();
            BroadcastSender.sendQuestionBroadcast(question, LeshangxueApplication.getInstance());
            Logger.debug(TAG, "upload failed...");
        }
    }

    /**
     * Branches on the question's stored state. State 0 adds types 1 and 2 for a user id of 0 or
     * less, or type 1 under a positive id, then a search result flagged 1. State 1 adds types 1
     * and 2 and a result flagged 0. Any other state stores nothing.
     */
    private void saveSearchResult() {
        ExerciseRecordDao dao = ExerciseRecordDao.getInstance(LeshangxueApplication.getInstance(),
                "video_storage", UserInfo.getInstance().userID);
        final int state = dao.getQuestionState(question);
        String imageUrl = question.getImageUrl();
        if (state == 0) {
            if (UserInfo.getInstance().userID <= 0 ) {
                dao.addQuestion(question, 1);
                dao.addQuestion(question, 2);
            } else {
                dao.addQuestionForUser(UserInfo.getInstance().userID, question, 1);
            }
            dao.addSearchResult(imageUrl, searchResultQuestionId, 1);
        } else if (state == 1) {
            dao.addQuestion(question, 1);
            dao.addQuestion(question, 2);
            dao.addSearchResult(imageUrl, searchResultQuestionId, 0);
        }
        dao.close();
    }

    /**
     * Same state split, but only a user id of exactly 0 takes the unscoped path, adding type 2
     * and, for a positive cost time, type 3; any other id adds type 2 under that user. State 1
     * adds type 2, plus type 3 when cost time is positive.
     */
    private void saveQuestionStatus() {
        ExerciseRecordDao dao = ExerciseRecordDao.getInstance(LeshangxueApplication.getInstance(),
                "video_storage", UserInfo.getInstance().userID);
        final int state = dao.getQuestionState(question);
        int cost = question.getCostTime();
        if (state == 0) {
            int userID = UserInfo.getInstance().userID;
            if (userID == 0) {
                dao.addQuestion(question, 2);
                if (cost > 0) {
                    question.setCostTime(cost);
                    dao.addQuestion(question, 3);
                }
            } else {
                if (userID != 0) {
                    dao.addQuestionForUser(userID, question, 2);
                }
            }
        } else if (state == 1) {
            dao.addQuestion(question, 2);
            if (cost > 0) {
                question.setCostTime(cost);
                dao.addQuestion(question, 3);
            }
        }
        dao.close();
    }

    /**
     * Sets searchResultQuestionId from the parsed question before saveSearchResult stores it with
     * the image URL, then drops the question from the upload cache.
     */
    private void processSearchPart(JSONObject json) {
        question.parseShareJson(json);
        searchResultQuestionId = question.getSearchResultQuestionId();
        saveSearchResult();
        QuestionCache.removeFromUploadQuestion(question);
        Logger.debug(TAG, "process upload part success. ");
    }

    private void processAnswerPart(JSONObject json) {
        question.parseSearchResult(json);
        String notificationContent = null;
        // Only status 1 writes the answer HTML to the storage dir as the search result id plus
        // .html and sets the found message; a missing key writes an empty string, and a null
        // storage dir skips writing.
        if (question.getStatusInfo().questionStatus == 1) {
            String answer = "";
            try {
                if (json.has("answer_html_content")) {
                    answer = json.getString("answer_html_content");
                }
            } catch (JSONException e) {
                Logger.verbose(TAG, "Proces answer part error: " + e);
            }
            final String dir = FileUtils2.getStorageDir(LeshangxueApplication
                    .getInstance());
            if (dir != null) {
                final String answerPath = dir + File.separator + question.getSearchResultQuestionId() + ".html";
                Logger.debug(TAG, "answer file path: " + answerPath);
                FileUtils.writeFile(answer, answerPath);
            }
            if(question.getInMyNotebook() == 1){
                new CollectionAddRemoveTask(question, 0).execute(new Void[0]);
            }
            notificationContent = "答案找到啦！";
        }
        saveQuestionStatus();
        showResult(notificationContent);
        Logger.debug("QuestionDetailActivity", "processAnswerPart " + question.getStatus().questionStatus);
        // STATUS_SKIP_ANSWER queues the question instead; any other first byte completes the bar,
        // stops the timer and broadcasts.
        if (firstByteStatus == STATUS_SKIP_ANSWER) {
            QuestionCache.addAnswerQuestion(question);
        } else {
            sendProgress(PROGRESS_MAX);
            cancelTimer();
            BroadcastSender.sendQuestionBroadcast(question, LeshangxueApplication.getInstance());
        }
        Logger.debug(TAG, "process answer part success . ");
    }

    private void parseResponse(String response) {
        // Expects a JSON array whose elements 1 and 2 are JSON strings for the search and answer
        // parts, e.g. [.., "{...}", "{...}"]; a null response or a non-zero first status counts as
        // failure.
        if (response != null && StatusDecoder.getFirstStatus(response) == 0) {
            try {
                JSONArray snippet = new JSONArray(response);
                JSONObject uploadJson = new JSONObject(snippet.getString(1));
                processSearchPart(uploadJson);
                JSONObject answerJson = new JSONObject(snippet.getString(2));
                processAnswerPart(answerJson);
            } catch (JSONException e) {
                Logger.verbose(TAG, "Parse response error: " + e);
            }
        } else {
            QuestionCache.removeFromUploadQuestion(question);
            handleUploadFailure(question);
        }
    }

    private void showResult(String notificationContent) {
        if (notificationContent == null) {
            notificationContent = "抱歉，答案没找到..";
        }
        Bundle bundle = new Bundle();
        bundle.putString("QUESTION_IMAGE", question.getQuestionText());
        // The record and the notification are both skipped while LeshangxueApplication.boolFlag is
        // true.
        if (!LeshangxueApplication.boolFlag) {
            ExerciseRecordDao.getInstance().addRecord(2, -1L,
                    -1, "", "阿凡题", notificationContent, 19);
            NotificationHelper.showNotification(2, bundle,
                    null, LeshangxueApplication.getInstance());
        }
    }

    private void cancelTimer() {
        // Removing pending posts and setting the flag together also covers a run that is already
        // executing and would repost itself; nulling the field makes repeated calls no-ops.
        if (handler != null && timerTask != null) {
            handler.removeCallbacks(timerTask);
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void start() {
        if (LoginChecker.isNetworkAvailable()) {
            Logger.debug(TAG, "Begin connection ");
            timerTask = new PollingTimer();
            handler.postDelayed(timerTask, TICK_INTERVAL_MS);
            submitRequest();
        } else {
            question.updateStatus(-1);
            ExerciseRecordDao dao = ExerciseRecordDao.getInstance(LeshangxueApplication.getInstance(),
                    "video_storage", UserInfo.getInstance().userID);
            dao.addQuestion(question, 2);
            dao.close();
        }
        BroadcastSender.sendQuestionBroadcast(question, LeshangxueApplication.getInstance());
    }

    public void setProgressBar(ProgressBar progressBar) {
        // Set before storing the reference so the 0 to 1000 values from sendProgress fill the bar.
        progressBar.setMax(PROGRESS_MAX);
        progressBarRef = new WeakReference<ProgressBar>(progressBar);
    }

    public void setImagePath(String filePath) {
        this.imagePath = filePath;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void submitRequest() {
        // The success, error, upload-progress and first-byte listeners all feed back into this
        // object; addRequest then applies a 60 s timeout with no retries.
        MultipartRequest uploadRequest = new MultipartRequest.Builder().setUrl(SUBMIT_URL)
                .addField("third_part_push_id", pushId)
                .addField("image_name", imageName)
                .addField("image_description", imageDescription)
                .addFile("pic", imagePath)
                .addCommonParams()
                .setListener(new SuccessListener())
                .setErrorListener(new ErrorListener())
                .setProgressListener(new UploadProgressListener())
                .setFirstByteListener(new FirstByteListener()).build();
        NetworkManager.getInstance().addRequest(uploadRequest);
        RequestTracer.trackBegin(RequestTracer.EXPLAIN.SUBMIT, null);

    }
}
