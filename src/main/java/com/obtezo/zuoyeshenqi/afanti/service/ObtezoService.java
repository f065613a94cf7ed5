/*
 * Sticky foreground service that polls the server for answers to the questions waiting in
 * QuestionCache.answerQuestionMap and records each outcome. On its first start it schedules
 * pollTask every minute and tickTask every second on one Timer, and it deletes expired records.
 * AnswerFetchTask sends all waiting search ids in one request, keeps the reply in answerJson and
 * signals ServiceHandler. handleAnswers then writes answer HTML, stores records through
 * ExerciseRecordDao, broadcasts and notifies. The fetching flag marks a request in progress from
 * the fetch through processing, and questions still being searched stay cached until they reach
 * MAX_PULL_TIMES.
 */
package com.obtezo.zuoyeshenqi.afanti.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.network.ServerException;
import com.obtezo.zuoyeshenqi.afanti.sync.SyncService;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AnalyticsUtils;
import unnamed.AnswerRefreshTask;
import unnamed.AppSystemUtils;
import unnamed.BroadcastSender;
import unnamed.CollectionAddRemoveTask;
import unnamed.ConnectionManager;
import unnamed.CrashReporter;
import unnamed.ExerciseRecordDao;
import unnamed.FileUtils;
import unnamed.HeartbeatTask;
import unnamed.JsonIntDecoder;
import unnamed.Logger;
import unnamed.LoginChecker;
import unnamed.NotificationHelper;
import unnamed.PushStarter;
import unnamed.QuestionCache;
import unnamed.ServiceHandler;
import unnamed.StatusDecoder;
import unnamed.FileUtils2;
import unnamed.AnalyticsReporter;

public class ObtezoService extends Service {

    /**
     * Static flag that starts true; AnswerFetchTask sets it false when the cache holds no
     * question.
     */
    public static AtomicBoolean serviceRunning = new AtomicBoolean(true);
    public static int pendingPull = -1;
    private static final String LOG_TAG = "Obtezo service";

    private static final int MSG_ANSWER_FETCHED = 0x716;
    private static final int MSG_PULL_QUESTIONS = 0xc156;
    private static final int MSG_TIMEOUT = 0x7167;
    private static final int MSG_FETCH_ERROR = 0x5e4;
    private static final int MSG_FLAG = 0x657;
    private static final int MSG_RETRY_FETCH = 0x2151;

    private static final int MSG_ANSWER_PULL = 0x1;
    private static final int REQUEST_CODE = 12345;
    private static final int POLL_INTERVAL_MS = 60 * 1000;
    private static final int TICK_INTERVAL_MS = 1000;
    /**
     * Upper bound on pulls per question. Once the visit count reaches it, a question still
     * unanswered is closed as failed.
     */
    public static final int MAX_PULL_TIMES = 45;
    private static final int MAX_RETRIES = 10;

    private AtomicInteger pullCounter = new AtomicInteger();
    private int pullRound = 1;
    /**
     * Indicates whether app is fetching and answer at the moment.
     */
    private AtomicBoolean fetching = new AtomicBoolean(false);
    private boolean started = false;

    private String answerJson;
    private int retryCount = 0;
    private int pullTimes = 0;

    /**
     * Background timer tasks.
     */
    private Timer timer = new Timer();
    private TimerTask tickTask = new AnswerRefreshTask(this);
    private TimerTask pollTask = new HeartbeatTask(this);

    private Handler handler = new ServiceHandler(this);

    /**
     * Runnable that performs the network request. On success fetching stays true, since
     * handleAnswers clears it after processing; every other path clears it here.
     */
    public class AnswerFetchTask implements Runnable {

        @Override
        public void run() {
            ConnectionManager connectionManager = ConnectionManager.getInstance();
            StringBuilder idSb = new StringBuilder();
            // Joins the searchResultQuestionId of every cached question with '#'. For example, ids
            // 11 and 12 give "11#12" once the trailing '#' is removed below.
            for (Long visionQuestionId : QuestionCache.answerQuestionMap.keySet()) {
                idSb.append(QuestionCache.answerQuestionMap.get(visionQuestionId)
                        .getSearchResultQuestionId()
                        + "#");
            }
            if (idSb.length() > 0) {
                idSb.deleteCharAt(idSb.length() - 1);
            } else {
                // An empty cache means there is nothing to fetch, so both flags are cleared and no
                // request is made.
                Logger.error(LOG_TAG, "Question map is empty");
                ObtezoService.this.fetching.set(false);
                serviceRunning.set(false);
                return;
            }

            String allID = new String(idSb);
            try {
                answerJson = connectionManager.getAnswer(allID);
                // A null reply clears fetching so a later attempt can start. A non-null reply
                // stays in answerJson for handleAnswers.
                if (answerJson != null) {
                    getHandler(ObtezoService.this).sendEmptyMessage(MSG_ANSWER_FETCHED);
                } else {
                    isFetching(ObtezoService.this).set(false);
                }
            } catch (ServerException e) {
                Logger.verbose(LOG_TAG, "getAnswer, error " + e);
                // The exception travels to the handler as msg.obj with MSG_FETCH_ERROR.
                Message msg = Message.obtain();
                msg.what = MSG_FETCH_ERROR;
                msg.obj = e;
                getHandler(ObtezoService.this).sendMessage(msg);
                ObtezoService.this.fetching.set(false);
            }
        }

    }

