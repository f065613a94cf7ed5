/*
 * Replays a recorded whiteboard lesson in step with an audio track. Each recorded message is
 * parsed into a DrawModel that scales its coordinates to the screen, and stored in allModels.
 * dispatchModel posts the model to messageHandler, using message codes 1 to 4 chosen by its type.
 * Seeking runs a PlaybackSyncThread, which rebuilds the board up to the chosen position and then
 * starts refreshTask. The MediaPlayer's state lives in audioStatus and the parse state in
 * loadStatus. Listener and task classes reach this shared state through the static accessors.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.view.WhiteBoardImageView;
import com.obtezo.zuoyeshenqi.afanti.view.WhiteBoardTextView;
import com.obtezo.zuoyeshenqi.afanti.view.WhiteBoardView;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WhiteBoardFragment;
import unnamed.PlaybackHandler;
import unnamed.PlaybackTicker;
import unnamed.PlaybackSyncTask;
import unnamed.ProgressSeekListener;
import unnamed.PreparedListener;
import unnamed.ErrorListener;
import unnamed.CompletionListener;
import unnamed.WhiteBoardImageLoadListener;
import unnamed.NetworkErrorRunnable;
import unnamed.LoginChecker;
import unnamed.BitmapUtil;
import unnamed.Logger;
import com.google.gson.Gson;

public class WhiteBoardPlaybackFragment extends WhiteBoardFragment implements View.OnClickListener {
    /**
     * Message codes used by messageHandler; the rest of the fragment sends the literal numbers 1
     * to 6, which match these constants.
     */
    public static final int LINE_MESSAGE_WHAT = 1;
    public static final int IMAGE_MESSAGE_WHAT = 2;
    public static final int TEXT_MESSAGE_WHAT = 3;
    public static final int OPERATION_MESSAGE_WHAT = 4;
    public static final int CLEAR_MESSAGE_WHAT = 5;
    public static final int HIDE_CONTROLS_MESSAGE_WHAT = 6;
    /**
     * Delays for hiding the controls; the code passes them as the literals 5000 and 15000.
     */
    public static final int CONTROLS_HIDE_DELAY_MILLIS = 5000;
    public static final int INITIAL_HIDE_DELAY_MILLIS = 15000;
    /**
     * Used by NetworkChangeReceiver to post a delayed runnable when connectivity is lost.
     */
    public Handler uiHandler = new Handler();
    /**
     * Only used here to cancel refreshTask in onDestroy.
     */
    public Handler refreshHandler = new Handler();
    private SeekBar progressBar;
    private ImageView playButton;
    private TextView elapsedTimeText;
    public TextView remainingTimeText;
    /**
     * Every parsed model in the order added. PlaybackSyncThread calls
     * allModels.get(model.getIndex()), so each model's index must equal its position in this list.
     */
    private ArrayList<DrawModel> allModels = new ArrayList<DrawModel>();
    /**
     * Filled by initImage in parse order. The sync searches stop at the first later entry, so
     * parsing must run in time order.
     */
    private ArrayList<DrawModel> imageModels = new ArrayList<DrawModel>();
    private int durationMillis = 0;
    private int durationSeconds = 0;
    private Gson jsonParser = new Gson();
    /**
     * Index of the last image model dispatched, or -1 if none yet. showImageModel uses it to drop
     * a cached image that is no longer the latest one.
     */
    private int currentIndex = -1;
    private JsonLoadStatus loadStatus = JsonLoadStatus.LOADING;
    private AudioStatus audioStatus = AudioStatus.IDIE;
    private boolean controlsVisible = true;
    private boolean audioReady = false;
    /**
     * Set once in initSize when a start time is known, and subtracted in getElapsedSeconds; it
     * stays 0 otherwise.
     */
    private long timeOffset = 0L;
    public Activity hostActivity;
    public Handler syncHandler = new Handler();
    protected WhiteBoardTextView textBoard;
    protected WhiteBoardView lineBoard;
    public WhiteBoardImageView imageBoard;
    public LinearLayout topControls;
    public LinearLayout bottomControls;
    protected LinearLayout exitLayout;
    private ArrayList<DrawModel> operationModels = new ArrayList<DrawModel>();
    /**
     * Stays 0 until the first size message runs initSize. Line, text and image models parsed
     * before that have their coordinates multiplied by 0.
     */
    private float scaleFactor;
    private MediaPlayer mediaPlayer;
    private String audioUrl;
    private NetworkChangeReceiver networkReceiver;
    private PlaybackSyncThread syncThread;
    /**
     * Position in allModels from which the next replay or sync continues.
     */
    private int processedCount;
    /**
     * The model whose size message ran initSize first. Its timestamp is the zero point for every
     * elapsed-time calculation.
     */
    private DrawModel currentModel;
    private long startTimeMillis;
    /**
     * Makes only the first size message set the scale, reference model and offset.
     */
    private boolean sizeInitialized = false;
    private Runnable syncTask = new PlaybackTicker(this);
    private Runnable refreshTask = new PlaybackSyncTask(this);
    private SeekBar.OnSeekBarChangeListener seekBarListener = new ProgressSeekListener(this);
    public Handler messageHandler = new PlaybackHandler(this);

    /**
     * Converts a model timestamp into time elapsed since the reference model: (timestamp -
     * timeOffset - reference) / 1000 when the reference has 16 digits, and unscaled otherwise. For
     * example, with reference 1000, timestamp 4000 and offset 0, the unscaled branch gives 3000.
     * Needs currentModel to be set, so it throws if called before initSize.
     */
    private int getElapsedSeconds(long timestamp) {
        int seconds = 0;
        // 16-digit timestamps are in microseconds
        if (String.valueOf(currentModel.getTimestamp()).length() == 16) {
            seconds = (int) ((timestamp - timeOffset - currentModel.getTimestamp()) / 1000);
        } else {
            seconds = (int) (timestamp - timeOffset - currentModel.getTimestamp());
        }
        return seconds;
    }

    /**
     * Only updates while the player is ready or started. Any exception is swallowed, so a failure
     * leaves the labels as they were.
     */
    private void updateProgressDisplay(int position) {
        try {
            if (mediaPlayer != null && (audioReady == true || audioStatus == AudioStatus.START)) {
                // Example: durationMillis 200000 at position 65000 gives remainingSecs 135, which
                // shows as "-2:15".
                int remainingSecs = (durationMillis - position) / 1000;
                int minutes2 = remainingSecs / 60;
                int seconds2 = remainingSecs % 60;
                if (seconds2 < 10) {
                    remainingTimeText.setText("-" + minutes2 + ":0" + seconds2);
                } else {
                    remainingTimeText.setText("-" + minutes2 + ":" + seconds2);
                }
                // Elapsed time is derived from durationSeconds instead of position, so the two
                // labels always add up to durationSeconds. With 200 seconds total, 200 - 135 = 65
                // gives "1:05".
                int elapsedSecs = durationSeconds - remainingSecs;
                int minutes1 = elapsedSecs / 60;
                int seconds1 = elapsedSecs % 60;
                if (seconds1 < 10) {
                    elapsedTimeText.setText(minutes1 + ":0" + seconds1);
                } else {
                    elapsedTimeText.setText(minutes1 + ":" + seconds1);
                }
                progressBar.setProgress(position);
            }
        } catch (Exception e) {
            return;
        }
    }

    private void initViews(View root) {
        lineBoard = (WhiteBoardView) root.findViewById(R.id.id_line_view);
        imageBoard = (WhiteBoardImageView) root.findViewById(R.id.id_image_view);
        textBoard = (WhiteBoardTextView) root.findViewById(R.id.id_text_view);
        progressBar = (SeekBar) root.findViewById(R.id.id_play_progress);
        playButton = (ImageView) root.findViewById(R.id.id_play_iv);
        elapsedTimeText = (TextView) root.findViewById(R.id.id_elapsed_time);
        remainingTimeText = (TextView) root.findViewById(R.id.id_remaining_time);
        topControls = (LinearLayout) root.findViewById(R.id.id_whiteboard_play_top_controls);
        bottomControls = (LinearLayout) root.findViewById(R.id.id_whiteboard_play_bottom_controls);
        exitLayout = (LinearLayout) root.findViewById(R.id.id_video_live_exit_layout);
        // The line board only plays back; touch drawing is turned off.
        lineBoard.setTouchDrawEnable(false);
        // Seek bar and play button start disabled. onLoadSuccess enables them only once audio is
        // also started.
        progressBar.setEnabled(false);
        playButton.setEnabled(false);
        topControls.setOnClickListener(this);
        bottomControls.setOnClickListener(this);
        // First auto-hide of the controls, with the longer 15000 ms delay.
        messageHandler.sendEmptyMessageDelayed(6, 15000L);
    }

    /**
     * The prepared, error and completion listeners receive this fragment and reach its state
     * through the static accessors.
     */
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(3);
        mediaPlayer.setOnPreparedListener(new PreparedListener(this));
        mediaPlayer.setOnErrorListener(new ErrorListener(this));
        mediaPlayer.setOnCompletionListener(new CompletionListener(this));
    }

    private void bindListeners() {
        progressBar.setOnSeekBarChangeListener(seekBarListener);
        playButton.setOnClickListener(this);
        textBoard.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
    }

    /**
     * Removes queued draw messages 1 to 5 but keeps the pending hide message 6, so a seek does not
     * reset the auto-hide timer.
     */
    private void cancelMessages() {
        messageHandler.removeMessages(1);
        messageHandler.removeMessages(2);
        messageHandler.removeMessages(3);
        messageHandler.removeMessages(4);
        messageHandler.removeMessages(5);
    }

    /**
     * Registered in onResume and unregistered in onPause, so the two stay paired over the
     * fragment's visible lifetime.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkChangeReceiver();
        hostActivity.registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        hostActivity.unregisterReceiver(networkReceiver);
    }

    @Override
    public void onBackPressed() {
        hostActivity.finish();
    }

    /**
     * Only seeks in states where the player has been prepared; IDIE, ERROR and STOP are ignored.
     */
    public void seekTo(int seekMillis) {
        if (mediaPlayer != null && (audioStatus == AudioStatus.PREPARE || audioStatus == AudioStatus.START || audioStatus == AudioStatus.PAUSE
                || audioStatus == AudioStatus.COMPLETE)) {
            mediaPlayer.seekTo(seekMillis);
        }
    }

    /**
     * Must be set before the size model is parsed, because initSize computes timeOffset only from
     * a nonzero start time.
     */
    public void setStartTime(long timestampMillis) {
        startTimeMillis = timestampMillis;
    }

    public void showTextModel(DrawModel model) {
        if (textBoard != null) {
            textBoard.addText(model.getValue().getWbText());
        }
    }

    public void drawLine(WhiteBoardSocketData.WBMessageLineDetail lineDetail) {
        if (lineBoard != null) {
            lineBoard.drawLine(lineDetail);
        }
    }

    /**
     * Starts preparing at once. If called before onViewCreated creates the player, prepareAudio
     * does nothing and the URL is just kept for a later prepare.
     */
    public void setAudioUrl(String url) {
        audioUrl = url;
        prepareAudio();
    }

    public void clearImages() {
        imageBoard.clear();
    }

    /**
     * A bitmap already in the memory cache is shown at once; otherwise ImageLoader fetches it
     * asynchronously and WhiteBoardImageLoadListener gets the model.
     */
    public void showImageModel(DrawModel model) {
        if (imageBoard != null) {
            final WhiteBoardSocketData.WBMessageImageDetail imageDetail = model.getValue().getWbImage();
            final String localPath = BitmapUtil.getMemoryCacheKey(imageDetail.url, (ImageSize) null);
            if (!TextUtils.isEmpty(localPath)) {
                Bitmap bitmap = BitmapUtil.getFromMemoryCache(localPath);
                if (bitmap != null && !bitmap.isRecycled()) {
                    // A cached hit is shown only if no image was dispatched yet or this model is
                    // still the latest. The method returns either way, so a stale hit triggers no
                    // network load.
                    if (currentIndex == -1 || currentIndex == model.getIndex()) {
                        imageBoard.setImage(imageDetail, bitmap);
                    }
                    return;
                }
            }
            // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. ImageScaleType.NONE keeps
            // the bitmap at its decoded size.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().loadImage(imageDetail.url, options, new WhiteBoardImageLoadListener(this, model, imageDetail));
        }
    }

    public void clearBoards() {
        lineBoard.clear();
        textBoard.clear();
    }

    public void addModel(DrawModel model) {
        allModels.add(model);
    }

    /**
     * Only prepares from IDIE or ERROR. reset() puts the MediaPlayer back in its idle state, where
     * setDataSource is allowed. Preparation finishes asynchronously in PreparedListener; a thrown
     * exception is printed and leaves audioStatus unchanged.
     */
    public void prepareAudio() {
        try {
            if (mediaPlayer != null && !TextUtils.isEmpty(audioUrl) && (audioStatus == AudioStatus.IDIE || audioStatus == AudioStatus.ERROR)) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioUrl);
                mediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseAudio() {
        // PAUSE is accepted too, so repeated pauses are harmless and keep the paused icon.
        if (mediaPlayer != null && (audioStatus == AudioStatus.START || audioStatus == AudioStatus.PAUSE)) {
            mediaPlayer.pause();
            audioStatus = AudioStatus.PAUSE;
            if (playButton != null) {
                playButton.setImageResource(2130837650);
            }
        }
    }

    public void startAudio() {
        // Accepting COMPLETE lets start() replay a finished track without preparing it again.
        if (mediaPlayer != null && (audioStatus == AudioStatus.PREPARE || audioStatus == AudioStatus.START || audioStatus == AudioStatus.PAUSE
                || audioStatus == AudioStatus.COMPLETE)) {
            mediaPlayer.start();
            audioStatus = AudioStatus.START;
            if (playButton != null) {
                playButton.setImageResource(2130837647);
            }
        }
    }

    /**
     * After release the player is nulled. From then on, every method guarded by mediaPlayer !=
     * null does nothing, including prepareAudio.
     */
    public void stopAudio() {
        if (mediaPlayer != null && (audioStatus == AudioStatus.PREPARE || audioStatus == AudioStatus.START || audioStatus == AudioStatus.PAUSE
                || audioStatus == AudioStatus.COMPLETE)) {
            mediaPlayer.stop();
            audioStatus = AudioStatus.STOP;
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public int getModelCount() {
        return allModels.size();
    }

    /**
     * Controls are enabled here only if audio has already started; otherwise they stay disabled.
     */
    public void onLoadSuccess() {
        loadStatus = JsonLoadStatus.LOAD_SUCCESS;
        if (mediaPlayer != null && audioStatus == AudioStatus.START) {
            progressBar.setEnabled(true);
            playButton.setEnabled(true);
        }
    }

    /**
     * Pauses running audio so playback cannot run past a board that failed to load.
     */
    public void onLoadFailed() {
        loadStatus = JsonLoadStatus.LOAD_FAILED;
        progressBar.setEnabled(false);
        playButton.setEnabled(false);
        if (mediaPlayer != null && audioStatus == AudioStatus.START) {
            pauseAudio();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for registering receivers, system services and finishing the screen.
        hostActivity = getActivity();
    }

    // Accessors used by the player listeners and the sync and refresh tasks of this screen.
    public static MediaPlayer getMediaPlayer(WhiteBoardPlaybackFragment fragment) {
        return fragment.mediaPlayer;
    }

    public static Runnable getSyncTask(WhiteBoardPlaybackFragment fragment) {
        return fragment.syncTask;
    }

    public static Runnable getRefreshTask(WhiteBoardPlaybackFragment fragment) {
        return fragment.refreshTask;
    }

    public static void refreshProgress(WhiteBoardPlaybackFragment fragment, int position) {
        fragment.updateProgressDisplay(position);
    }

    public static int toElapsedSeconds(WhiteBoardPlaybackFragment fragment, long timestamp) {
        return fragment.getElapsedSeconds(timestamp);
    }

    public static AudioStatus getAudioStatus(WhiteBoardPlaybackFragment fragment) {
        return fragment.audioStatus;
    }

    public static void setAudioStatus(WhiteBoardPlaybackFragment fragment, AudioStatus status) {
        fragment.audioStatus = status;
    }

    public static JsonLoadStatus getLoadStatus(WhiteBoardPlaybackFragment fragment) {
        return fragment.loadStatus;
    }

    public static DrawModel getCurrentModel(WhiteBoardPlaybackFragment fragment) {
        return fragment.currentModel;
    }

    public static int getCurrentIndex(WhiteBoardPlaybackFragment fragment) {
        return fragment.currentIndex;
    }

    public static ArrayList<DrawModel> getAllModels(WhiteBoardPlaybackFragment fragment) {
        return fragment.allModels;
    }

    public static int getProcessedCount(WhiteBoardPlaybackFragment fragment) {
        return fragment.processedCount;
    }

    public static void setProcessedCount(WhiteBoardPlaybackFragment fragment, int count) {
        fragment.processedCount = count;
    }

    public static void incrementProcessedCount(WhiteBoardPlaybackFragment fragment) {
        fragment.processedCount++;
    }

    /**
     * Static bridge to the private dispatchModel for the helper classes.
     */
    public static void dispatchModel(WhiteBoardPlaybackFragment fragment, DrawModel model) {
        fragment.dispatchModel(model);
    }

    public static int getDurationMillis(WhiteBoardPlaybackFragment fragment) {
        return fragment.durationMillis;
    }

    public static void setDurationMillis(WhiteBoardPlaybackFragment fragment, int millis) {
        fragment.durationMillis = millis;
    }

    public static int getDurationSeconds(WhiteBoardPlaybackFragment fragment) {
        return fragment.durationSeconds;
    }

    public static void setDurationSeconds(WhiteBoardPlaybackFragment fragment, int seconds) {
        fragment.durationSeconds = seconds;
    }

    public static TextView getElapsedTimeText(WhiteBoardPlaybackFragment fragment) {
        return fragment.elapsedTimeText;
    }

    public static SeekBar getProgressBar(WhiteBoardPlaybackFragment fragment) {
        return fragment.progressBar;
    }

    public static ImageView getPlayButton(WhiteBoardPlaybackFragment fragment) {
        return fragment.playButton;
    }

    public static PlaybackSyncThread getSyncThread(WhiteBoardPlaybackFragment fragment) {
        return fragment.syncThread;
    }

    public static void setSyncThread(WhiteBoardPlaybackFragment fragment, PlaybackSyncThread thread) {
        fragment.syncThread = thread;
    }

    public static void setAudioReady(WhiteBoardPlaybackFragment fragment, boolean ready) {
        fragment.audioReady = ready;
    }

    public static void setControlsVisible(WhiteBoardPlaybackFragment fragment, boolean visible) {
        fragment.controlsVisible = visible;
    }

    /**
     * Routes by messageType: 1 line, 3 text and 2 image are posted with the model under the key
     * "message", and 4 operation is posted with no payload. Any other type, including the 0 left
     * by size, ready or unknown messages, is dropped. Posting through messageHandler lets
     * PlaybackSyncThread hand drawing work over from its own thread.
     */
    private void dispatchModel(DrawModel model) {
        if (model != null) {
            if (model.getValue().getMessageType() == 1) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putSerializable("message", model);
                message.setData(bundle);
                message.what = 1;
                messageHandler.sendMessage(message);
            } else if (model.getValue().getMessageType() == 3) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putSerializable("message", model);
                message.setData(bundle);
                message.what = 3;
                messageHandler.sendMessage(message);
            } else if (model.getValue().getMessageType() == 2) {
                // currentIndex is updated before posting, so a cached image from an earlier model
                // no longer passes the check in showImageModel.
                currentIndex = model.getIndex();
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putSerializable("message", model);
                message.setData(bundle);
                message.what = 2;
                messageHandler.sendMessage(message);
            } else if (model.getValue().getMessageType() == 4) {
                messageHandler.sendEmptyMessage(4);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The play button follows audioStatus: COMPLETE restarts from the beginning, START pauses,
        // PAUSE resumes, ERROR prepares again, and IDIE, PREPARE and STOP do nothing.
        switch (view.getId()) {
            case R.id.id_play_iv:
                if (audioStatus == AudioStatus.COMPLETE) {
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                        audioStatus = AudioStatus.IDIE;
                        remainingTimeText.setText("-0:00");
                        elapsedTimeText.setText("0:00");
                        progressBar.setProgress(0);
                        progressBar.setEnabled(false);
                        if (currentModel != null) {
                            // Replay restarts just after the reference size model, with the boards
                            // emptied, so drawing begins again from the start.
                            processedCount = currentModel.getIndex() + 1;
                            clearBoards();
                            clearImages();
                        }
                        prepareAudio();
                        // Stays disabled until the new preparation completes.
                        playButton.setEnabled(false);
                    }
                } else if (audioStatus == AudioStatus.START) {
                    pauseAudio();
                } else if (audioStatus == AudioStatus.PAUSE) {
                    startAudio();
                } else if (audioStatus == AudioStatus.ERROR) {
                    prepareAudio();
                    playButton.setEnabled(false);
                }
                // Any press on the play button restarts the 5000 ms hide timer.
                messageHandler.removeMessages(6);
                messageHandler.sendEmptyMessageDelayed(6, 5000L);
                break;
            case R.id.id_text_view:
                // Tapping the text board toggles the controls. Showing them schedules a hide, and
                // hiding them cancels any pending hide.
                if (!controlsVisible) {
                    controlsVisible = true;
                    topControls.setVisibility(View.VISIBLE);
                    bottomControls.setVisibility(View.VISIBLE);
                    messageHandler.sendEmptyMessageDelayed(6, 5000L);
                    break;
                } else {
                    messageHandler.removeMessages(6);
                    controlsVisible = false;
                    topControls.setVisibility(View.GONE);
                    bottomControls.setVisibility(View.GONE);
                    break;
                }
            case R.id.id_video_live_exit_layout:
                hostActivity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_white_board, container, false);
    }

    /**
     * Stopping releases the player, and removing the callbacks keeps the sync and refresh tasks
     * from running after destroy. Everything is in one try, so an exception in an early step skips
     * the steps after it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mediaPlayer != null) {
                stopAudio();
            }
            imageBoard.clearSilently();
            textBoard.clearSilently();
            lineBoard.release();
            syncHandler.removeCallbacks(syncTask);
            refreshHandler.removeCallbacks(refreshTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mediaPlayer != null) {
                // pauseAudio sets PAUSE, but the earlier status is restored. If playback was
                // running, onResume then sees START and resumes it.
                AudioStatus tempAudioStatus = audioStatus;
                pauseAudio();
                audioStatus = tempAudioStatus;
            }
            unregisterNetworkReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Resumes only when parsing succeeded and playback was running before the pause.
            if (mediaPlayer != null && loadStatus == JsonLoadStatus.LOAD_SUCCESS && audioStatus == AudioStatus.START) {
                startAudio();
            }
            registerNetworkReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views come first because bindListeners attaches to them. The player is created here, so
        // setAudioUrl has an effect only after this point.
        initViews(view);
        initMediaPlayer();
        bindListeners();
    }

    /**
     * Inner class, so parsing writes straight into the fragment's shared state: scaleFactor,
     * imageModels, operationModels, processedCount, currentModel and timeOffset. setIndex has to
     * run before parsing, because initSize reads getIndex().
     */
    public class DrawModel implements Serializable {
        private long timestamp;
        private DrawModelPart value;
        private int index;

        /**
         * Reads the canvas size from a "size" message.
         */
        private void initSize(JSONObject valueJsonObject) throws JSONException {
            JSONObject canvasJsonObject = valueJsonObject.getJSONObject("canvas");
            int height = canvasJsonObject.getInt("height");
            int width = canvasJsonObject.getInt("width");
            initSize(width, height);
        }

        /**
         * Only the first call has any effect. The scale is the smaller of the two screen-to-canvas
         * ratios, so the canvas fits both ways. For example, a 1080x1920 screen and an 800x600
         * canvas give ratios 1.35 and 3.2, so the scale is 1.35.
         */
        public void initSize(int width, int height) {
            if (!sizeInitialized) {
                sizeInitialized = true;
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = (WindowManager) hostActivity.getSystemService("window");
                Display display = wm.getDefaultDisplay();
                display.getMetrics(dm);
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                float widthRatio = screenWidth * 1.0F / width;
                float heightRatio = screenHeight * 1.0F / height;
                if (widthRatio < heightRatio) {
                    scaleFactor = widthRatio;
                } else {
                    scaleFactor = heightRatio;
                }
                // Replay starts just after this model, and its timestamp becomes the time
                // reference.
                processedCount = getIndex() + 1;
                currentModel = this;
                if (startTimeMillis != 0L) {
                    // A 16-digit reference is matched by scaling the start time by 1000. Example,
                    // unscaled branch: start 5000 and reference 2000 give an offset of 3000.
                    if (String.valueOf(currentModel.getTimestamp()).length() == 16) {
                        timeOffset = startTimeMillis * 1000L - currentModel.getTimestamp();
                    } else {
                        timeOffset = startTimeMillis - currentModel.getTimestamp();
                    }
                }
            }
        }

        private void initLine(JSONObject valueJsonObject) throws JSONException {
            JSONObject lineJsonObject = valueJsonObject.getJSONObject("line");
            // Gson parses the points as floats. They are truncated to int Points and then scaled,
            // truncating again. For example, (100.7, 50.2) at scale 1.35 becomes (100, 50) and
            // then (135, 67). A null point list gives an empty line.
            WhiteBoardSocketData.WBMessageLineDetailTemp tempLineDetail =
                    jsonParser
                            .fromJson(lineJsonObject
                                     .toString(), WhiteBoardSocketData
                                            .WBMessageLineDetailTemp.class);
            ArrayList<Point> lineList = new ArrayList<Point>();
            if (tempLineDetail.points != null) {
                for (WhiteBoardSocketData.PointTemp pointTemp : tempLineDetail.points) {
                    lineList.add(new Point((int) pointTemp.x, (int) pointTemp.y));
                }
            }
            WhiteBoardSocketData.WBMessageLineDetail lineDetail = new WhiteBoardSocketData.WBMessageLineDetail(lineList, tempLineDetail.color,
                    tempLineDetail.width);
            lineDetail.setEraser(tempLineDetail.eraser);
            for (Point point : lineDetail.points) {
                point.x = (int) (point.x * scaleFactor);
                point.y = (int) (point.y * scaleFactor);
            }
            value.setMessageType(1);
            value.setWbLine(lineDetail);
        }

        private void initImage(JSONObject valueJsonObject) throws JSONException {
            JSONObject imageJsonObject = valueJsonObject.getJSONObject("image");
            WhiteBoardSocketData.WBMessageImageDetail imageDetail =
                    jsonParser
                            .fromJson(imageJsonObject
                                     .toString(), WhiteBoardSocketData
                                            .WBMessageImageDetail.class);
            // Position and size are scaled with the same factor as lines, so images line up with
            // strokes.
            imageDetail.rect.x = imageDetail.rect.x * scaleFactor;
            imageDetail.rect.y = imageDetail.rect.y * scaleFactor;
            imageDetail.rect.w = imageDetail.rect.w * scaleFactor;
            imageDetail.rect.h = imageDetail.rect.h * scaleFactor;
            value.setMessageType(2);
            value.setWbImage(imageDetail);
            // Registered for the seek search in findLastImageIndex.
            imageModels.add(this);
        }

        private void initTxt(JSONObject valueJsonObject) throws JSONException {
            JSONObject textJsonObject = valueJsonObject.getJSONObject("txt");
            WhiteBoardSocketData.WBMessageTextDetail textDetail =
                    jsonParser
                            .fromJson(textJsonObject
                                     .toString(), WhiteBoardSocketData
                                            .WBMessageTextDetail.class);
            textDetail.rect.x = textDetail.rect.x * scaleFactor;
            textDetail.rect.y = textDetail.rect.y * scaleFactor;
            textDetail.rect.w = textDetail.rect.w * scaleFactor;
            textDetail.rect.h = textDetail.rect.h * scaleFactor;
            // Font size is scaled too, so text keeps its place relative to the scaled rect.
            textDetail.fontsize *= scaleFactor;
            value.setMessageType(3);
            value.setWbText(textDetail);
        }

        private void initOperation(JSONObject valueJsonObject) throws JSONException {
            int operation = valueJsonObject.getInt("operation");
            // Only operation 1 becomes type 4 and is tracked for seeking. Other operation values
            // stay at type 0 and are never dispatched.
            if (operation == 1) {
                value.setMessageType(4);
                operationModels.add(this);
            }
        }

        /**
         * Unknown types leave messageType at 0. Matching uses compareTo == 0, which here is the
         * same as an exact, case-sensitive equals.
         */
        private void initModelPartWithJSONObject(JSONObject valueJsonObject) throws JSONException {
            String type = valueJsonObject.getString("type");
            if (type.compareTo("line") == 0) {
                initLine(valueJsonObject);
            } else if (type.compareTo("txt") == 0) {
                initTxt(valueJsonObject);
            } else if (type.compareTo("image") == 0) {
                initImage(valueJsonObject);
            } else if (type.compareTo("operation") == 0) {
                initOperation(valueJsonObject);
            } else if (type.compareTo("size") == 0) {
                initSize(valueJsonObject);
            }
        }

        public int getIndex() {
            return index;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public DrawModelPart getValue() {
            return value;
        }

        /**
         * Here value is the message JSON itself, not wrapped in a "message" field. A JSON error is
         * logged, and the model keeps whatever had been set before it.
         */
        public void initUdpWithJsonObject(long timestamp, String action, int msgId, String value) {
            try {
                this.timestamp = timestamp;
                this.value = new DrawModelPart();
                this.value.setAction(action);
                this.value.setMessageId(msgId);
                JSONObject valueJsonObject = new JSONObject(value);
                initModelPartWithJSONObject(valueJsonObject);
            } catch (JSONException e) {
                Logger.debug("INIT INFO UDP JSON ERROR", e.toString());
            }
        }

        public void initWithJSONObject(JSONObject jsonObject) {
            try {
                timestamp = jsonObject.getLong("timestamp");
                value = new DrawModelPart();
                JSONObject valueJsonObject = jsonObject.getJSONObject("value");
                value.setAction(valueJsonObject.getString("action"));
                value.setMessageId(valueJsonObject.getInt("message_id"));
                // A "ready" message carries the canvas size directly. If either dimension is
                // missing or 0, sizing is skipped and the model keeps type 0.
                if ("ready".equals(value.getAction())) {
                    int width = 0;
                    int height = 0;
                    if (valueJsonObject.has("canvas_width")) {
                        width = (int) valueJsonObject.getDouble("canvas_width");
                    }
                    if (valueJsonObject.has("canvas_height")) {
                        height = (int) valueJsonObject.getDouble("canvas_height");
                    }
                    if (width != 0 && height != 0) {
                        initSize(width, height);
                    }
                } else {
                    // For other actions the "message" field is itself a JSON string, so it is
                    // parsed a second time.
                    JSONObject messageJsonObject =
                            new JSONObject(valueJsonObject
                                               .getString("message"));
                    initModelPartWithJSONObject(messageJsonObject);
                }
            } catch (JSONException e) {
                Logger.debug("INIT INFO JSON ERROR", e.toString());
            }
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setValue(DrawModelPart value) {
            this.value = value;
        }
    }

    /**
     * messageType defaults to 0 until a line, text, image or operation parser sets 1 to 4. Only
     * the detail matching the type is filled in.
     */
    public class DrawModelPart implements Serializable {
        private String action;
        private int messageId;
        private int messageType;
        private WhiteBoardSocketData.WBMessageImageDetail wbImage;
        private WhiteBoardSocketData.WBMessageLineDetail wbLine;
        private WhiteBoardSocketData.WBMessageTextDetail wbText;

        public String getAction() {
            return action;
        }

        public int getMessageId() {
            return messageId;
        }

        public int getMessageType() {
            return messageType;
        }

        public WhiteBoardSocketData.WBMessageImageDetail getWbImage() {
            return wbImage;
        }

        public WhiteBoardSocketData.WBMessageLineDetail getWbLine() {
            return wbLine;
        }

        public WhiteBoardSocketData.WBMessageTextDetail getWbText() {
            return wbText;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setMessageId(int messageId) {
            this.messageId = messageId;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public void setWbImage(WhiteBoardSocketData.WBMessageImageDetail wbImage) {
            this.wbImage = wbImage;
        }

        public void setWbLine(WhiteBoardSocketData.WBMessageLineDetail wbLine) {
            this.wbLine = wbLine;
        }

        public void setWbText(WhiteBoardSocketData.WBMessageTextDetail wbText) {
            this.wbText = wbText;
        }
    }

    /**
     * Tracks parsing of the recorded messages; onLoadSuccess and onLoadFailed set it.
     */
    public static enum JsonLoadStatus {
        LOADING,
        LOAD_SUCCESS,
        LOAD_FAILED;

    }

    /**
     * Mirrors the MediaPlayer's state. Every player call in this class is guarded by it.
     */
    public static enum AudioStatus {
        IDIE,
        PREPARE,
        START,
        PAUSE,
        COMPLETE,
        STOP,
        ERROR;

    }

    /**
     * On every connectivity broadcast, if no network is available, NetworkErrorRunnable is posted
     * after 3000 ms. The static accessors give that runnable access to lastNetworkTime.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        public final WhiteBoardPlaybackFragment owner = WhiteBoardPlaybackFragment.this;
        private long lastNetworkTime = 0L;

        public static long getLastNetworkTime(NetworkChangeReceiver receiver) {
            return receiver.lastNetworkTime;
        }

        public static void setLastNetworkTime(NetworkChangeReceiver receiver, long time) {
            receiver.lastNetworkTime = time;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!LoginChecker.isNetworkAvailable()) {
                uiHandler.postDelayed(new NetworkErrorRunnable(this), 3000L);
            }
        }
    }

    /**
     * Rebuilds the board for a seek target. It finds the latest operation and image at or before
     * the target, and replays the models after that operation.
     */
    public class PlaybackSyncThread extends Thread {
        private boolean running = true;
        private int positionMillis;

        public PlaybackSyncThread(int positionMillis) {
            this.positionMillis = positionMillis;
        }

        /**
         * Walks operationModels in order and stops at the first one later than the target. It
         * returns 1 when none qualifies.
         */
        private int findLastOperationIndex() {
            int lastOperationIndex = 1;
            for (DrawModel operationModel : operationModels) {
                int elapsedSeconds = getElapsedSeconds(operationModel.getTimestamp());
                if (elapsedSeconds <= positionMillis) {
                    lastOperationIndex = operationModel.getIndex();
                } else {
                    break;
                }
            }
            return lastOperationIndex;
        }

        /**
         * Same walk over imageModels; returns -1 when no image is at or before the target.
         */
        private int findLastImageIndex() {
            int lastImageIndex = -1;
            for (DrawModel imageModel : imageModels) {
                int elapsedSeconds = getElapsedSeconds(imageModel.getTimestamp());
                if (elapsedSeconds <= positionMillis) {
                    lastImageIndex = imageModel.getIndex();
                } else {
                    break;
                }
            }
            return lastImageIndex;
        }

        /**
         * Cleared to stop a sync early; run checks it between steps and inside both loops.
         */
        public void setRunning(boolean running) {
            this.running = running;
        }

        @Override
        public void run() {
            try {
                // Example: an operation at index 4 and an image at index 6 are both before the
                // target. processedCount becomes 4, image 6 is drawn, and replay then runs from
                // index 4.
                if (running) {
                    int lastImageIndex = findLastImageIndex();
                    int operationIndex = findLastOperationIndex();
                    // Queued draw messages are dropped before message 4 is posted, so stale
                    // drawing from before the seek cannot land after it.
                    cancelMessages();
                    messageHandler.sendEmptyMessage(4);
                    processedCount = operationIndex;
                    if (running) {
                        if (lastImageIndex >= 0) {
                            dispatchModel(allModels.get(lastImageIndex));
                        } else {
                            // With no image before the target, message 5 is posted instead.
                            messageHandler.sendEmptyMessage(5);
                        }
                    }
                    // only the latest text message per text id is replayed
                    Map<Object, Integer> textModelMap = new HashMap<Object, Integer>();
                    // Replay stops at the first model after the target. Images are skipped because
                    // only the latest one is shown, and text models are collected instead of
                    // dispatched.
                    for (int i = processedCount; i < allModels.size(); ++i) {
                        if (!running) {
                            break;
                        }
                        DrawModel currentModel = allModels.get(i);
                        if (getElapsedSeconds(currentModel.getTimestamp()) > positionMillis) {
                            break;
                        }
                        processedCount++;
                        int messageType = currentModel.getValue().getMessageType();
                        if (messageType == 2) {
                            continue;
                        }
                        if (messageType == 3) {
                            Object txtId = currentModel.getValue().getWbText().txt_id;
                            textModelMap.put(txtId, currentModel.getIndex());
                            continue;
                        }
                        dispatchModel(currentModel);
                    }
                    // The latest text for each txt_id is dispatched. Iterating a HashMap's values
                    // gives no set order, so texts are posted in no particular sequence.
                    for (Integer modelIndex : textModelMap.values()) {
                        if (!running) {
                            break;
                        }
                        DrawModel selectedModel = allModels.get(modelIndex);
                        dispatchModel(selectedModel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unless cancelled, refreshTask runs next on a new thread of its own, even after an
            // exception in the sync.
            if (running) {
                new Thread(refreshTask).start();
            }
        }
    }
}
