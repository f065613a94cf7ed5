/*
 * Shows a one-row audio reply panel that moves between three states held in viewType: a prepare
 * view with record and cancel buttons, a recording view, and a playback view with delete, reset
 * and submit buttons. getView inflates the view for the current state; building the recording view
 * starts the recorder at once, using a newly created AudioManager. The playback view hands that
 * same manager to the player, so it expects a recording view to have been built first. The
 * listener classes receive the adapter and reach its private state through the static accessors. A
 * delete-confirmation dialog is built once in the constructor and shown on back press during
 * playback.
 */
package com.obtezo.zuoyeshenqi.afanti.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.audio.AudioManager;
import com.obtezo.zuoyeshenqi.afanti.audio.AudioPlayer;

import unnamed.AudioPlayController;
import unnamed.AudioRecordManager;
import unnamed.CommonDialog;
import unnamed.Logger;
import unnamed.ReplyAdapterClickListener;
import unnamed.ReplyDialogDismissListener;
import unnamed.ReplyRecordClickListener;
import unnamed.ReplyPlaybackListener;
import unnamed.ReplyRecordToggleClickListener;
import unnamed.ReplyAdapterRefreshClickListener;
import unnamed.ReplyAdapterUpdateClickListener;
import unnamed.ReplyTrackClickListener;
import unnamed.ReplySubmitClickListener;
import unnamed.ReplyClearDialogListener;
import unnamed.TouchFeedbackHelper;

/**
 *
 * 添加音频
 */

public class ReplyViewAdapter extends BaseAdapter {
    private static final String TAG = "ReplyViewAdapter";

    //布局
    private Context context;
    /**
     * Shown by showContent, which hides listView at the same time.
     */
    private LinearLayout contentLayout;
    private ListView listView;
    private LayoutInflater inflater;
    //类型
    private ViewType viewType = ViewType.PREPARE;
    //录音
    private AudioManager audioManager;
    /**
     * Lives as long as the adapter and is re-initialised with a fresh AudioManager each time a
     * recording view is built.
     */
    private AudioRecordManager recorder = new AudioRecordManager();
    /**
     * Cached recording view; setViewType and changeViewType clear it, so the next RECORDING
     * getView builds a new view and starts the recorder again.
     */
    private View recordView;
    //播放控制
    private AudioPlayController player = new AudioPlayController();
    private AudioReadyListener listener;
    private boolean ready = true;

    /**
     * Built once in the constructor and reused by every showDialog call.
     */
    private AlertDialog dialog;

    /**
     * The dialog is created here, before any view exists, so showDialog never has to build one.
     */
    public ReplyViewAdapter(Context context, LinearLayout contentLayout, ListView listView, AudioReadyListener listener) {
        this.context = context;
        this.contentLayout = contentLayout;
        this.listView = listView;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        createDialog();

    }

    @Override
    public int getCount() {
        // The list always holds exactly one row: the panel for the current viewType.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * convertView is ignored and a fresh view is inflated on every call, except that the record
     * view is kept while in RECORDING; holders are never reused and lasting state lives only in
     * the recorder and player fields.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //类型
        Logger.debug(TAG, "Call getView()");
        View view;
        switch (viewType) {
            case RECORDING: //录制音频
                // Reusing the cached view means repeated getView calls while recording neither
                // re-inflate nor call recorder.start again.
                if (recordView == null) {
                    recordView = createRecordView(parent);
                }
                view = recordView;
                break;

            case PLAY: //播放音频
                // Rebuilt on every call, so player.init runs again each time the list redraws in
                // PLAY.
                view = createPlayView(parent);
                break;

            default: //准备录制
                // Reached for PREPARE, the initial state.
                view = inflatePrepareView(parent);
                break;
        }
        return view;
    }

