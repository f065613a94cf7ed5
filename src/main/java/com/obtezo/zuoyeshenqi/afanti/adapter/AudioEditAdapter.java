/*
 * A single-row list adapter for the voice part of a comment editor, whose layout follows the
 * viewType field: a start screen (PREPARE), a live recording screen (RECORDING) or a playback
 * screen (PLAY). External click listeners get the adapter and reach its state through the static
 * accessors, changing viewType, the recorder and the player. The record view hands a fresh
 * AudioManager to AudioRecordManager, and the play view binds AudioPlayController to that same
 * object. submitResult returns the picture path and any recording to the calling activity and
 * finishes it, while onBackPressed and a reset dialog steer the states backwards.
 */
package com.obtezo.zuoyeshenqi.afanti.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.audio.AudioManager;
import com.obtezo.zuoyeshenqi.afanti.audio.AudioPlayer;

import unnamed.AudioPlayController;
import unnamed.AudioRecordManager;
import unnamed.CancelClickListener;
import unnamed.CancelClickListener2;
import unnamed.CommonDialog;
import unnamed.DismissDialogListener2;
import unnamed.Logger;
import unnamed.PauseClickListener;
import unnamed.PlayClickListener;
import unnamed.PlaybackCallback;
import unnamed.RecordClickListener;
import unnamed.RecordStopClickListener;
import unnamed.ResetClickListener;
import unnamed.ResetConfirmListener;
import unnamed.TouchFeedbackHelper;

/**
 * This class adapts several different view for different situation for the voice part of comment editing page.
 */
public class AudioEditAdapter extends BaseAdapter {
    /**
     * Holders only group the views found during inflation inside the matching create method; none
     * is stored as a view tag, so each holder lives only for that call.
     */
    static class PrepareViewHolder {
        Button startButton;
        ImageButton deleteButton;
        Button cancelButton;
    }

    static class RecordViewHolder {
        ImageView micIcon;
        TextView timeText;
        SeekBar seekBar;
        ImageButton recordButton;
    }

    static class PlayViewHolder {
        TextView statusText;
        SeekBar seekBar;
        TextView durationText;
        Button playButton;
        ImageButton pauseButton;
        Button submitButton;
    }

    private static final String TAG = "AudioEditAdapter";

    /**
     * Built once in the constructor and reused by showDialog, so the same dialog instance serves
     * every reset request.
     */
    private AlertDialog editDialog;
    private Activity activity;
    private LayoutInflater inflater;

    public enum ViewType {
        PREPARE, RECORDING, PLAY
    }

    private String compressedPath;

    /**
     * The state getView switches on; listeners change it through setViewType, and onBackPressed
     * moves RECORDING back to PREPARE.
     */
    private ViewType viewType = ViewType.PREPARE;
    private boolean enabled = true;
    /**
     * Stays null until the record view is first built; submitResult leaves out the AUDIO extra
     * while it is null.
     */
    private AudioManager audio;
    private AudioRecordManager recorder = new AudioRecordManager();
    private AudioPlayController player = new AudioPlayController();
    /**
     * Cached record view, kept only while viewType is RECORDING; getView clears it in every other
     * state.
     */
    private View recordView;

    public AudioEditAdapter(Activity activity, String compressedPath, boolean enabled) {
        this.activity = activity;
        this.compressedPath = compressedPath;
        this.enabled = enabled;

        inflater = LayoutInflater.from(activity);

        buildDialog();
    }

    /*
     * Accessors used by the click listeners.
     */
    public static Activity getActivity(AudioEditAdapter adapter) {
        return adapter.activity;
    }

    /**
     * Returns the value it stored, not the previous one.
     */
    public static ViewType setViewType(AudioEditAdapter adapter, ViewType viewType) {
        adapter.viewType = viewType;
        return viewType;
    }

    public static boolean isControlEnabled(AudioEditAdapter adapter) {
        return adapter.enabled;
    }