    /**
     * Parses answerJson as [status, string of a questions array] and handles each entry in turn. A
     * status other than 0, or any exception, fails every cached question through
     * notifyQuestionsFailed.
     */
    private void handleAnswers() {
        try {
            JSONArray jsonArray = new JSONArray(answerJson);
            int webStatus = StatusDecoder.getStatus(jsonArray.getString(0));
            if (webStatus == 0) {
                String questionSet = jsonArray.getString(1);
                jsonArray = new JSONArray(questionSet);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String questionJSON = jsonArray.getString(i);
                    String imageID;
                    int questionStatus = StatusDecoder.getStatusFromJson(questionJSON, "is_figured_out");
                    // A -1 flag on any entry fails the whole cached set and stops, so later
                    // entries in the reply are never read.
                    if (questionStatus == -1) {
                        notifyQuestionsFailed(0, null);
                        fetching.set(false);
                        return;
                    }
                    int costTime = -1;
                    String notifyText = null;
                    long searchResultQuestionId = StatusDecoder.getLongField(questionJSON, "image_search_id");
                    // The reply's image_search_id is the cache key. If it is not cached, question
                    // is null and the first call on it throws; the outer catch turns that into
                    // notifyQuestionsFailed(0, e).
                    Question question = QuestionCache.answerQuestionMap.get(searchResultQuestionId);
                    Logger.debug(LOG_TAG, "question answered, id is: " + searchResultQuestionId + " is figured out: " + questionStatus);
                    if (questionStatus == 1) {
                        Logger.debug(LOG_TAG, "ANSWER FOUND!!!!");
                        notifyText = "答案找到啦!";
                        String answerHTML = StatusDecoder.getStringField(questionJSON, "answer_html_content");
                        String filePath = FileUtils2.getStorageDir(getApplicationContext());
                        // The answer is saved as <storage dir>/<id>.html, for example 42.html.
                        // With no storage dir the HTML is not saved, but the metadata is still
                        // set.
                        if (filePath != null) {
                            filePath += File.separator;
                            filePath += searchResultQuestionId + ".html";
                            FileUtils.writeFile(answerHTML, filePath);
                        }
                        String grade = StatusDecoder.getStringField(questionJSON,
                                "grade");
                        String subject = StatusDecoder.getStringField(questionJSON,
                                "subject");
                        String knowledgePoint = StatusDecoder.getStringField(questionJSON,
                                "knowledge_point");
                        String abs = StatusDecoder.getStringField(questionJSON,
                                "abstract");
                        int isStored = StatusDecoder.getStatusFromJson(questionJSON,
                                "in_my_notebook");

                        if (subject != null) {
                            Logger.debug(LOG_TAG, "question subject is " + subject);
                        }
                        question.setGrade(grade);
                        question.setSubject(subject);
                        question.setKnowledgePoint(knowledgePoint);
                        question.setAbstract(abs);
                        question.setInMyNotebook(isStored);

                        if (isStored == 1) {
                            CollectionAddRemoveTask addTask = new CollectionAddRemoveTask(question, 0);
                            addTask.execute();
                        }

                        // costTime stays -1 unless the answer was found. The cost-time record
                        // below is therefore written only for found answers with a positive
                        // cost_time.
                        costTime = StatusDecoder.getStatusFromJson(questionJSON, "cost_time");
                    }
                    //incremental pull times
                    question.incrementVisitCount();
                    // Maps the flag as 2 - flag, as Question does: 1 (found) to 1, 0 (not found)
                    // to 2, the final failure, and 2 (still searching) to 0, which waits below.
                    question.updateStatus(2 - questionStatus);
                    Logger.debug(LOG_TAG, "Question timePulled is " + question.getVisitCount() + " question_status is " + question.getStatusInfo().questionStatus);
                    // Status 0 means the question is still being searched. Below MAX_PULL_TIMES
                    // the visit count gets one more on top of incrementVisitCount and the loop
                    // moves on, leaving the question cached so the next fetch asks again. At the
                    // limit it is forced to status 2 and recorded as a failure.
                    if (question.getStatusInfo().questionStatus == 0) {
                        if (question.getVisitCount() < MAX_PULL_TIMES) {
                            question.setVisitCount(question.getVisitCount() + 1);
                            Logger.debug(LOG_TAG, "Question pull times : " + question.getVisitCount());
                            continue;
                        } else {
                            question.updateStatus(2);
                        }
                    }

                    JSONObject objJson = null;
                    try {
                        // A parse failure only logs and skips the tag fields; the question is
                        // still removed, recorded and notified.
                        objJson = new JSONObject(questionJSON);
                    } catch (Exception e) {
                        Logger.verbose(LOG_TAG, "answerJSON exception, " + e.toString());
                    }
                    if (objJson != null) {
                        int recognizedTag = JsonIntDecoder.getIntFieldOrDefault(objJson,
                                "recognized_tag", 0);
                        question.setRecognizedTag(recognizedTag);
                        // enabled_to_square is read only for tags above 10000 up to and including
                        // 20000. For example, 15000 and 20000 qualify but 10000 does not.
                        if (recognizedTag > 10000
                                && recognizedTag <= 20000) {
                            int enabledToSquare = JsonIntDecoder.getIntFieldOrDefault(objJson,
                                    "enabled_to_square", 0);
                            question.setEnabledToSquare(enabledToSquare);
                        }
                    }

                    // Removed before recording, so the next fetch no longer asks for this id.
                    QuestionCache.removeAnswerQuestion(searchResultQuestionId);
                    ExerciseRecordDao dao = ExerciseRecordDao.open(getApplicationContext(),
                            "video_storage", UserInfo.getInstance().userID);
                    int mStatus = dao.getQuestionState(question);
                    // State 0 with user id 0, and state 1, both write record type 2, plus type 3
                    // with the cost time set when it is positive. State 0 with a logged-in user
                    // writes only type 2 under that user. Any other state writes nothing.
                    if (mStatus == 0) {
                        int userID = UserInfo.getInstance().userID;
                        if (userID == 0) {
                            dao.addQuestion(question, 2);
                            if (costTime > 0) {
                                question.setCostTime(costTime);
                                dao.addQuestion(question, 3);
                            }
                        } else {
                            dao.addQuestionForUser(userID, question, 2);
                        }
                    } else if (mStatus == 1) {
                        dao.addQuestion(question, 2);
                        if (costTime > 0) {
                            question.setCostTime(costTime);
                            dao.addQuestion(question, 3);
                        }
                    }
                    dao.close();

                    BroadcastSender.sendQuestionBroadcast(question, getApplicationContext());

                    // Anything other than a found answer, including a failure forced at the pull
                    // limit, gets the not-found text.
                    if (notifyText == null) {
                        notifyText = "抱歉，答案没找到..";
                    }

                    Bundle bundle = new Bundle();
                    imageID = question.getQuestionText();
                    bundle.putString("QUESTION_IMAGE", imageID);
                    // The record and the notification are skipped while
                    // LeshangxueApplication.boolFlag is true.
                    if (!LeshangxueApplication.boolFlag) {
                        ExerciseRecordDao.getInstance().addRecord(2, -1L, -1, "", "阿凡题", notifyText, 19);
                        NotificationHelper.showNotification(2, bundle, null, LeshangxueApplication.getInstance());
                    }

                    // The event name embeds the id and the raw flag; for example, id 42 with flag
                    // 1 gives get_answer_result_42_1.
                    AnalyticsUtils.trackEvent("get_answer_result_" + question.getSearchResultQuestionId() + "_" + questionStatus, null);

                }
            } else {
                // A non-zero server status is passed on, so the error events of failed questions
                // carry it.
                notifyQuestionsFailed(webStatus, null);
            }
        } catch (Exception e) {
            Logger.verbose(LOG_TAG, e.toString());
            notifyQuestionsFailed(0, e);
        }