    private View inflatePrepareView(ViewGroup parent) {
        Logger.debug(TAG, "Prepare view.");
        //初始值
        PrepareViewHolder holder = new PrepareViewHolder();
        //转换成视图
        View view = inflater.inflate(R.layout.view_audio_prepare, null);
        //录音按钮
        holder.recordButton = (ImageButton) view.findViewById(R.id.audio_record);
        //取消录音按钮
        holder.cancelButton = (ImageButton) view.findViewById(R.id.audio_cancel);
        //录音
        holder.recordButton.setOnClickListener(new ReplyRecordClickListener(this));
        //取消
        holder.cancelButton.setOnClickListener(new ReplyAdapterClickListener(this));
        //为视图设置响应
        TouchFeedbackHelper.applyTouchFeedback(holder.cancelButton);
        //视图
        return view;
    }

    static class PrepareViewHolder {
        ImageButton recordButton;
        ImageButton cancelButton;
    }

    private View createRecordView(ViewGroup parent) {
        Logger.debug(TAG, "Record view.");
        RecordViewHolder holder = new RecordViewHolder();
        //录音视图
        View view = inflater.inflate(R.layout.view_audio_recording, null);
        holder.iconView = (ImageView) view.findViewById(R.id.audio_icon);
        holder.timeText = (TextView) view.findViewById(R.id.audio_time);
        holder.seekBar = (SeekBar) view.findViewById(R.id.audio_progress);
        holder.durationText = (TextView) view.findViewById(R.id.audio_duration);
        holder.stopButton = (ImageButton) view.findViewById(R.id.audio_stop);
        //音频管理
        audioManager = new AudioManager();
        // The manager created just above replaces any earlier one; later play views and
        // getAudioManager see this new instance.
        recorder.init(audioManager, holder.timeText, holder.seekBar);
        recorder.setImageView(holder.iconView);
        // Recording begins as soon as the view is built inside getView, not on a separate button
        // press.
        recorder.start(new ReplyPlaybackListener(this));
        holder.stopButton.setOnClickListener(new ReplyRecordToggleClickListener(this));
        TouchFeedbackHelper.applyTouchFeedback(holder.stopButton);
        return view;
    }

    static class RecordViewHolder {
        ImageView iconView;
        TextView timeText;
        SeekBar seekBar;
        TextView durationText;
        ImageButton stopButton;
    }

    private View createPlayView(ViewGroup parent) {
        PlayViewHolder holder = new PlayViewHolder();
        View view = inflater.inflate(R.layout.view_audio_play, null);
        // The play button uses the id audio_record, the same id as the prepare view's record
        // button, and resetButton uses audio_cancel.
        holder.playButton = (ImageButton) view.findViewById(R.id.audio_record);
        holder.positionText = (TextView) view.findViewById(R.id.audio_position);
        holder.seekBar = (SeekBar) view.findViewById(R.id.audio_play_progress);
        holder.durationText = (TextView) view.findViewById(R.id.audio_duration);
        holder.deleteButton = (Button) view.findViewById(R.id.audio_delete);
        holder.resetButton = (ImageButton) view.findViewById(R.id.audio_cancel);
        holder.submitButton = (Button) view.findViewById(R.id.audio_sure_to_upload);

        // audioManager is whatever the most recent createRecordView stored, so this view relies on
        // RECORDING having been shown before PLAY.
        player.init(audioManager, holder.positionText, holder.seekBar, holder.durationText);
        holder.playButton.setOnClickListener(new ReplyAdapterRefreshClickListener(this));
        holder.deleteButton.setOnClickListener(new ReplyAdapterUpdateClickListener(this));
        holder.resetButton.setOnClickListener(new ReplyTrackClickListener(this));
        holder.submitButton.setOnClickListener(new ReplySubmitClickListener(this));
        TouchFeedbackHelper.applyTouchFeedback(holder.deleteButton);
        TouchFeedbackHelper.applyTouchFeedback(holder.resetButton);
        TouchFeedbackHelper.applyTouchFeedback(holder.submitButton);
        return view;
    }