    public static void submit(AudioEditAdapter adapter) {
        adapter.submitResult();
    }

    public static ViewType getViewType(AudioEditAdapter adapter) {
        return adapter.viewType;
    }

    public static AudioRecordManager getRecorder(AudioEditAdapter adapter) {
        return adapter.recorder;
    }

    public static AudioManager getAudio(AudioEditAdapter adapter) {
        return adapter.audio;
    }

    public static void showResetDialog(AudioEditAdapter adapter) {
        adapter.showDialog();
    }

    public static AudioPlayController getPlayer(AudioEditAdapter adapter) {
        return adapter.player;
    }

    /**
     * Always puts COMPRESSED_PATH into the result; AUDIO is added only when a recording object
     * exists. Then sets RESULT_OK and finishes the activity, so nothing should run on this adapter
     * afterwards.
     */
    private void submitResult() {
        Intent data = new Intent();
        data.putExtra("COMPRESSED_PATH", compressedPath);
        if (audio != null) {
            data.putExtra("AUDIO", audio);
            // Reads the parcelable back out of the intent purely for the debug log.
            Logger.debug(TAG, "Check parcelable object " + data.getParcelableExtra("AUDIO"));
            Logger.debug(TAG, "Submit comment : pic " + compressedPath + " audio " + audio.getCachedAudioPath() +
                    " duration " + audio.getDuration());
        }
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }


    private void buildDialog() {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessage("该操作将删除录音");
        // The confirming label sits on the negative button with ResetConfirmListener, and the
        // cancelling label on the positive button with the dismiss listener.
        dialog.setNegativeButton("确定", new ResetConfirmListener(this));
        dialog.setPositiveButton("取消", new DismissDialogListener2(this));

        editDialog = dialog.createDialog();
        // Tapping outside does not close the dialog, so the user must pick one of the two buttons.
        editDialog.setCanceledOnTouchOutside(false);
    }

    private void showDialog() {
        // The isShowing check keeps repeated back presses from stacking show calls on a dialog
        // already on screen.
        if (editDialog != null && !editDialog.isShowing()) {
            editDialog.show();
        }
    }

    public View createPrepareView() {
        PrepareViewHolder holder = new PrepareViewHolder();
        View convertView = inflater.inflate(R.layout.item_comment_audio, null);
        holder.startButton = (Button) convertView.findViewById(R.id.btn_voice_start);
        holder.deleteButton = (ImageButton) convertView.findViewById(R.id.btn_voice_submit);
        holder.cancelButton = (Button) convertView.findViewById(R.id.btn_prepare_reset);

        holder.startButton.setOnClickListener(new RecordClickListener(this));
        holder.deleteButton.setOnClickListener(new ResetClickListener(this));
        holder.cancelButton.setOnClickListener(new CancelClickListener(this));

        TouchFeedbackHelper.applyTouchFeedback(holder.startButton);
        TouchFeedbackHelper.applyTouchFeedback(holder.deleteButton);
        TouchFeedbackHelper.applyTouchFeedback(holder.cancelButton);

        return convertView;
    }

    public View createRecordView() {
        // getView calls this again on every redraw while RECORDING; returning the cached view
        // stops a second AudioManager and a second recording from starting.
        if (recordView != null) {
            return recordView;
        }
        RecordViewHolder holder = new RecordViewHolder();
        View convertView = inflater.inflate(R.layout.item_comment_audio_record, null);
        holder.micIcon = (ImageView) convertView.findViewById(R.id.iv_audio_start_mike_icon);
        holder.timeText = (TextView) convertView.findViewById(R.id.tv_record_time_indicator);
        holder.seekBar = (SeekBar) convertView.findViewById(R.id.record_seekbar);
        holder.recordButton = (ImageButton) convertView.findViewById(R.id.ib_voice_finish_start);

        // initiate record components.
        audio = new AudioManager();
        // Each new recording session replaces audio, so any earlier recording object is dropped
        // here.
        recorder.init(audio, holder.timeText, holder.seekBar);
        recorder.start(new PlaybackCallback(this));

        // set listener.
        holder.recordButton.setOnClickListener(new RecordStopClickListener(this));

        TouchFeedbackHelper.applyTouchFeedback(holder.recordButton);

        recordView = convertView;
        return convertView;
    }

