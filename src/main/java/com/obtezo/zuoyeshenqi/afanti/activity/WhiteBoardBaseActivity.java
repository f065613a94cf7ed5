/*
 * Runs the student side of a live whiteboard tutoring session. Socket packets arrive through the
 * SocketListener callbacks, and onData dispatches them by packet type into state flags, UI-thread
 * runnables and dialogs. Class start waits for several independent signals: an accept packet, a
 * call-connected code 2000 from onError, a ready packet, and, without a board controller, the
 * initAudio step. Only when all of these agree while the connecting fragment is shown does the
 * screen move to the working fragment. A drop after start enters a timed reconnect path, while
 * errors and close reasons end in status actions, the end dialog, evaluation or finish.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;
import com.obtezo.zuoyeshenqi.afanti.receiver.HeadsetPlugReceiver;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AgoraEngineManager;
import unnamed.AnalyticsUtils;
import unnamed.ApplyStateRunnable;
import unnamed.BitmapLoadTask;
import unnamed.BitmapUtil;
import unnamed.BoardController;
import unnamed.CloseActivityEvent;
import unnamed.ClearDialogListener;
import unnamed.CommonDialog;
import unnamed.ConnectTimeoutHandler;
import unnamed.DismissDialogListener;
import unnamed.DoConnectRunnable;
import unnamed.EventBusHelper;
import unnamed.EventTracker2;
import unnamed.ExitOrRestartListener;
import unnamed.ExitWithBackDialogListener;
import unnamed.ExitWorkingDialogListener;
import unnamed.FragmentPauseRunnable;
import unnamed.FragmentStopRunnable;
import unnamed.FragmentTickRunnable;
import unnamed.LeaveOrReturnListener;
import unnamed.Logger;
import unnamed.OuterActivityCallRunnable;
import unnamed.PrefsManager;
import unnamed.ReconnectTimeoutRunnable;
import unnamed.RequestTeacherRunnable;
import unnamed.ResumeOnDismissListener;
import unnamed.ResumeOrFinishListener;
import unnamed.RestartSocketRunnable;
import unnamed.RetryConnectRunnable;
import unnamed.SendImageDetailRunnable;
import unnamed.SendLineDetailRunnable;
import unnamed.SendTextDetailRunnable;
import unnamed.ShowAlreadyLoggedInToast;
import unnamed.ShowConnectingStatusRunnable;
import unnamed.ShowNoTeacherToast;
import unnamed.ShowStateErrorToast;
import unnamed.StopTeacherSessionRunnable;
import unnamed.SwitchToWaitingFragmentRunnable;
import unnamed.SwitchToWorkingFragmentRunnable;
import unnamed.UploadResultCallback;
import unnamed.WhiteBoardConnectingRunnable;
import unnamed.WhiteBoardConnection;
import unnamed.WhiteBoardFragment;
import unnamed.WorkingFragment;
import com.google.gson.Gson;

/**
 * Registers itself as the connection's SocketListener in initContent, so every packet and error
 * code for the session comes back into this class; protected handlers such as onConnectAck and
 * onNotify are the points a subclass can override.
 */
public class WhiteBoardBaseActivity extends BackActionBarActivity implements WhiteBoardConnection.SocketListener {

    // 状态定义
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    /**
     * The in-class handlers check for this value before they touch the fragment: drawing details,
     * clear operation, volume keys, countdown and charged time.
     */
    public static final int STATE_IN_CLASS = 2;
    public static final int STATE_ENDED = 3;

    /**
     * Reached only through the static checkReconnect helper and does nothing unless a reconnect is
     * underway. When in class it also pauses the fragment, and it always marks refreshPending,
     * which clearRefreshPending later resets.
     */
    private void refreshReconnect() {
        if (reconnecting) {
            if (connectionState == STATE_IN_CLASS) {
                runOnUiThread(new FragmentPauseRunnable(this));
            }
            refreshPending = true;
        }
    }

    // Action 定义
    public static final int ACTION_LEAVE_TEACHER = 1;
    public static final int ACTION_TEACHER_OFFLINE = 2;
    public static final int ACTION_TIMEOUT = 3;
    public static final int ACTION_KICKED = 4;
    public static final int ACTION_CHARGE_LOW = 5;
    /**
     * Also posted when a teacher-offline notify arrives before the call has started, and for
     * socket error -4 once auto recommendation is used up.
     */
    public static final int ACTION_ROOM_FULL = 6;
    public static final int ACTION_NETWORK_ERROR = 7;
    public static final int ACTION_SERVER_ERROR = 8;
    public static final int ACTION_END_CONFIRM = 9;
    public static final int ACTION_REJOIN = 10;
    public static final int ACTION_EVALUATE = 11;
    public static final int ACTION_RECONNECT_FAIL = 12;
    public static final int ACTION_CAMERA_ERROR = 13;

    /**
     * Type label sent with an uploaded image URL in sendImageUrl.
     */
    public static final String UPLOAD_TYPE_QUESTION_IMAGE = "QuestionImage";


    /**
     * The what value of the message TimeThread sends to timeHandler after each 500 ms sleep.
     */
    protected static final int MSG_TIME_TICK = 100;

    protected FrameLayout contentContainer;
    /**
     * Rebuilt from contentContainer's size on every window focus change and null until the first
     * one; while null, initAudio sends 0 by 0.
     */
    public WhiteBoardSocketData.WBMessageCanvasSize canvasSize = null;

    /**
     * Set by switchFragment and, on a fresh start, by initContent; many handlers test its concrete
     * type to decide whether a packet applies.
     */
    public WhiteBoardFragment currentFragment;

    /**
     * Comes from saved state on recreation, otherwise from the launching intent; several readers
     * null-check it, and onSaveInstanceState writes it back.
     */
    public WhiteBoardConnectInfo connectInfo;
    final Gson gson = new Gson();

    // 通信模块
    public WhiteBoardConnection whiteBoardManager;

    /**
     * Volatile because socket callbacks read it while UI-thread code changes it; initContent sets
     * STATE_IDLE and openEvaluation sets STATE_ENDED.
     */
    public volatile int connectionState;
    /**
     * Set true by showEndDialog for the teacher-offline and kicked-after-start dialogs.
     */
    public volatile boolean teacherDisconnected = false;
    public volatile boolean inviteAccepted = false;

    /**
     * Makes the engine startup in onWindowFocusChanged happen only on the first focus gain, not on
     * each return to the window.
     */
    protected boolean firstFocus = true;