        // Reached after both success and caught failure; the early return at status -1 clears
        // fetching itself.
        fetching.set(false);
    }

    /**
     * Applies one failed pull to every cached question. Questions still under the limit stay
     * cached for the next fetch.
     */
    private void notifyQuestionsFailed(int status, Exception e) {

        for (long visionId : QuestionCache.answerQuestionMap.keySet()) {
            handleFailedQuestion(QuestionCache.answerQuestionMap.get(visionId), status, e);
        }
    }

    private void handleFailedQuestion(Question question, int status, Exception e) {
        question.incrementVisitCount();
        // A question is closed only at MAX_PULL_TIMES: it gets status 2, is removed from the
        // cache, is stored as record type 2, then is broadcast, notified and tracked.
        if (question.getVisitCount() >= MAX_PULL_TIMES) {
            question.updateStatus(2);
            QuestionCache.removeAnswerQuestion(question.getSearchResultQuestionId());
            ExerciseRecordDao dao = ExerciseRecordDao.open(getApplicationContext(),
                    "video_storage", UserInfo.getInstance().userID);
            dao.addQuestion(question, 2);
            dao.close();
            BroadcastSender.sendQuestionBroadcast(question, getApplicationContext());

            Bundle bundle = new Bundle();
            String imageID = question.getQuestionText();
            Logger.verbose("Service question image: *** ", imageID);
            bundle.putString("QUESTION_IMAGE", imageID);
            if (!LeshangxueApplication.boolFlag) {
                ExerciseRecordDao.getInstance().addRecord(2, -1L, -1, "", "阿凡题", "抱歉，答案没找到..", 19);
                NotificationHelper.showNotification(2, bundle, null, LeshangxueApplication.getInstance());
            }

            // The event suffix is the status when no exception is given, and otherwise the
            // exception's simple class name, as in get_answer_error_42_JSONException.
            AnalyticsUtils.trackEvent("get_answer_error_" + question.getSearchResultQuestionId() + "_" +
                    ((e == null) ? status : e.getClass().getSimpleName()), null);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Runs once per instance, before any start command: it sets up the repeating alarm, the
        // foreground notice and the sync account.
        AppSystemUtils.scheduleRepeatingAlarm(this);
        AppSystemUtils.startForegroundNotice(this);
        SyncService.addSyncAccount(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled Timer cannot schedule again. Clearing started affects only this instance,
        // since a recreated service builds its own Timer.
        timer.cancel();
        started = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startWork(intent);
        // START_STICKY lets the system recreate the service after it is killed and call
        // onStartCommand with a null intent, which startWork accepts.
        return START_STICKY;
    }

    private void cleanupStorage() {
        try {
            // Failures while deleting expired records are only logged, so startup continues.
            ExerciseRecordDao dao = ExerciseRecordDao.open(getApplicationContext(), "video_storage", UserInfo.getInstance().userID);
            dao.deleteExpired();
            dao.close();
        } catch (Exception e) {
            Logger.verbose(LOG_TAG, e.toString());
        }
    }

    private void startWork(Intent intent) {
        // The flags are compared for equality, so push and crash reporting start only when the
        // flags are exactly 1 or 2 and the network is up. A value such as 3 skips them.
        if (intent != null && (intent.getFlags() == 1 || intent.getFlags() == 2)) {
            if (LoginChecker.isNetworkAvailable()) {
                PushStarter.start(this);
                CrashReporter.init(this);
            }
        }
        // The started guard schedules the two task instances only once, since a TimerTask cannot
        // be scheduled twice. Both run at once, pollTask every 60 s and tickTask every 1 s.
        if (!started) {
            started = true;
            // 加载timerTask
            fetching.set(false);
            timer.schedule(pollTask, 0, POLL_INTERVAL_MS);
            timer.schedule(tickTask, 0, TICK_INTERVAL_MS);
            cleanupStorage();
        }
        // Runs on every start command, a null intent included.
        AnalyticsReporter.getInstance(this).sendFromIntent(intent);
    }

    /**
     * These static bridges let code holding an instance reach the private methods and fields.
     */
    public static void notifyFailed(ObtezoService inst, int status, Exception e) {
        inst.notifyQuestionsFailed(status, e);
    }

    public static AtomicBoolean isFetching(ObtezoService inst) {
        return inst.fetching;
    }

    public static void processAnswers(ObtezoService inst) {
        inst.handleAnswers();
    }

    /**
     * 计数拉取次数
     */
    public static void tickPulls(ObtezoService inst) {
        inst.countPull();
    }

    private synchronized void countPull() {
        // The post-increment compared against 1 fires on every third call. Values 0 and 1 only
        // count up; 2 resets the count to 0 and sends MSG_PULL_QUESTIONS. Synchronized so
        // concurrent callers cannot interleave the read, increment and reset.
        if (pullTimes++ > 1) {
            pullTimes = 0;
            handler.sendEmptyMessage(MSG_PULL_QUESTIONS);
        }
    }

    public static AtomicInteger getPullCounter(ObtezoService inst) {
        return inst.pullCounter;
    }

    public static int getPullRound(ObtezoService inst) {
        return inst.pullRound;
    }

    private synchronized void countRetry() {
        // Fires on the twelfth call: retryCount values 0 through 10 only count up, and 11 exceeds
        // MAX_RETRIES, so the count resets to 0 and MSG_RETRY_FETCH is sent.
        if (retryCount++ > MAX_RETRIES) {
            retryCount = 0;
            handler.sendEmptyMessage(MSG_RETRY_FETCH);
        }
    }

    public static Handler getHandler(ObtezoService inst) {
        return inst.handler;
    }

}