    public View createPlayView() {
        PlayViewHolder holder = new PlayViewHolder();
        View convertView = inflater.inflate(R.layout.item_comment_audio_play, null);
        holder.statusText = (TextView) convertView.findViewById(R.id.tv_chatting_audio_start_time_indicator);
        holder.seekBar = (SeekBar) convertView.findViewById(R.id.play_seekbar);
        holder.durationText = (TextView) convertView.findViewById(R.id.tv_chatting_audio_start_duration_indicator);
        holder.playButton = (Button) convertView.findViewById(R.id.btn_voice_reset);
        holder.pauseButton = (ImageButton) convertView.findViewById(R.id.ib_voice_start_again);
        holder.submitButton = (Button) convertView.findViewById(R.id.btn_voice_submit_voice_confirm);

        // initiate play components.
        player.init(audio, holder.statusText, holder.seekBar, holder.durationText);

        // set listener.
        holder.playButton.setOnClickListener(new PauseClickListener(this));
        holder.pauseButton.setOnClickListener(new PlayClickListener(this));
        holder.submitButton.setOnClickListener(new CancelClickListener2(this));

        TouchFeedbackHelper.applyTouchFeedback(holder.playButton);
        TouchFeedbackHelper.applyTouchFeedback(holder.pauseButton);
        TouchFeedbackHelper.applyTouchFeedback(holder.submitButton);

        return convertView;
    }

    /**
     * Only PLAY has an effect: if the shared AudioPlayer singleton is in the Started state,
     * playback is paused. RECORDING only logs, and PREPARE does nothing.
     */
    public void resumePlayback() {
        if (viewType == ViewType.RECORDING) {
            Logger.debug(TAG, "Continue record。");
        } else if (viewType == ViewType.PLAY) {
            if (AudioPlayer.getInstance().getState() == AudioPlayer.PlayState.Started) {
                player.pause();
                Logger.debug(TAG, "As click pause.");
            }
        }
    }

    /**
     * Returns true when the adapter handled the back press. RECORDING resets the recorder, returns
     * to PREPARE and redraws. PLAY only shows the reset dialog and keeps its state. PREPARE
     * returns false so the caller can apply its default back behaviour.
     */
    public boolean onBackPressed() {
        boolean finished = true;
        if (viewType == ViewType.RECORDING) {
            recorder.reset();
            viewType = ViewType.PREPARE;

            // The redraw runs getView in PREPARE, which also clears the cached record view.
            notifyDataSetChanged();
        } else if (viewType == ViewType.PLAY) {
            showDialog();
        } else {
            finished = false;
        }

        return finished;
    }

    /*
     * Adapter setup.
     */
    @Override
    public int getCount() {
        // One row only; position is never read, and the whole row is swapped by viewType.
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
     * The current viewType decides which layout this single row shows. convertView is never
     * reused, so each call inflates a fresh view, except in RECORDING: the record view is kept
     * while that state lasts, so a new AudioManager and recording start only on entering it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item;
        // Dropping the cache outside RECORDING means the next entry into RECORDING builds a new
        // view and starts a new recording.
        if (viewType != ViewType.RECORDING) {
            recordView = null;
        }
        switch (viewType) {
            case PREPARE:
                item = createPrepareView();
                break;
            case RECORDING:
                item = createRecordView();
                break;
            case PLAY:
                item = createPlayView();
                break;
            // All three ViewType constants have their own case, so this branch is never reached
            // with the current enum.
            default:
                item = createPrepareView();
                break;
        }
        return item;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the number of ViewType constants, one per layout.
        return 3;
    }
}