    static class PlayViewHolder {
        ImageButton playButton;
        TextView positionText;
        SeekBar seekBar;
        TextView durationText;
        Button deleteButton;
        ImageButton resetButton;
        Button submitButton;
    }

    private void showContent() {
        listView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Both buttons receive this adapter. Because touching outside the dialog does not dismiss it,
     * it closes through its buttons.
     */
    private void createDialog() {
        CommonDialog dialogBuilder = new CommonDialog(context);
        dialogBuilder.setMessage("\u8be5\u64cd\u4f5c\u5c06\u5220\u9664\u97f3\u9891\u3002");
        dialogBuilder.setPositiveButton("\u786e\u5b9a", new ReplyClearDialogListener(this));
        dialogBuilder.setNegativeButton("\u53d6\u6d88", new ReplyDialogDismissListener(this));
        dialog = dialogBuilder.createDialog();
        dialog.setCanceledOnTouchOutside(false);
    }

    private void showDialog() {
        // The isShowing check stops repeated back presses in PLAY from showing the dialog again
        // while it is already open.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public ViewType getViewType() {
        return viewType;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must refresh the list for the new view to
     * appear.
     */
    public void setViewType(ViewType type) {
        this.viewType = type;
        this.recordView = null;
    }

    /**
     * In RECORDING this only logs and recording continues; in PLAY it pauses the player only when
     * the shared AudioPlayer instance reports Started.
     */
    public void resumeCurrent() {
        if(viewType==ViewType.RECORDING) {
            Logger.debug(TAG, "Continue record\u3002");
        } else if (viewType==ViewType.PLAY && AudioPlayer.getInstance().getState() == AudioPlayer.PlayState.Started) {
            player.pause();
            Logger.debug(TAG, "As click pause.");
        }
    }

    /**
     * Returns true when the back press was consumed. RECORDING resets the recorder and redraws the
     * prepare view; PLAY asks for confirmation through the dialog.
     */
    public boolean handleBackPressed() {
        boolean isHandled = true;
        if (viewType == ViewType.RECORDING) {
            recorder.reset();
            // Unlike setViewType, this leaves recordView set, so the view stays cached until
            // setViewType or changeViewType clears it.
            viewType = ViewType.PREPARE;
            notifyDataSetChanged();
        } else if (viewType == ViewType.PLAY) {
            showDialog();
        } else {
            // In PREPARE the caller is left to apply its own back behaviour.
            isHandled = false;
        }
        return isHandled;
    }

    // Static accessors used by the listener classes
    public static ViewType changeViewType(ReplyViewAdapter adapter, ViewType type) {
        // Same effect as setViewType, but reachable from the listener classes; it also returns the
        // new type and does not refresh the list.
        adapter.viewType = type;
        adapter.recordView = null;
        return type;
    }

    public static void showContentOf(ReplyViewAdapter adapter) {
        adapter.showContent();
    }

    public static AudioRecordManager getRecorder(ReplyViewAdapter adapter) {
        return adapter.recorder;
    }

    /**
     * Returns the manager created by the most recent recording view; each new recording view
     * replaces it.
     */
    public static AudioManager getAudioManager(ReplyViewAdapter adapter) {
        return adapter.audioManager;
    }

    public static void showDialogOf(ReplyViewAdapter adapter) {
        adapter.showDialog();
    }

    public static AudioPlayController getPlayer(ReplyViewAdapter adapter) {
        return adapter.player;
    }

    public static AudioReadyListener getListener(ReplyViewAdapter adapter) {
        return adapter.listener;
    }

    /**
     * PREPARE is the starting value of viewType and the fallback case in getView.
     */
    public enum ViewType {
        PREPARE, RECORDING, PLAY
    }

    /**
     * The adapter stores this callback but never calls it; the listener classes obtain it through
     * getListener.
     */
    public interface AudioReadyListener {
        public void onAudioReady(AudioManager manager);
    }

}
