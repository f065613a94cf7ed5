/*
 * Runs a whiteboard tutoring session. initContent shows a connecting fragment, loads connectInfo
 * from saved state or the launching intent, builds the WhiteBoardConnection and schedules a
 * connect timeout and a reminder on mainHandler. Socket messages arrive in onData, which
 * dispatches on the concrete message type. Acks record the reconnect window and token, set the
 * join mode, or track readiness; leave and notify messages lead to onCloseReason, a reconnect
 * attempt or multi-login handling. Socket errors and end codes become status actions or dialogs,
 * and startClass and openEvaluation move connectionState forward. Handlers that touch views hop to
 * the UI thread through runOnUiThread with small runnables.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData.WBSocketDataACKBase;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData.WBSocketDataBase;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData.WBSocketDataConnectACK;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData.WBSocketDataJoinACK;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData.WBSocketDataLeave;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData.WBSocketDataMessage;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData.WBSocketDataNotify;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData.WBSocketDataReady;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData.WBSocketDataReadyACK;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketModel.WhiteBoardType;

import unnamed.AgoraEngineManager;
import unnamed.AnalyticsUtils;
import unnamed.CommonDialog;
import unnamed.ConnectingBackListener;
import unnamed.DialogDismissListener;
import unnamed.DismissListener;
import unnamed.EventBusHelper;
import unnamed.EventTracker2;
import unnamed.ExitDialogListener2;
import unnamed.LoggedInElsewhereRunnable;
import unnamed.Logger;
import unnamed.ResumeRunnable;
import unnamed.SwitchToWaitingRunnable;
import unnamed.SwitchToWorkingRunnable;
import unnamed.TutorEnteredNotifier;
import unnamed.ToastUtil;
import unnamed.WhiteBoardConnection;
import unnamed.WorkingBackListener;
import unnamed.WorkingFragment;
import unnamed.AbnormalGuideToast;

public class WhiteBoardSubjectTutorActivity extends WhiteBoardBaseActivity {
    /**
     * Whether the own user is in the ready list
     */
    private boolean studentReady = false;

    /**
     * Handle join ack
     */
    private void onJoinAck(WBSocketDataJoinACK b) {
        // The join ack arrives on the socket thread, so UI work is deferred to ResumeRunnable
        // below instead of being done here.
        inviteAccepted = true;

        if (boardController != null) {
            boardController.onConnectingWait();
        }

        whiteBoardManager.setMode(1);

        //从socket连接线程切换到UI线程
        ResumeRunnable resumeRunnable = new ResumeRunnable(this);
        runOnUiThread(resumeRunnable);

    }

    /**
     * Handle ready ack
     */
    private void onReadyAck(WBSocketDataReadyACK b) {
        // Without own info there is no id to match, so the previous ready state is kept.
        if (connectInfo == null || connectInfo.ownInfo == null) {
            return;
        }


        boolean bFilter = true;
        // The ready list holds string ids, so the numeric id is converted and compared exactly: id
        // 42 matches "42" but not "042".
        String szUserId = Long.toString(connectInfo.ownInfo.id);

        // find own id
        for (String message : b.message) {
            if (szUserId.compareTo(message) == 0) {
                bFilter = false;
                break;
            }
        }

        // The flag is rewritten on every ack, so a later list without the own id clears an earlier
        // ready state.
        if (bFilter) {
            // no self user, fiter message
            studentReady = false;
        } else {
            // find self user, notify
            studentReady = true;
        }

        // Passes true to hide the hint once ready; has no effect while the connecting fragment is
        // still current.
        if (currentFragment instanceof WorkingFragment) {
            ((WorkingFragment) currentFragment).setHintHidden(studentReady);
        }
    }

    /**
     * Static accessor so helper classes outside the activity can read the private flag.
     */
    public static boolean isStudentReady(WhiteBoardSubjectTutorActivity activity) {
        return activity.studentReady;
    }

    /**
     * Handle ready
     */
    @Override
    protected void onReadyReceived() {
        // Unlike onReadyAck, no id check is done here; the notifier runs on the UI thread.
        studentReady = true;
        TutorEnteredNotifier tutorEnteredNotifier = new TutorEnteredNotifier(this);
        runOnUiThread(tutorEnteredNotifier);
    }

    @Override
    protected void tryStart() {
        //如果白板已经初始化成功,更改白板状态
        if (boardController != null) {
            // Board already exists: only signal ready while the call is connected, state is 0
            // (connecting) and the connecting fragment is still shown.
            if (callConnected && connectionState == 0
                    && currentFragment instanceof WhiteBoardConnectingFragment) {
                boardController.onConnectReady();
            }
        }
        //如果白板未初始化,初始化白板,并且切换到工作Fragment
        else {
            // Audio setup runs on every tryStart call made while the socket is not yet ready.
            if (!socketReady){
                initAudio();
            }

            // All four conditions must hold; if any is false nothing starts until a later tryStart
            // call finds them all true.
            if (callConnected && socketReady && connectionState == 0
                    && currentFragment instanceof WhiteBoardConnectingFragment) {
                startClass();
            }
        }
    }

    /**
     * Init content
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Static flag, set before the connection is built, so it applies to every user of
        // WhiteBoardSocketData.
        WhiteBoardSocketData.isTcp = true;
        // The fragment transaction runs only on a fresh start; on restore it is not repeated.
        if (savedInstanceState == null) {
            currentFragment = new WhiteBoardConnectingFragment(this);
            currentFragment.setType(WhiteBoardType.SubjectTutor);

            //切换Activity状态到连接中
            connectionState = 0;

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.main_fragment, currentFragment);
            ft.addToBackStack(null);
            ft.commit();
        }

        if (savedInstanceState != null) {
            // Saved state wins over the intent, so a recreated activity keeps the info it was
            // saved with.
            connectInfo = savedInstanceState.getParcelable("connectInfo");
        } else {
            connectInfo = getIntent().getParcelableExtra("connectInfo");
        }

        // If tutor info is missing, trainingId keeps its previous value, which is then used in the
        // event names below.
        if(connectInfo != null && connectInfo.tutorInfo != null){
            trainingId = connectInfo.tutorInfo.id;
        }

        mainHandler = new Handler();

        whiteBoardManager = new WhiteBoardConnection(this, connectInfo, this);
        whiteBoardManager.setWhiteBoardType(WhiteBoardType.SubjectTutor);

        Logger.info("SIP", "##TIME##  Whiteboard Activity onCreate ");
        // Both tasks go on the handler created above: the connect timeout fires after 60 s, the
        // reminder after 15 s.
        mainHandler.postDelayed(connectTimeoutTask, 60000L);

        mainHandler.postDelayed(reminderTask, 15000L);

        EventTracker2.track("WB_onCreate_" + trainingId);

        EventTracker2.getInstance().setTrainingId(trainingId);
    }

    @Override
    public void openBoardWithInfo(WhiteBoardConnectInfo connectInfo) {
        // Starts a fresh instance of this activity carrying the new info and finishes this one, so
        // the new session reads connectInfo from its intent in initContent.
        Bundle whiteBoardBundle = new Bundle();
        whiteBoardBundle.putParcelable("connectInfo", connectInfo);
        Intent intent = new Intent();
        intent.setClass(this, WhiteBoardSubjectTutorActivity.class);
        intent.putExtras(whiteBoardBundle);
        startActivity(intent);

        finish();
    }

    /**
     * Data received
     */
    @Override
    public void onData(WBSocketDataBase data) {
        Logger.error("SIP", "onSocketStatusChanged, action=" + data.action);
        try {
            if (data instanceof WBSocketDataMessage) {
                onMessageData((WBSocketDataMessage) data);
            }

            else if (data instanceof WBSocketDataACKBase) {
                WBSocketDataACKBase b = (WBSocketDataACKBase) data;
                // Any ack with a nonzero code skips its type handler: a JoinACK with code -5 goes
                // to handleSocketError, which posts status 2, and onJoinAck never runs.
                if (b.code != 0) {
                    handleSocketError(b.code);
                } else if (data instanceof WBSocketDataConnectACK) {
                    onConnectAck((WBSocketDataConnectACK) data);
                } else if (data instanceof WBSocketDataJoinACK) {
                    onJoinAck((WBSocketDataJoinACK) data);
                } else if (data instanceof WBSocketDataReadyACK) {
                    onReadyAck((WBSocketDataReadyACK) data);
                }
            }

            else if (data instanceof WBSocketDataLeave) {
                WBSocketDataLeave b = (WBSocketDataLeave) data;
                // A leave notice closes with reason 1 only when the teacher sends it.
                String id = Integer.toString(connectInfo.teacherInfo.id);

                // Sender ids are strings: teacher id 7 matches "7"; leave notices from anyone else
                // are ignored.
                if (b.from_user_id.compareTo(id) == 0) {
                    onCloseReason(1);
                }
            }

            else if (data instanceof WBSocketDataNotify) {
                onNotify((WBSocketDataNotify) data);
            }

            else if (data instanceof WBSocketDataReady) {
                onReadyReceived();
            }
        } catch (Exception e) {
            // Exceptions from any handler are logged and dropped, so one bad message does not stop
            // later ones from being handled.
            Logger.error("SIP", "onSocketStatusChanged, exception=" + e);
        }
    }

    /**
     * Handle connect ack
     */
    @Override
    protected void onConnectAck(WBSocketDataConnectACK b) {
        int timeDuration = 0;
        if (b.re_connect_max_duration > 0) {
            // The server value is taken as seconds plus 5 s of slack, in milliseconds: 30 gives
            // 35000. A value of zero or less leaves reconnectMaxDuration unchanged.
            timeDuration = (b.re_connect_max_duration + 5) * 1000;
            reconnectMaxDuration = timeDuration;
        }

        if (b.token != null) {
            token = b.token;
        }

        // The socket is started only after the token has been stored.
        whiteBoardManager.startSocket();
    }

    /**
     * Handle notify
     */
    @Override
    protected void onNotify(WBSocketDataNotify b) {
        int code = -1;

        switch (b.code) {
            case 1: {
                // Code 1 closes with reason 2 for a teacher message; a student notice logs
                // analytics and then tries to reconnect.
                if (isTeacherMessage(b.message)) {
                    onCloseReason(2);
                } else if (b.code == 1 && isStudentNotify(b.message)) {
                    // Analytics failures are swallowed so the disconnect handling in onStudentDisconnect
                    // still runs.
                    try {
                        if(connectInfo!=null && connectInfo.tutorInfo!=null){
                            // The event name records whether the app was in the foreground, with
                            // an extra event when an image is showing.
                            if(isAppForeground()) {
                                AnalyticsUtils.trackEvent("WbSDisFgN_" + connectInfo.tutorInfo.id, null);
                            } else {
                                AnalyticsUtils.trackEvent("WbSDisBgN_" + connectInfo.tutorInfo.id, null);
                            }
                            if(imageShowing){
                                AnalyticsUtils.trackEvent("WbSDisImgN_" + connectInfo.tutorInfo.id, null);
                            }
                        }
                    } catch (Exception ex){

                    }
                    onStudentDisconnect();
                }

                break;
            }

            case 3: {
                code = 3;
                onCloseReason(code);
                break;
            }

            // 多点登录
            case 7: {
                // 发起辅导
                Logger.verbose("--shower--", "学生多点登录发起辅导,nodify code:" + 7);
                // Multi-login handling touches the UI, so it is posted to the UI thread.
                LoggedInElsewhereRunnable loggedInElsewhereRunnable = new LoggedInElsewhereRunnable(this);
                runOnUiThread(loggedInElsewhereRunnable);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void showEndDialog(int code) {
        //取消轮询dialog
        if(currentFragment instanceof WhiteBoardConnectingFragment){
            ((WhiteBoardConnectingFragment) currentFragment).cancelPolling();
        }

        // Codes outside 1 to 4 only cancel polling and return.
        if (code < 1 || code > 4) {
            return;

        } else {
            dismissDialog();

            EventBusHelper.postResetEvent();
        }

        // Code 2 only shows a toast and keeps the session. Code 4 cleans up and switches to
        // waiting before returning, so no dialog is built. Codes 1 and 3 show the end dialog and
        // set refreshPending.
        if (code == 2) {
            ToastUtil.show("老师掉线，请耐心等待", 5000, 0);
        } else {
            whiteBoardManager.cleanUp();

            CommonDialog builder = new CommonDialog(this);

            if (code == 1 || code == 3) {
                builder.setTitle("课程已结束");
                builder.setMessage("结束后请对老师进行评价哦");
                builder.setNegativeButton("去评价", new ExitDialogListener2(this));
            } else if (code == 4) {
                postStatusAction(2);
                return;
            }

            builder.createDialog(false).show();
            refreshPending = true;
        }
    }

    @Override
    protected void onStudentDisconnect() {
        Logger.info("SIP", "WBActivity :: onStudentDisconnect");
        EventTracker2.track("WBDisconnect_Begin_" + trainingId);

        // With no window from the connect ack, a disconnect ends the session at once with reason
        // 4. A second disconnect during a reconnect is only tracked. Otherwise the start time is
        // noted on the uptime clock and reconnectTask runs after 1 s.
        if (reconnectMaxDuration <= 0) {
            //No re-connect duration
            onCloseReason(4);
            EventTracker2.track("WBDisconnectFail_NoLimitTime" + trainingId);

        } else if (reconnecting) {
            EventTracker2.track("WBDisconnectFail_Reconnecting" + trainingId);

        } else {
            reconnecting = true;
            reconnectStartTime = SystemClock.uptimeMillis();
            reconnectHandler.postDelayed(reconnectTask, 1000L);
        }
    }

    /**
     * Notify action
     */
    @Override
    public void postStatusAction(int status) {
        // dialogShowing is set on the calling thread before the switch reaches the UI thread.
        dialogShowing = true;
        SwitchToWaitingRunnable switchToWaitingRunnable = new SwitchToWaitingRunnable(this, status);
        runOnUiThread(switchToWaitingRunnable);
    }

    @Override
    public void handleSocketError(int error) {
        // Any nonzero error cancels a reconnect in progress, including codes the switch below
        // ignores.
        if (error != 0 && reconnecting) {
            //取消重连线程,抹掉轮询请求
            reconnecting = false;
            clearRefreshPending();
        }

        //Handle error
        switch (error) {
            // Codes -7 and -6 map to status 1; -5, -2 and -1 map to status 2; 11 maps to status 2
            // plus a toast; any other code does nothing more.
            case -7:
            case -6: {
                postStatusAction(1);
                break;
            }

            case -5: {
                postStatusAction(2);
                break;
            }

            case -2: {
                postStatusAction(2);
                break;
            }

            case -1: {
                postStatusAction(2);
                break;
            }

            case 11: {
                postStatusAction(2);
                AbnormalGuideToast abnormalGuideToast = new AbnormalGuideToast(this);
                runOnUiThread(abnormalGuideToast);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void handleDialogAction(int code) {
        // Codes 0 and 2 ask for confirmation and keep the dialog in the dialog field; codes 1 and
        // 3 finish at once.
        switch (code) {
            case 0: {
                CommonDialog builder = new CommonDialog(this);
                builder.setTitle(getResources().getString(R.string.wb_connecting_exit));
                builder.setNegativeButton(getResources().getString(R.string.wb_connecting_exit_back), new ConnectingBackListener(this));
                builder.setPositiveButton(getResources().getString(R.string.wb_issue_confirm), new DismissListener(this));

                dialog = builder.createDialog();
                dialog.show();
                break;
            }

            case 1: {
                finish();
                break;
            }

            case 2: {
                CommonDialog builder = new CommonDialog(this);
                builder.setTitle("确定退出辅导？");
                builder.setMessage("课程还未结束，确定要退出课堂吗？");
                builder.setNegativeButton("确定", new WorkingBackListener(this));
                builder.setPositiveButton("取消", new DialogDismissListener(this));

                dialog = builder.createDialog();
                dialog.show();
                break;
            }

            case 3: {
                finish();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void startClass() {
        // Skipped in state 2; audio is unmuted before the UI switches to the working fragment.
        if (connectionState != 2) {
            AgoraEngineManager.getInstance().muteAudio(false);

            //从白板线程切换到UI线程
            SwitchToWorkingRunnable switchToWorkingRunnable = new SwitchToWorkingRunnable(this);
            runOnUiThread(switchToWorkingRunnable);
        }
    }

    @Override
    public void openEvaluation() {
        // The flag and state 3 are set, and the connection is cleaned up, before the evaluation
        // screen is launched and this activity finishes.
        evaluating = true;
        whiteBoardManager.cleanUp();
        connectionState = 3;

        Intent intent = new Intent(this, EvaluationTeacherActivity.class);
        intent.putExtra("intent_what", 5);
        // Expects connectInfo with training and teacher to be non-null.
        intent.putExtra("traing_id", connectInfo.tutorInfo.id);
        intent.putExtra("user_id", connectInfo.teacherInfo.id);
        startActivity(intent);

        finish();
    }
}
