/*
 * Plays back a recorded whiteboard session full screen. onCreate reads tutor_record_id, shows the
 * playback fragment and starts FetchPlaybackThread. PlaybackInfo holds what parseResponse takes
 * from the info response: status, message, JSON and audio URLs, and audio length. The fetch
 * thread, the load thread and the dialogs reach the activity's private state through the static
 * accessors. handleSocketData turns the recorded drawing data into DrawModel entries added to
 * playbackFragment. In TCP form each data element is one model. In any other form, handleUdpJson
 * first joins the split packets back together.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardPlaybackFragment;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardMessageOperator;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonDialog;
import unnamed.ExitPlaybackListener;
import unnamed.FetchPlaybackThread;
import unnamed.FinishPlaybackDialogListener;
import unnamed.LoadDataThread;
import unnamed.LoadPlaybackInfoRunnable;
import unnamed.Logger;
import unnamed.PlaybackAudioRunnable;

public class WhiteBoardPlaybackActivity extends BackActionBarActivity {

    private WhiteBoardPlaybackFragment playbackFragment = new WhiteBoardPlaybackFragment();
    /**
     * Stays null until setPlaybackInfo is called.
     */
    private PlaybackInfo playbackInfo;

    public String dataUrl;
    /**
     * Defaults to 0 when the intent has no tutor_record_id extra.
     */
    private int tutorRecordId;

    //    播放信息类。
    public class PlaybackInfo {
        String message;

        public String getMessage() {
            return message;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setAudioTimespan(long audioTimespan) {
            this.audioTimespan = audioTimespan;
        }

        /**
         * -1 remains the status whenever the response has no status field or fails to parse.
         */
        int status = -1;

        public void setMessage(String message) {
            this.message = message;
        }

        public String getJsonUrl() {
            return jsonUrl;
        }

        public void setJsonUrl(String jsonUrl) {
            this.jsonUrl = jsonUrl;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public int getStatus() {
            return status;
        }

        private String jsonUrl;
        private String audioUrl;
        private long audioTimespan;

        /**
         * Expects a JSON array: element 0 holds status and msg, and element 1 holds json_url,
         * audio_url and audio_timespan. Missing keys leave the earlier values in place. A null
         * string changes nothing. For example, [{"status":0,"msg":"ok"},{"json_url":"a"}] sets
         * status 0, message "ok" and jsonUrl "a", and leaves audioUrl unchanged.
         */
        public void parseResponse(String rs) {
            if (rs != null) {
                try {
                    JSONArray j = new JSONArray(rs);
                    if (j != null && j.length() > 0) {
                        JSONObject jo = j.optJSONObject(0);
                        if (jo != null) {
                            if (jo.has("status")) {
                                status = jo.optInt("status");
                            }
                            if (jo.has("msg")) {
                                message = jo.optString("msg");
                            }

                        }
                        // optJSONObject returns null when the array has only one element, so a
                        // response without element 1 keeps the URLs unset.
                        JSONObject jo1 = j.optJSONObject(1);
                        if (jo1 != null) {
                            if (jo1.has("json_url")) {
                                jsonUrl = jo1.optString("json_url");
                            }
                            if (jo1.has("audio_url")) {
                                audioUrl = jo1.optString("audio_url");
                            }
                            if (jo1.has("audio_timespan")) {
                                audioTimespan = jo1.optLong("audio_timespan");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure only prints the trace, so the fields keep whatever values
                    // they had before.
                    e.printStackTrace();
                }
            }
        }

        public long getAudioTimespan() {
            return audioTimespan;
        }
    }

    public static WhiteBoardPlaybackActivity.PlaybackInfo getPlaybackInfo(WhiteBoardPlaybackActivity activity) {
        return activity.playbackInfo;
    }

    public static PlaybackInfo setPlaybackInfo(WhiteBoardPlaybackActivity activity, PlaybackInfo playbackInfo) {
        activity.playbackInfo = playbackInfo;
        return playbackInfo;
    }

    /**
     * Gives unshown callers a way to show the load-failed dialog, which is otherwise private.
     */
    public static void showLoadError(WhiteBoardPlaybackActivity activity) {
        activity.showLoadFailedDialog();
    }

    public static int getTutorRecordId(WhiteBoardPlaybackActivity activity) {
        return activity.tutorRecordId;
    }

    public static WhiteBoardPlaybackFragment getPlaybackFragment(WhiteBoardPlaybackActivity activity) {
        return activity.playbackFragment;
    }

    private void doNothing() {

    }

    private void showPlaybackFragment() {
        // Setup fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Because of replace and addToBackStack, a back press can pop this transaction off the
        // stack.
        fragmentTransaction.replace(R.id.layout_fragment_container, playbackFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        // commitAllowingStateLoss does not throw if state was already saved, but the transaction
        // may then be lost when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showUnsupportedVersionDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("播放失败");
        dialog.setMessage("当前版本不支持回放该视频，请更新至最新版本。");
        // Neither dialog can be cancelled, so the positive button's listener is the only way out
        // of it.
        dialog.setPositiveButton("确定", new ExitPlaybackListener(this));
        dialog.setCancelable(false).show();
    }

    private void showLoadFailedDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("播放失败");
        dialog.setMessage("回放视频加载失败");
        dialog.setPositiveButton("确定", new FinishPlaybackDialogListener(this));
        dialog.setCancelable(false).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_white_board_playback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate, because requestWindowFeature
        // must be called before any content view is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        hideActionBar();
        // tutorRecordId must be read before fetchPlaybackInfo starts the fetch thread that uses it.
        readTutorRecordId();
        doNothing();
        showPlaybackFragment();
        fetchPlaybackInfo();
    }

    public void readTutorRecordId() {
        tutorRecordId = getIntent().getIntExtra("tutor_record_id", 0);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this needs a thread that has one,
     * such as the UI thread in onCreate.
     */
    public void fetchPlaybackInfo() {
        showProgress(getResources().getString(R.string.fetching_playback_info));
        Handler mHandler = new Handler();
        LoadPlaybackInfoRunnable loadPlaybackInfoRunnable = new LoadPlaybackInfoRunnable(this);
        FetchPlaybackThread fetchPlaybackThread = new FetchPlaybackThread(this, mHandler, loadPlaybackInfoRunnable);
        fetchPlaybackThread.start();
    }

    /**
     * Built the same way as fetchPlaybackInfo, but runs LoadDataThread with PlaybackAudioRunnable.
     */
    public void loadPlaybackData() {
        showProgress(getResources().getString(R.string.fetching_playback_info));
        Handler mHandler = new Handler();
        PlaybackAudioRunnable mPlaybackAudioRunnable = new PlaybackAudioRunnable(this);
        LoadDataThread loadDataThread = new LoadDataThread(this, mHandler, mPlaybackAudioRunnable);
        loadDataThread.start();
    }

    /**
     * A missing "data" array or a bad element throws JSONException to the caller. A missing
     * data_protocol counts as "tcp".
     */
    public void handleSocketData(String rs) throws JSONException {
        JSONObject jo = new JSONObject(rs);
        String protocol = "tcp";
        if (jo.has("data_protocol")) {
            protocol = jo.getString("data_protocol");
        }

        JSONArray data = jo.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject dataInfo = data.getJSONObject(i);
            if ("tcp".equals(protocol)) {
                // 一个JSONObject 对应一个 DrawModel， 这里每一个model 的json 直接赋值
                WhiteBoardPlaybackFragment.DrawModel model = playbackFragment.new DrawModel();
                // In TCP form the index is the array position i, starting at 0 on every call and
                // not after models already held. The UDP path instead uses the fragment's current
                // model count.
                model.setIndex(i);
                model.initWithJSONObject(dataInfo);

                // 添加一条完整的数据
                playbackFragment.addModel(model);
            } else {
                // 非 TCP 模式，按 UDP 数据处理
                handleUdpJson(dataInfo);
            }

        }


    }

    /**
     * The timestamp, value.action and message_id keys are required. If any is missing, the catch
     * below logs the error and this element adds nothing. Actions other than "message" and "ready"
     * are ignored.
     */
    public void handleUdpJson(JSONObject dataInfo) {
        try {
            long timestamp = dataInfo.getLong("timestamp");
            JSONObject value = dataInfo.getJSONObject("value");
            String action = value.getString("action");
            int messageid = value.getInt("message_id");
            WhiteBoardPlaybackFragment.DrawModel drawModel;
            if ("message".equals(action)) {

                HashMap<Integer, WhiteBoardMessageOperator.SplitPackage> messageGroups = new HashMap<Integer, WhiteBoardMessageOperator.SplitPackage>();
                // The HashMap has no order, so the keys list keeps begin_ids in the order they
                // were first seen, and merged messages are added in that order.
                List<Integer> messageGroupKeys = new ArrayList<Integer>();

                JSONArray messageArray = value.getJSONArray("message");
                for (int i = 0; i < messageArray.length(); i++) {
                    JSONObject object = messageArray.getJSONObject(i);
                    WhiteBoardSocketData.WBSocketDataUdpMessage me = new WhiteBoardSocketData.WBSocketDataUdpMessage(
                            object.getString("message"), object.getInt(
                            "packet_id"), object.getInt("begin_id"),
                            object.getInt("end_id"));

                    // 按 begin_id 组装成多组数据
                    if (messageGroups.containsKey(me.getBeginId())) {
                        WhiteBoardMessageOperator.SplitPackage messageGroup = messageGroups
                                .get(me.getBeginId());
                        if (!messageGroup.isReady())
                            messageGroup.addMessage(me);
                    } else {
                        ArrayList<WhiteBoardSocketData.WBSocketDataUdpMessage> messages = new ArrayList<WhiteBoardSocketData.WBSocketDataUdpMessage>();
                        messages.add(me);

                        WhiteBoardMessageOperator.SplitPackage messageGroup = new WhiteBoardMessageOperator.SplitPackage(
                                me.begin_id, me.end_id, me.getPackageCount(), messages);
                        messageGroups.put(me.getBeginId(), messageGroup);
                        messageGroupKeys.add(me.getBeginId());
                    }

                }

                // 按加入的顺序处理，只取已组装完整的消息组
                for (Integer key : messageGroupKeys) {
                    // Groups that are not ready by the end of this array are dropped, because both
                    // maps are local to this call.
                    if (messageGroups.containsKey(key)) {
                        WhiteBoardMessageOperator.SplitPackage group = messageGroups.get(key);
                        if (group.isReady()) {
                            String finalString = group.merge();
                            drawModel = playbackFragment.new DrawModel();
                            // Each merged message takes the next index after the models already
                            // held, so UDP indices continue across calls.
                            drawModel.setIndex(playbackFragment.getModelCount());
                            drawModel.initUdpWithJsonObject(timestamp, action, messageid, finalString);
                            // 按照key 的顺序，实际上就是队列里的顺序
                            playbackFragment.addModel(drawModel);
                        }

                    }
                }
            } else if ("ready".equals(action)) {

                // 画布尺寸信息
                int width = 0;
                int height = 0;
                if (value.has("canvas_width")) {
                    // The width and height are truncated to int, so a canvas_width of 800.7 gives
                    // 800.
                    width = (int) value.getDouble("canvas_width");
                }
                if (value.has("canvas_height")) {
                    height = (int) value.getDouble("canvas_height");
                }
                // 更新屏幕信息
                if (width != 0 && height != 0) {
                    // A size model is added only when both dimensions came out non-zero; a missing
                    // or zero value skips it.
                    drawModel = playbackFragment.new DrawModel();
                    drawModel.setIndex(playbackFragment.getModelCount());
                    drawModel.initSize(width, height);
                    playbackFragment.addModel(drawModel);
                }

            }
        } catch (Exception e) {
            // Every exception in this method, JSON or otherwise, ends here and is only logged.
            Logger.verbose("INIT INFO UDP JSON ERROR", e.toString());
        }


    }

    @Override
    public void onBackPressed() {
        // playbackFragment is set when it is declared, so back presses go to the fragment, which
        // decides whether to leave.
        if (playbackFragment != null) {
            playbackFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