    // 倒计时
    public int pendingCountdown = -1;

    // 计费
    public long startTimeMillis = -1;

    /**
     * Created in initContent; carries the 60 s connect timeout, the 15 s reminder, the
     * DoConnectRunnable and the wait thread's callback, so it must exist before
     * onWindowFocusChanged runs.
     */
    public Handler mainHandler;

    // 通信状态
    public volatile boolean teacherStarted = false;     //老师是否开始计时
    /**
     * Start gate: startClass needs acceptReceived (accept packet), callConnected (onError code
     * 2000), readyReceived (ready packet) and, without a board controller, socketReady (set by
     * initAudio); isStarted checks only callConnected and readyReceived.
     */
    protected volatile boolean acceptReceived = false;
    public volatile boolean callConnected = false;
    protected volatile boolean readyReceived = false;
    public volatile boolean socketReady = false;

    // 图片显示
    protected volatile boolean imageShowing = false;

    /**
     * Set by finish before the activity goes away.
     */
    public volatile boolean activityFinishing = false;
    /**
     * Set by postStatusAction before the status runnable is posted.
     */
    public volatile boolean dialogShowing = false;
    public volatile boolean evaluating = false;
    /**
     * Stops a second drop from starting another reconnect; cleared by a rejoin accept or by any
     * nonzero socket error ACK.
     */
    public volatile boolean reconnecting = false;
    /**
     * Taken from SystemClock.uptimeMillis, which wall-clock changes do not affect.
     */
    public long reconnectStartTime = 0;
    /**
     * Set from a connect ACK as (seconds + 5) * 1000, so 30 becomes 35000 ms. While it stays 0, a
     * drop after start closes the session with ACTION_KICKED instead of reconnecting.
     */
    public long reconnectMaxDuration = 0;  // 毫秒

    // 弹窗
    public AlertDialog dialog = null;

    /**
     * Replaced by the connect ACK's token only when that token is non-null.
     */
    public String token = "";
    /**
     * Taken from the invite ACK and resent by onReConnectAck.
     */
    protected String session = "";
    /**
     * Set to 1 by onSocketTimeout, sent once with the next initAudio call, then reset to 0.
     */
    protected int disconnectReason = 0;

    /**
     * The tutorInfo id, left 0 when connectInfo or tutorInfo is missing; appended to analytics and
     * tracking event names.
     */
    public int trainingId = 0;

    /**
     * Posted to mainHandler 60 s after initContent and removed in onDestroy.
     */
    public Runnable connectTimeoutTask = new WhiteBoardConnectingRunnable(this);
    /**
     * Posted 15 s after initContent and removed in onDestroy.
     */
    public Runnable reminderTask = new RetryConnectRunnable(this);

    protected WhiteBoardBaseActivity.ServiceWaitThread serviceWaitThread;

    /**
     * Created during construction with the no-argument constructor, so it is bound to the
     * constructing thread's looper; onStudentDisconnect posts reconnectTask on it.
     */
    public Handler reconnectHandler = new Handler();
    /**
     * Posted one second after a drop that qualifies for reconnection.
     */
    Runnable reconnectTask = new RestartSocketRunnable(this);
    public Runnable idleTask = new ReconnectTimeoutRunnable(this);

    /**
     * Registered in onCreate and unregistered in onDestroy; onCreate and onDestroy must stay
     * paired, or unregisterReceiver fails on a receiver that was never registered.
     */
    HeadsetPlugReceiver headsetReceiver;

    boolean audioEnabled;

    /**
     * Read from the intent extras with -1 as default, and exposed only through the static
     * getLevel.
     */
    private int level;

    /**
     * The loop condition of TimeThread: onPause clears it so the thread ends, and onResume sets it
     * before starting a thread.
     */
    protected volatile boolean resumed = false;

    public volatile boolean refreshPending = false;

    /**
     * When set, readiness goes to onConnectReady on the controller instead of startClass, and
     * tryStart skips initAudio.
     */
    protected BoardController boardController;


    /**
     * Counts auto recommendations in this activity instance; tryAutoRecommend stops allowing them
     * at 3.
     */
    private int autoRecommendCount;

    /**
     * onResume starts it, or replaces it if it has already terminated.
     */
    protected TimeThread timeThread = new TimeThread();

    /**
     * Only asks the engine to be created; onWindowFocusChanged then starts ServiceWaitThread,
     * which polls until the engine reports it is initialized.
     */
    private void startSipService() {
        AgoraEngineManager.getInstance().createEngine(true);

        Logger.debug("SIP", "starting Service");

        AnalyticsUtils.trackEvent("start_sip_service", WhiteBoardBaseActivity.this);
    }

    /**
     * Private, and reached only through the static releaseSession helper, which lets outside
     * classes call it.
     */
    private void releaseResources() {
        whiteBoardManager.startConnecting();
        if (boardController != null) {
            boardController.onBoardEvent();
        }
    }


    /**
     * Chooses between the evaluate wording and the free-of-charge wording in showEndDialog. It
     * needs the call connected, the ready packet received and charging begun.
     */
    private boolean isTeacherStarted() {
        return isStarted() && teacherStarted;
    }

    /**
     * 自动推荐
     *
     * @return 能否自动推荐
     */
    private boolean tryAutoRecommend() {
        // The preference defaults to true when unset, so auto recommendation is on unless turned
        // off.
        boolean autoRC = PrefsManager.getInstance().getBoolean("SETTING_AUTO_RECOMMAND", true);
        // Counts 0, 1 and 2 pass and are incremented; the fourth call returns false, after which
        // handleCode and handleSocketError fall through to their plain status actions.
        if (autoRC && autoRecommendCount < 3) {
            autoRecommendCount++;
            return true;
        } else {
            return false;
        }
    }

    // 界面布局
    @Override
    protected int getLayoutId() {
        return 2130903153;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册耳机插拔广播
        registerHeadsetReceiver();

        // Runs after super.onCreate, which the base class is expected to use for the layout, and
        // before the container lookup.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideActionBar();

        // Its width and height become canvasSize in onWindowFocusChanged.
        contentContainer = (FrameLayout) findViewById(R.id.main_fragment);

        // Subclasses can override initContent; it needs contentContainer and the intent to be
        // ready.
        initContent(savedInstanceState);
    }

    /**
     * The reference is cleared only when the dialog was showing; a dialog that is not showing
     * stays referenced.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    protected void initContent(Bundle savedInstanceState) {
        // A static flag, reset to false every time an activity of this kind sets up its content.
        WhiteBoardSocketData.isTcp = false;

        // Only a fresh start adds the connecting fragment and sets STATE_IDLE. On recreation the
        // fragment manager restores its own fragments, and currentFragment is not assigned here.
        if (savedInstanceState == null) {
            currentFragment = new WhiteBoardConnectingFragment(this);
            connectionState = STATE_IDLE;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.replace(R.id.main_fragment, currentFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
        // 获取用户等级
        level = getIntent().getExtras().getInt("level", -1);

        //获取connectInfo
        if (savedInstanceState != null) { // 从保存的状态中恢复
            // Restoring from saved state keeps the info the activity was using, which may differ
            // from the intent's when onNewIntent-style reuse is not involved.
            connectInfo = savedInstanceState.getParcelable("connectInfo");
        } else {
            connectInfo = getIntent().getParcelableExtra("connectInfo");
        }

        // Without tutorInfo, trainingId stays 0 and event names end in 0.
        if (connectInfo != null && connectInfo.tutorInfo != null)
            trainingId = connectInfo.tutorInfo.id;

        // 初始化定时器
        mainHandler = new Handler();
        // 初始化模块
        whiteBoardManager = new WhiteBoardConnection(this, connectInfo, this);
        Logger.info("SIP", "##TIME##  Whiteboard Activity onCreate ");
        // 1 * 60 * 1000 is 60000 ms; the task is cancelled only in onDestroy, so it fires if the
        // activity is still alive then.
        mainHandler.postDelayed(connectTimeoutTask, 1 * 60 * 1000);
        // 15 * 1000 is 15000 ms, far ahead of the 60 s timeout.
        mainHandler.postDelayed(reminderTask, 15 * 1000);

        EventTracker2.track("WB_onCreate_" + trainingId);
        EventTracker2.getInstance().setTrainingId(trainingId);
    }

    /**
     * Dismisses any dialog first so it does not outlive the fragment it belonged to. Each switch
     * adds a back-stack entry, and commitAllowingStateLoss avoids the exception commit throws when
     * the switch comes after onSaveInstanceState, as it can when posted from socket events.
     */
    public void switchFragment(WhiteBoardFragment fragment) {
        dismissDialog();

        currentFragment = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_fragment, currentFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public void setBoardController(BoardController boardController) {
        this.boardController = boardController;
    }

    /**
     * Starts WhiteBoardActivity with the new info and finishes this one; the finish override also
     * cleans up the current connection.
     */
    public void openBoardWithInfo(WhiteBoardConnectInfo connectInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("connectInfo", connectInfo);
        Intent intent = new Intent();
        intent.setClass(WhiteBoardBaseActivity.this, WhiteBoardActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Drawing packets outside STATE_IN_CLASS are dropped; the rest are handed to the UI thread
     * through runOnUiThread, whichever thread delivered the packet.
     */
    public void onImageDetail(WhiteBoardSocketData.WBMessageImageDetail imageDetail) {
        if (connectionState == STATE_IN_CLASS) {
            runOnUiThread(new SendImageDetailRunnable(this, imageDetail));
        }
    }

    public void onLineDetail(WhiteBoardSocketData.WBMessageLineDetail lineDetail) {
        if (connectionState == STATE_IN_CLASS) {
            runOnUiThread(new SendLineDetailRunnable(this, lineDetail));
        }
    }

    public void onTextDetail(WhiteBoardSocketData.WBMessageTextDetail textDetail) {
        if (connectionState == STATE_IN_CLASS) {
            runOnUiThread(new SendTextDetailRunnable(this, textDetail));
        }
    }

    /**
     * Sends strokes drawn locally; nothing happens if the connection has not been created.
     */
    public void sendLineDetail(WhiteBoardSocketData.WBMessageLineDetail lineDetail) {
        if (whiteBoardManager != null) {
            whiteBoardManager.sendLineDetail(lineDetail);
        }
    }

    public void setImageShowing(boolean imageShowing) {
        this.imageShowing = imageShowing;
    }

    /**
     * Order matters: the ACK base type is tested before its subclasses, so any ACK with a nonzero
     * code goes to handleSocketError and never reaches onConnectAck or the others. A rejoin ACK
     * with code 0 is taken without action. Every exception, including JSON errors and a missing
     * teacherInfo, is caught and only logged.
     */
    @Override
    public void onData(WhiteBoardSocketData.WBSocketDataBase wbSocketData) {
        Logger.error("SIP", "onSocketStatusChanged, action=" + wbSocketData.action);
        try {
            if (wbSocketData instanceof WhiteBoardSocketData.WBSocketDataMessage) {
                onMessageData((WhiteBoardSocketData.WBSocketDataMessage) wbSocketData);

            } else if (wbSocketData instanceof WhiteBoardSocketData.WBSocketDataACKBase) {

                WhiteBoardSocketData.WBSocketDataACKBase ack = (WhiteBoardSocketData.WBSocketDataACKBase) wbSocketData;
                if (ack.code != 0) {
                    handleSocketError(ack.code);

                } else if (wbSocketData instanceof WhiteBoardSocketData.WBSocketDataInviteACK) {
                    onInviteAck((WhiteBoardSocketData.WBSocketDataInviteACK) wbSocketData);

                } else if (wbSocketData instanceof WhiteBoardSocketData.WBSocketDataConnectACK) {
                    onConnectAck((WhiteBoardSocketData.WBSocketDataConnectACK) wbSocketData);

                } else if (wbSocketData instanceof WhiteBoardSocketData.WBSocketDataRejoinACK) {

                } else if (wbSocketData instanceof WhiteBoardSocketData.WBSocketDataReConnectACK) {
                    onReConnectAck((WhiteBoardSocketData.WBSocketDataReConnectACK) wbSocketData);
                }
            } else if (wbSocketData instanceof WhiteBoardSocketData.WBSocketDataAccept) {
                Logger.info("SIP", "##TIME##  recive ACCEPT ");
                AnalyticsUtils.trackEvent("WB_socket_accept", null);
                onAcceptReceived();

            } else if (wbSocketData instanceof WhiteBoardSocketData.WBSocketDataReject) {
                WhiteBoardSocketData.WBSocketDataReject reject = (WhiteBoardSocketData.WBSocketDataReject) wbSocketData;
                handleCode(reject.code);

            } else if (wbSocketData instanceof WhiteBoardSocketData.WBSocketDataLeave) {
                WhiteBoardSocketData.WBSocketDataLeave leave = (WhiteBoardSocketData.WBSocketDataLeave) wbSocketData;
                // Only a leave from the teacher ends the session; a leave from any other user id
                // is ignored.
                String userId = Integer.toString(connectInfo.teacherInfo.id);
                if (leave.from_user_id.compareTo(userId) == 0) {
                    onCloseReason(ACTION_LEAVE_TEACHER); // 老师结束辅导啦
                }
            } else if (wbSocketData instanceof WhiteBoardSocketData.WBSocketDataNotify) {
                onNotify((WhiteBoardSocketData.WBSocketDataNotify) wbSocketData);

            } else if (wbSocketData instanceof WhiteBoardSocketData.WBSocketDataCharging) {
                onChargingReceived();

            } else if (wbSocketData instanceof WhiteBoardSocketData.WBSocketDataReady) {
                onReadyReceived();
            } else if (wbSocketData instanceof WhiteBoardSocketData.WBSocketDataReJoinAccept) {
                WhiteBoardSocketData.WBSocketDataReJoinAccept pkg = (WhiteBoardSocketData.WBSocketDataReJoinAccept) wbSocketData;
                onReJoinAccept(pkg);
            }
        } catch (Exception e) {
            Logger.error("SIP", "onSocketStatusChanged, exception=" + e);
        }
    }

    /**
     * A non-positive re_connect_max_duration keeps the previous limit. A null token keeps the
     * previous token.
     */
    protected void onConnectAck(WhiteBoardSocketData.WBSocketDataConnectACK pkg) {
        if (pkg.re_connect_max_duration > 0) {
            reconnectMaxDuration = (pkg.re_connect_max_duration + 5) * 1000;
        }
        if (pkg.token != null) {
            this.token = pkg.token;
        }

        if (canvasSize != null) {
            whiteBoardManager.stopSocket();
        } else {
            whiteBoardManager.stopSocket();
        }
    }

    /**
     * Marks the invite as accepted and shows the waiting message only while the connecting
     * fragment is up.
     */
    protected void onInviteAck(WhiteBoardSocketData.WBSocketDataInviteACK pkg) {
        inviteAccepted = true;
        showConnectingMessage("正在等待老师接受...");

        if (boardController != null) {
            boardController.onConnectingWait();
        }

        if (pkg.session != null) {
            this.session = pkg.session;
        }

        // 支持 UDP
        if (pkg.answer_data_protocol == 2 && !TextUtils.isEmpty(pkg.udp_host) && pkg.udp_port > 0 && !TextUtils.isEmpty(pkg.udp_token)) {
            whiteBoardManager.setMode(2);
            whiteBoardManager.sendMessage(pkg.udp_host, pkg.udp_port, pkg.udp_token);
        } else {
            whiteBoardManager.setMode(1);
        }

        runOnUiThread(new StopTeacherSessionRunnable(this));
    }

    /**
     * Accept and call success can arrive in either order. If the call is already connected this
     * starts now; otherwise onError's code 2000 calls tryStart later.
     */
    protected void onAcceptReceived() {
        acceptReceived = true;
        if (boardController != null) {
            boardController.onConnected();
        }
        if (callConnected) {

            tryStart();
        }

    }

    /**
     * Only the first ready packet counts; repeats are ignored. Without a board controller it also
     * needs socketReady, which tryStart sets through initAudio, so whichever of the two handlers
     * sees the last missing signal calls startClass.
     */
    protected void onReadyReceived() {
        if (!readyReceived) {
            readyReceived = true;

            if (boardController != null) {
                if (acceptReceived && callConnected && readyReceived && connectionState == STATE_IDLE && currentFragment instanceof WhiteBoardConnectingFragment) {
                    boardController.onConnectReady();
                }
            } else {
                if (acceptReceived && callConnected && socketReady && readyReceived && connectionState == STATE_IDLE && currentFragment instanceof WhiteBoardConnectingFragment) {
                    startClass();
                }
            }
        }
    }

    protected boolean isStarted() {
        return callConnected && readyReceived;
    }

    /**
     * Trace: accept, then call success, then tryStart runs initAudio, which sets socketReady. If
     * ready already arrived, the state is IDLE and the connecting fragment is shown, startClass
     * runs; otherwise onReadyReceived starts the class later. The socketReady check makes
     * initAudio run at most once here.
     */
    protected void tryStart() {
        if (acceptReceived) {
            if (boardController != null) {
                if (acceptReceived && callConnected && readyReceived && connectionState == STATE_IDLE && currentFragment instanceof WhiteBoardConnectingFragment) {
                    boardController.onConnectReady();
                }
            } else {
                if (!socketReady) {
                    initAudio();
                }
                if (acceptReceived && callConnected && socketReady && readyReceived && connectionState == STATE_IDLE && currentFragment instanceof WhiteBoardConnectingFragment) {
                    startClass();
                }
            }


        }
    }

    /**
     * Sends the canvas size with the pending disconnect reason; after a socket timeout that reason
     * is 1 for this one send and 0 afterwards.
     */
    public void initAudio() {
        socketReady = true;

        if (canvasSize != null) {
            whiteBoardManager.sendPoint(canvasSize.width, canvasSize.height, disconnectReason);
        } else {
            whiteBoardManager.sendPoint(0.0F, 0.0F, disconnectReason);
        }
        disconnectReason = 0;
    }


    /**
     * Resets refreshPending; in class it also posts FragmentStopRunnable.
     */
    public void clearRefreshPending() {
        if (connectionState == STATE_IN_CLASS) {
            runOnUiThread(new FragmentStopRunnable(this));
        }

        refreshPending = false;
    }

    /**
     * Analytics are split by foreground, background and image-showing, and any exception there is
     * swallowed so disconnect handling always runs.
     */
    @Override
    public void onSocketClosed3() {
        try {
            if (isAppForeground()) {
                AnalyticsUtils.trackEvent("WbSDisFgC_" + trainingId, null);
            } else {
                AnalyticsUtils.trackEvent("WbSDisBgC_" + trainingId, null);
            }
            if (imageShowing) {
                AnalyticsUtils.trackEvent("WbSDisImgC_" + trainingId, null);
            }
        } catch (Exception e) {
        }
        onStudentDisconnect();
    }

    /**
     * Differs from onSocketClosed3 only in its event names and in setting disconnectReason to 1,
     * which initAudio reports on the next call.
     */
    @Override
    public void onSocketTimeout() {
        try {
            if (isAppForeground()) {
                AnalyticsUtils.trackEvent("WbSDisFgC2_" + trainingId, null);
            } else {
                AnalyticsUtils.trackEvent("WbSDisBgC2_" + trainingId, null);
            }
            if (imageShowing) {
                AnalyticsUtils.trackEvent("WbSDisImgC2_" + trainingId, null);
            }
        } catch (Exception e) {
        }
        disconnectReason = 1;
        onStudentDisconnect();
    }

    // 判断应用是否处于前台
    public boolean isAppForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null; then the app counts as not in the foreground.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(packageName) && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Code 3 closes with ACTION_TIMEOUT, and code 4 starts a countdown from the message text,
     * where a non-numeric text throws and is caught in onData. Code 5 posts status action 3, and
     * codes 2, 6 and others are ignored.
     */
    protected void onNotify(WhiteBoardSocketData.WBSocketDataNotify pkg) {
        switch (pkg.code) {
            case 1:
            case 7:
                // Parsed as (code 1 and teacher's id) or code 7: the teacher going offline. After
                // start it closes the session; before start it shows room-full.
                if (pkg.code == 1 && isTeacherMessage(pkg.message) || pkg.code == 7) {

                    if (isStarted()) {
                        onCloseReason(ACTION_TEACHER_OFFLINE);
                    } else {
                        postStatusAction(ACTION_ROOM_FULL);
                    }
                    break;
                }
                // Code 1 carrying this student's own id counts as a drop of this client; code 1
                // with any other id does nothing.
                if (pkg.code == 1 && isStudentNotify(pkg.message)) {
                    try {
                        if (connectInfo != null && connectInfo.tutorInfo != null) {
                            if (isAppForeground()) {
                                AnalyticsUtils.trackEvent("WbSDisFgN_" + connectInfo.tutorInfo.id, null);
                            } else {
                                AnalyticsUtils.trackEvent("WbSDisBgN_" + connectInfo.tutorInfo.id, null);

                            }
                            if (imageShowing) {
                                AnalyticsUtils.trackEvent("WbSDisImgN_" + connectInfo.tutorInfo.id, null);

                            }
                        }
                    } catch (Exception e) {
                    }
                    onStudentDisconnect();

                }
                break;

            case 3:
                onCloseReason(ACTION_TIMEOUT);
                break;

            case 4:
                setCountdown(Integer.parseInt(pkg.message));
                break;

            case 5:
                postStatusAction(3);
                break;

            default:
                break;
        }
    }

    /**
     * Matches only a non-empty string equal to the student's own id as text, so a null connectInfo
     * or ownInfo gives false.
     */
    protected boolean isStudentNotify(String targetUserId) {
        return targetUserId != null && targetUserId.length() != 0 &&
                connectInfo != null && connectInfo.ownInfo != null &&
                targetUserId.compareTo(Integer.toString(connectInfo.ownInfo.id)) == 0;
    }

    /**
     * Answers a reconnect ACK with the session string stored from the invite ACK.
     */
    protected void onReConnectAck(WhiteBoardSocketData.WBSocketDataReConnectACK pkg) {

        whiteBoardManager.sendText(session);
    }


    /**
     * Ends the reconnect first, then re-bases billing time. For charged_seconds "90",
     * startTimeMillis becomes now minus 90000 ms; empty, unparsable or negative values leave
     * billing untouched.
     */
    protected void onReJoinAccept(WhiteBoardSocketData.WBSocketDataReJoinAccept pkg) {
        reconnecting = false;
        clearRefreshPending();

        if (pkg.charged_seconds != null && pkg.charged_seconds.length() > 0) {
            int seconds = -1;

            try {
                String chargedSeconds = pkg.charged_seconds;
                seconds = Integer.parseInt(chargedSeconds);
            } catch (NumberFormatException e) {
            }

            if (seconds >= 0) {
                applyChargedSeconds(seconds);
            }
        }
    }

    /**
     * The message must be JSON with a "type" field. Line, txt and image objects are read with
     * Gson, operation 1 clears the board, and other types are ignored; JSONException propagates to
     * onData's catch.
     */
    protected void onMessageData(WhiteBoardSocketData.WBSocketDataMessage pkg) throws JSONException {

        String message = pkg.message;
        JSONObject jsonObject = new JSONObject(message);
        String type = jsonObject.getString("type");


        if (type.compareTo("line") == 0) {
            String data = jsonObject.getJSONObject("line").toString();
            WhiteBoardSocketData.WBMessageLineDetail lineDetail = gson.fromJson(data, WhiteBoardSocketData.WBMessageLineDetail.class);
            onLineDetail(lineDetail);
        } else if (type.compareTo("txt") == 0) {
            // text
            String data = jsonObject.getJSONObject("txt").toString();
            WhiteBoardSocketData.WBMessageTextDetail textDetail = gson.fromJson(data, WhiteBoardSocketData.WBMessageTextDetail.class);
            onTextDetail(textDetail);
        } else if (type.compareTo("image") == 0) {
            String data = jsonObject.getJSONObject("image").toString();
            // image
            WhiteBoardSocketData.WBMessageImageDetail imageDetail = gson.fromJson(data, WhiteBoardSocketData.WBMessageImageDetail.class);
            onImageDetail(imageDetail);
        } else if (type.compareTo("operation") == 0) {
            int operation = jsonObject.getInt("operation");
            if (operation == 1) {
                onClearOperation();
            }
        }
    }

    /**
     * A drop before start shows status 2, and a drop with no reconnect limit closes as kicked. A
     * drop during a running reconnect is only tracked; any other drop starts a reconnect.
     */
    protected void onStudentDisconnect() {
        Logger.info("SIP", "WBActivity :: onStudentDisconnect");
        EventTracker2.track("WBDisconnect_Begin_" + trainingId);
        if (!isStarted()) {
            // 还没有连通就掉线了
            postStatusAction(2);
            EventTracker2.track("WBDisconnectFail_NotStarted" + trainingId);

        } else if (reconnectMaxDuration <= 0) {
            // 连通之后，不能重连了
            onCloseReason(ACTION_KICKED);
            EventTracker2.track("WBDisconnectFail_NoLimitTime" + trainingId);

        } else if (reconnecting) {
            EventTracker2.track("WBDisconnectFail_Reconnecting" + trainingId);
        } else {
            reconnecting = true;
            reconnectStartTime = SystemClock.uptimeMillis();
            // Reconnect begins one second after the drop on reconnectHandler.
            reconnectHandler.postDelayed(reconnectTask, 1 * 1000);
        }
    }

    /**
     * Marks a dialog as showing before the status runnable runs on the UI thread.
     */
    public void postStatusAction(int action) {
        dialogShowing = true;
        runOnUiThread(new SwitchToWaitingFragmentRunnable(this, action));
    }

    /**
     * Every close reason is handled on the UI thread by ApplyStateRunnable.
     */
    public void onCloseReason(int action) {
        runOnUiThread(new ApplyStateRunnable(this, action));
    }

    /**
     * Sets the billing start to seconds before now, so 0 means charging starts now. Outside class
     * or without a WorkingFragment, only startTimeMillis is stored for later use.
     */
    private void applyChargedSeconds(int seconds) {
        teacherStarted = true;
        startTimeMillis = System.currentTimeMillis() - seconds * 1000;
        if (connectionState == STATE_IN_CLASS && currentFragment != null && currentFragment instanceof WorkingFragment) {
            ((WorkingFragment) currentFragment).startTimer(startTimeMillis);
        }
    }

    protected void onChargingReceived() {
        applyChargedSeconds(0);
    }

    /**
     * Reject codes 4 and 8 first try auto recommendation, up to three times. After that, and for
     * the other codes, they map to status actions: 4→7, 8→4, 6→1, 1→ACTION_REJOIN,
     * 2→ACTION_END_CONFIRM, 3→8, 9→ACTION_RECONNECT_FAIL.
     */
    protected void handleCode(int code) {
        if ((code == 4 || code == 8) && tryAutoRecommend()) {
            showErrorDialog(code);
        } else {
            switch (code) {
                case 4:
                    postStatusAction(7);
                    break;

                case 8:
                    postStatusAction(4);
                    break;

                case 6:
                    postStatusAction(1);
                    break;
                case 1:
                    postStatusAction(ACTION_REJOIN);
                    break;
                case 2:
                    postStatusAction(ACTION_END_CONFIRM);
                    break;
                case 3:
                    postStatusAction(8);
                    break;

                case 9:
                    postStatusAction(ACTION_RECONNECT_FAIL);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Same matching as isStudentNotify but against the teacher's id.
     */
    protected boolean isTeacherMessage(String targetUserId) {
        return targetUserId != null && targetUserId.length() != 0 &&
                connectInfo != null && connectInfo.teacherInfo != null &&
                targetUserId.compareTo(Integer.toString(connectInfo.teacherInfo.id)) == 0;
    }

    /**
     * Any nonzero code ends a running reconnect first. Codes -4 and -3 try auto recommendation
     * before falling back to room-full or charge-low. Codes -5, -2, -1, 10 and 11 show status 2,
     * with a toast for 10 and 11; 12 closes as kicked, and 13 shows the camera-error status and a
     * toast.
     */
    public void handleSocketError(int errorCode) {
        if (errorCode != 0) {
            if (reconnecting) {
                reconnecting = false;
                clearRefreshPending();
            }
        }

        if ((errorCode == -4 || errorCode == -3) && tryAutoRecommend()) {
            showErrorDialog(errorCode);
        } else {
            switch (errorCode) {
                case -5:
                    postStatusAction(2);
                    break;

                case -3:
                    postStatusAction(ACTION_CHARGE_LOW);
                    break;

                case -4:
                    postStatusAction(ACTION_ROOM_FULL);
                    break;
                case -2:
                    postStatusAction(2);
                    break;
                case -1:
                    postStatusAction(2);
                    break;
                case 10:
                    postStatusAction(2);
                    runOnUiThread(new ShowAlreadyLoggedInToast(this));
                    break;
                case 11:
                    postStatusAction(2);
                    runOnUiThread(new ShowStateErrorToast(this));
                    break;
                case 12:
                    onCloseReason(ACTION_KICKED);
                    break;
                case 13:
                    postStatusAction(ACTION_CAMERA_ERROR);
                    runOnUiThread(new ShowNoTeacherToast(this));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Action 0 asks whether to keep waiting, 1 finishes, 2 confirms ending with wording that
     * depends on whether charging began, and 3 opens consumption details; the dialog field keeps
     * what is shown so dismissDialog can close it.
     */
    public void handleDialogAction(int action) {
        switch (action) {
            case 0:
                CommonDialog dlg = new CommonDialog(this);
                dlg.setTitle(getResources().getString(R.string.dialog_not_accepted));
                dlg.setNegativeButton(getResources().getString(R.string.dialog_leave), new ExitWithBackDialogListener(this));
                dlg.setPositiveButton(getResources().getString(R.string.dialog_continue), new ClearDialogListener(this));
                dialog = dlg.createDialog();
                dialog.show();
                break;

            case 1:
                finish();
                break;

            case 2:
                dlg = new CommonDialog(this);
                dlg.setTitle("确定结束辅导？");
                dlg.setMessage(teacherStarted ? "辅导结束后，请对老师评价哦" : "由于老师尚未开始计时，本次辅导不收费");
                dlg.setNegativeButton("确定", new ExitWorkingDialogListener(this));
                dlg.setPositiveButton("取消", new DismissDialogListener(this));
                dialog = dlg.createDialog();
                dialog.show();
                break;

            case 3:
                openConsumptionDetail();
                break;

            default:
                break;
        }
    }

    /**
     * Passes connectInfo under the key "CONNECT_INFO" and finishes, so Back does not return to the
     * ended session.
     */
    public void openConsumptionDetail() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CONNECT_INFO", connectInfo);
        intent.setClass(WhiteBoardBaseActivity.this, ConsumptionDetailsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * The flag tracks the last speaker setting for isAudioEnabled.
     */
    public void enableAudio() {
        audioEnabled = true;
        whiteBoardManager.setSpeakerOn(true);
    }

    public void disableAudio() {
        audioEnabled = false;
        whiteBoardManager.setSpeakerOn(false);
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful result for request 196. The cached bytes are taken and cleared
        // at once so a later upload cannot reuse them, and the upload runs in BitmapLoadTask keyed
        // by the tutor id.
        if (resultCode == Activity.RESULT_OK && requestCode == 196) {
            // 相机回调
            String path = data.getStringExtra("COMPRESSED_PATH");
            byte[] cacheImageBytes = BitmapUtil.getCachedBytes();
            BitmapUtil.setCachedBytes(null);

            Logger.debug("SIP", "CAMERA  image path=" + path);
            showConnectingMessage("正在上传");
            new BitmapLoadTask(connectInfo.tutorInfo.id, path, cacheImageBytes, new UploadResultCallback(this)).execute();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The current fragment owns Back handling; the default only runs when none is set, as after
     * recreation.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment != null) {
            currentFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only code 2000 has meaning here, as call success; the callConnected check makes repeats not
     * call tryStart again. Other codes are only logged.
     */
    @Override
    public void onError(int code, String message) {
        Logger.error("SIP", code + " : " + message);

        if (code == 2000) {
            Logger.info("SIP", "##TIME##  WB_SIP_CALL_SUCCESS ");
            if (!callConnected) {
                callConnected = true;
                tryStart();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Cleans up the connection, the headset receiver and both mainHandler timers before the base
     * class tears down.
     */
    @Override
    protected void onDestroy() {
        if (whiteBoardManager != null) {
            whiteBoardManager.cleanUp();
        }
        unregisterHeadsetReceiver();

        mainHandler.removeCallbacks(connectTimeoutTask);
        mainHandler.removeCallbacks(reminderTask);

        super.onDestroy();
    }

    @Override
    public void onEvent(CloseActivityEvent event) {
        super.onEvent(event);
    }

    /**
     * Volume keys adjust the working fragment's volume and are consumed only in class; otherwise
     * the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (connectionState == STATE_IN_CLASS && currentFragment != null && currentFragment instanceof WorkingFragment) {
                    ((WorkingFragment) currentFragment).volumeUp();
                    return true;
                }

                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:

                if (connectionState == STATE_IN_CLASS && currentFragment != null && currentFragment instanceof WorkingFragment) {
                    ((WorkingFragment) currentFragment).volumeDown();
                    return true;
                }

                break;

            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clearing resumed ends TimeThread after its current sleep and send.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        imageShowing = false;
        resumed = true;

        Logger.error("SIP", "mTimeThread.getState() = " + timeThread.getState());
        // A terminated Thread cannot be started again, so a new one is made. A thread still
        // running after a short pause keeps looping, because resumed is true again before it
        // checks.
        if (timeThread.getState() == Thread.State.TERMINATED) {
            timeThread = new TimeThread();
            timeThread.start();
        } else if (timeThread.getState() == Thread.State.NEW) {
            timeThread.start();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets initContent restore the same connectInfo after recreation.
        outState.putParcelable("connectInfo", connectInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Recomputed on every focus change, gained or lost, so initAudio uses the latest container
        // size.
        canvasSize = new WhiteBoardSocketData.WBMessageCanvasSize(contentContainer.getWidth(), contentContainer.getHeight());
        Logger.info("SIP", "CanvasSize: w=" + contentContainer.getWidth() + ", h=" + contentContainer.getHeight());

        if (hasFocus) {
            if (firstFocus) {
                firstFocus = false;

                // On the first focus gain it connects at once if the engine is initialized;
                // otherwise it starts the engine and a thread that waits for it.
                if (AgoraEngineManager.getInstance().isInitialized()) {
                    onServiceReady();
                } else {
                    startSipService();
                    serviceWaitThread = new ServiceWaitThread();
                    serviceWaitThread.start();
                }
            }
        }
    }

    public WhiteBoardConnectInfo getConnectInfo() {
        return this.connectInfo;
    }

    /**
     * Posting with zero delay runs DoConnectRunnable on the main looper after the current message,
     * both when this is called directly and when it comes from the wait thread.
     */
    public void onServiceReady() {
        Logger.info("SIP", "##TIME##  onServiceReady");
        AnalyticsUtils.trackEvent("on_sip_service_ready", WhiteBoardBaseActivity.this);
        mainHandler.postDelayed(new DoConnectRunnable(this), 0);
    }

    /**
     * Clear operations act only in class, on the UI thread.
     */
    public void onClearOperation() {
        if (connectionState == STATE_IN_CLASS) {
            runOnUiThread(new FragmentTickRunnable(this));
        }
    }

    /**
     * The ringtone stops for any action. Only actions 1 to 4 go further: they clean up the
     * connection, dismiss dialogs, post a reset event and show a dialog. A kick before start only
     * posts status 2 after that cleanup, and refreshPending is set after the dialog shows.
     */
    public void showEndDialog(int action) {
        if (currentFragment instanceof WhiteBoardConnectingFragment) {
            ((WhiteBoardConnectingFragment) currentFragment).stopRingtone();
        }

        if (action < ACTION_LEAVE_TEACHER || action > ACTION_KICKED) {
            return;
        }

        whiteBoardManager.cleanUp();

        dismissDialog();
        EventBusHelper.postResetEvent();

        CommonDialog dlg = new CommonDialog(this);
        if (action == ACTION_LEAVE_TEACHER) {
            boolean shouldEvaluate = teacherStarted;
            dlg.setTitle("老师结束了辅导");
            dlg.setMessage(shouldEvaluate ? "辅导结束后请对老师进行评价哦" : "由于老师尚未开始计时，本次辅导不收费");
            dlg.setNegativeButton(shouldEvaluate ? "去评价" : "知道了", new LeaveOrReturnListener(this, shouldEvaluate));
        } else if (action == ACTION_TEACHER_OFFLINE) {
            boolean shouldEvaluate = isTeacherStarted();
            dlg.setTitle("Oh My God! 老师掉线了");
            dlg.setMessage(shouldEvaluate ? "辅导结束后请对老师进行评价哦" : "由于老师尚未开始计时，本次辅导不收费");
            dlg.setNegativeButton(shouldEvaluate ? "去评价" : "知道了", new ExitOrRestartListener(this, shouldEvaluate));
            teacherDisconnected = true;
        } else if (action == ACTION_TIMEOUT) {
            dlg.setTitle("余额不足，只能帮你到这儿了");
            dlg.setMessage("稍后请对老师进行评价哦~");
            dlg.setNegativeButton("知道了", new ResumeOnDismissListener(this));
        } else if (action == ACTION_KICKED) {

            if (!isStarted()) {
                postStatusAction(2);
                return;
            } else {
                boolean shouldEvaluate = isTeacherStarted();
                dlg.setTitle("你掉线了，辅导被迫结束");
                dlg.setMessage(shouldEvaluate ? "请稍后再辅导，别忘了评价哦" : "由于老师尚未开始计时，本次辅导不收费");
                dlg.setNegativeButton(shouldEvaluate ? "去评价" : "知道了", new ResumeOrFinishListener(this, shouldEvaluate));
                teacherDisconnected = true;
            }
        }
        dlg.createDialog(false).show();

        refreshPending = true;
    }

    /**
     * Listens for the headset plug broadcast for as long as the activity exists.
     */
    private void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetReceiver, filter);
    }

    private void unregisterHeadsetReceiver() {
        unregisterReceiver(headsetReceiver);
    }

    /**
     * The static helpers give outside classes such as the runnables and listeners access to
     * private members of a given activity.
     */
    public static void releaseSession(WhiteBoardBaseActivity act) {
        act.releaseResources();
    }

    public static void notifyImageUploaded(WhiteBoardBaseActivity act, String url) {
        act.sendImageUrl(url);
    }

    public static void checkReconnect(WhiteBoardBaseActivity act) {
        act.refreshReconnect();
    }

    public static int getLevel(WhiteBoardBaseActivity act) {
        return act.level;
    }

    /**
     * The code from handleCode or handleSocketError is passed on to RequestTeacherRunnable on the
     * UI thread.
     */
    private void showErrorDialog(int action) {
        runOnUiThread(new RequestTeacherRunnable(this, action));
    }

    /**
     * Status text shows only while idle on the connecting fragment; later calls are dropped.
     */
    private void showConnectingMessage(String message) {
        if (connectionState == STATE_IDLE && currentFragment != null && currentFragment instanceof WhiteBoardConnectingFragment) {
            runOnUiThread(new ShowConnectingStatusRunnable(this, message));
        }
    }

    /**
     * Every exit path that calls finish, including openBoardWithInfo and openConsumptionDetail,
     * cleans up the connection here first.
     */
    @Override
    public void finish() {
        Logger.error("SIP", "WhiteBoardActivity  finish()");
        whiteBoardManager.cleanUp();
        activityFinishing = true;
        super.finish();
    }

    @Override
    protected void onAppForeground() {
        super.onAppForeground();
        Logger.info("SIP", "----!! FG  id=" + trainingId);
        AnalyticsUtils.trackEvent("AppForceground_Tutorid_" + trainingId, this);
    }

    /**
     * Returning false keeps the options panel from being shown.
     */
    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {

        return false;
    }

    @Override
    protected void onAppBackground() {
        super.onAppBackground();
        Logger.info("SIP", "----!! BG  id=" + trainingId);
        AnalyticsUtils.trackEvent("AppBackground_Tutorid_" + trainingId, this);
    }

    /**
     * Non-positive values are ignored. Outside class the value is kept in pendingCountdown, so a
     * notify of 60 while connecting stores 60.
     */
    protected void setCountdown(int seconds) {
        if (seconds > 0) {
            if (connectionState == STATE_IN_CLASS && currentFragment != null && currentFragment instanceof WorkingFragment) {
                ((WorkingFragment) currentFragment).startCountdown(seconds);
            } else {
                pendingCountdown = seconds;
            }
        }
    }

    /**
     * Reached through the static notifyImageUploaded.
     */
    private void sendImageUrl(String url) {
        Logger.debug("UploadWhiteBoardImage", "sended url:" + url);
        whiteBoardManager.sendPair(url, UPLOAD_TYPE_QUESTION_IMAGE);
    }

    /**
     * The state check keeps repeated signals from switching fragments twice; audio is unmuted
     * before the switch.
     */
    public void startClass() {
        if (connectionState != STATE_IN_CLASS) {
            AgoraEngineManager.getInstance().muteAudio(false);
            runOnUiThread(new SwitchToWorkingFragmentRunnable(this));
        }
    }

    public void sendLeave() {
        if (whiteBoardManager != null) {
            Logger.error("SIP", "socketSendLeave");
            whiteBoardManager.resumeSocket();
        }
    }

    public void sendHeartbeat() {
        if (whiteBoardManager != null) {
            whiteBoardManager.pauseSocket();
        }
    }

    /**
     * Marks evaluating, ends the connection, sets STATE_ENDED, opens the evaluation screen with
     * the tutor and teacher ids, and finishes.
     */
    public void openEvaluation() {
        evaluating = true;
        whiteBoardManager.cleanUp();
        connectionState = STATE_ENDED;
        Intent intent = new Intent(this, EvaluationTeacherActivity.class);
        intent.putExtra("intent_what", 2);
        intent.putExtra("traing_id", connectInfo.tutorInfo.id);
        intent.putExtra("user_id", connectInfo.teacherInfo.id);
        startActivity(intent);
        finish();
    }

    /**
     * Polls every 30 ms until the engine reports it is initialized, then hands control to the main
     * thread through mainHandler and clears its own reference. An interrupt ends the wait with a
     * RuntimeException.
     */
    public class ServiceWaitThread extends Thread {
        public final WhiteBoardBaseActivity activity = WhiteBoardBaseActivity.this;

        private ServiceWaitThread() {
        }

        @Override
        public void run() {
            while (!AgoraEngineManager.getInstance().isInitialized()) {
                try {
                    sleep(30);
                    Logger.debug("ServiceWaitThread", "sipservice is still not running");
                } catch (InterruptedException e) {
                    throw new RuntimeException("waiting thread sleep() has been interrupted");
                }
            }
            mainHandler.post(new OuterActivityCallRunnable(this));
            serviceWaitThread = null;
        }
    }

    /**
     * 定时器处理 HANDLER
     */
    private Handler timeHandler = new ConnectTimeoutHandler(this);

    /**
     * The do-while sends at least one tick even if resumed is already false. Each pass sleeps 500
     * ms and then sends MSG_TIME_TICK to timeHandler; an interrupt is only logged, and the loop
     * goes on while resumed is true.
     */
    class TimeThread extends Thread {

        private TimeThread() {
        }

        @Override
        public void run() {
            do {
                try {
                    Thread.sleep(500);
                    Message msg = new Message();
                    msg.what = MSG_TIME_TICK;
                    timeHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (resumed);
            Logger.error("SIP", "WorkingFragment TimeThread end.");
        }
    }
}
