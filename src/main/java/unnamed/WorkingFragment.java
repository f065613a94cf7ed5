/*
 * Runs the whiteboard tools screen of a tutoring session. onActivityCreated binds views from the
 * host activity, wires the button listeners and replays state recorded earlier: the timer or
 * countdown, DTP mode, hint flag and question image. Session drawing calls for lines, text and
 * images go to the board views. Lines the user finishes locally, and TCP line completions, are
 * passed back to the host WhiteBoardBaseActivity. Panel, timer and input-tip updates check
 * viewReady, so calls made before binding only record state. checkIdleTimeout hides the panel
 * using lastActionTime and useLongTimeout, which the click listeners also write.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;
import com.obtezo.zuoyeshenqi.afanti.view.WhiteBoardImageView;
import com.obtezo.zuoyeshenqi.afanti.view.WhiteBoardTextView;
import com.obtezo.zuoyeshenqi.afanti.view.WhiteBoardView;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class WorkingFragment extends WhiteBoardFragment implements WhiteBoardView.ILineFinishedListener
{
    private static final int TIP_DELAY_MS = 5000;

    /**
     * Set by the first startTimer call even before the views exist, so onActivityCreated can still
     * show the elapsed clock.
     */
    private boolean timerStarted = false;

    /**
     * When true, refreshTimer shows the countdown instead of elapsed time, and it takes priority
     * over the timer. countdownSeconds stays -1 until startCountdown sets a limit.
     */
    private boolean countdownMode = false;
    int countdownSeconds = -1;

    /**
     * Bound to the looper of the thread that built the fragment. hintRunnable is one shared
     * instance, so onPause can remove every pending retry in one call.
     */
    private Handler handler;
    private Runnable hintRunnable;

    /**
     * refreshTimer subtracts this from System.currentTimeMillis, so the startMs given to
     * startTimer must use that same clock; countdownStart is taken from it directly.
     */
    private long startTime;
    private long countdownStart;
    /**
     * Read by checkIdleTimeout; updated by showPanel, onActivityCreated and the draw and panel
     * toggle clicks.
     */
    long lastActionTime;
    /**
     * Allows the 10 s idle timeout before the timer starts. Set in onActivityCreated; cleared by
     * the first idle hide or a hint tap.
     */
    boolean useLongTimeout;
    private boolean panelHidden;
    /**
     * False until onActivityCreated has bound every view. widthApplied makes the question-image
     * resize happen at most once.
     */
    private boolean viewReady = false;
    private boolean widthApplied = false;
    /**
     * Latest requested hint visibility, kept so the retry task and onActivityCreated can apply it
     * once the view exists.
     */
    boolean subjectHintHidden = false;
    private boolean dtpMode = false;

    /**
     * Stored by setOrigImage. origIsWeb makes drawImage load remotely instead of decoding a local
     * file path.
     */
    private String origImageUrl;
    private boolean origIsWeb;

    private RelativeLayout controlLayout;
    private RelativeLayout toolbarLayout;
    private TextView timerText;
    private ImageButton showPanelButton;
    private ImageButton cameraButton;
    ImageButton drawToggleButton;
    private ImageButton hintButton;
    private ImageView originalImage;
    private TextView titleText;
    private TextView inputTipView;
    private TextView cameraTipView;
    private TextView toolbarTipView;
    private TextView hintView;
    private RelativeLayout touchLayout;
    WhiteBoardView boardView;

    protected WhiteBoardImageView imageBoard;
    protected WhiteBoardTextView textBoard;

    public WorkingFragment() {
        handler = new Handler();
        hintRunnable = new DtpVisibilityTask(this);
        Logger.error("SIP", "workingfragment()=" + this);
    }

    private String ringerModeName(int ringMode) {
        String label;
        switch (ringMode) {
            case AudioManager.RINGER_MODE_NORMAL:
                label = "RINGER_MODE_NORMAL";
                break;
            case AudioManager.RINGER_MODE_SILENT:
                label = "RINGER_MODE_SILENT";
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                label = "RINGER_MODE_VIBRATE";
                break;
            default:
                label = "ringMode wrong";
                break;
        }
        return label;
    }

    /**
     * Drops the hours field when it is zero; for example 65,000 ms gives "01:05" and 3,725,000 ms
     * (3725 s) gives "1:02:05".
     */
    private String formatElapsed(long elapsed) {
        long secTotal = elapsed / 1000;
        long hours = secTotal / 3600;
        long minutes = (secTotal % 3600) / 60;
        long seconds = secTotal % 60;
        if (hours == 0) {
            return String.format("%02d:%02d", minutes, seconds);
        }
        return String.format("%d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Shown at most once per flag. The flag is set right after showing, so later checks fail. The
     * tip appears only with no question text and outside SubjectTutor sessions.
     */
    private void showCameraTip(String inputText) {
        boolean inputEmpty = TextUtils.isEmpty(inputText);
        boolean isSubject = type == WhiteBoardSocketModel.WhiteBoardType.SubjectTutor;
        PrefsManager prefs = PrefsManager.getInstance();
        boolean alreadyShown = prefs.getBoolean("is_show_camera_tip", false);
        if (inputEmpty && !isSubject && !alreadyShown) {
            cameraTipView.setVisibility(View.VISIBLE);
            PrefsManager.getInstance().setBoolean("is_show_camera_tip", true).commit();
        }
    }

    /**
     * The mirror of the camera tip: shown once, and only when question text is present. It is not
     * limited by session type.
     */
    private void showToolbarTip(String inputText) {
        boolean hasInput = !TextUtils.isEmpty(inputText);
        PrefsManager prefs = PrefsManager.getInstance();
        boolean alreadyShown = prefs.getBoolean("is_show_toolbar_tip", false);
        if (hasInput && !alreadyShown) {
            toolbarTipView.setVisibility(View.VISIBLE);
            PrefsManager.getInstance().setBoolean("is_show_toolbar_tip", true).commit();
        }
    }

    /**
     * Moves the voice-call stream volume one step and shows the system volume UI. Does nothing
     * while detached or when no audio service is returned.
     */
    private void adjustVolume(boolean raise) {
        if (getActivity() == null) {
            return;
        }
        AudioManager audioMgr = (AudioManager) getActivity().getSystemService(
                Context.AUDIO_SERVICE);
        if (audioMgr == null) {
            return;
        }
        int direction = raise ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
        audioMgr.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, direction,
                AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Hiding swaps the panel for the small show button. panelHidden then makes togglePanel reopen
     * the panel and stops checkIdleTimeout.
     */
    final void hidePanel() {
        if (viewReady) {
            showPanelButton.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.GONE);
            panelHidden = true;
        }
    }

    /**
     * Width is 0.618 of the board width, so a 1000 px board gives 618 px. Before layout both sizes
     * are 0, so the call is skipped and can be retried; after one success widthApplied blocks
     * repeats.
     */
    private void resizeOrigImageWidth() {
        int boardW = boardView.getWidth();
        int boardH = boardView.getHeight();
        if (boardW > 0 && boardH > 0 && !widthApplied) {
            ViewGroup.LayoutParams lp = originalImage.getLayoutParams();
            lp.width = (int) (boardW * 0.618);
            originalImage.setLayoutParams(lp);
            widthApplied = true;
        }
    }

    private boolean isRingerNotNormal() {
        AudioManager audioMgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int ringMode = audioMgr.getRingerMode();
        if (ringMode != AudioManager.RINGER_MODE_NORMAL) {
            return true;
        }
        return false;
    }

    private void restorePanel() {
        showPanel();
    }

    /**
     * A hidden panel is reopened. Otherwise the host handles dialog action 2, which requires the
     * host to be a WhiteBoardBaseActivity.
     */
    final void togglePanel() {
        if (panelHidden) {
            showPanel();
        } else {
            ((WhiteBoardBaseActivity) getActivity()).handleDialogAction(2);
        }
    }

    final void hideInputTip() {
        if (viewReady && inputTipView.getVisibility() == View.VISIBLE) {
            inputTipView.setVisibility(View.GONE);
        }
    }

    final void hideCameraTip() {
        if (viewReady && cameraTipView.getVisibility() == View.VISIBLE) {
            cameraTipView.setVisibility(View.GONE);
        }
    }

    final void hideToolbarTip() {
        if (viewReady && toolbarTipView.getVisibility() == View.VISIBLE) {
            toolbarTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Back does not leave the screen directly; it goes through the same panel toggle as the layout
     * button.
     */
    @Override
    public void onBackPressed() {
        Logger.error("SIP", "onBackPressed, workingfragment=" + this);
        togglePanel();
    }

    /**
     * Ignored in SubjectTutor sessions. The limit and start time are recorded before any view
     * work, so a countdown that starts before binding is shown by onActivityCreated. runOnUiThread
     * runs the task immediately when already on the UI thread and posts it otherwise.
     */
    public void startCountdown(int limitSeconds) {
        if (type != WhiteBoardSocketModel.WhiteBoardType.SubjectTutor) {
            countdownSeconds = limitSeconds;
            countdownMode = true;
            countdownStart = System.currentTimeMillis();
            if (viewReady) {
                WorkingFragment self = this;
                Runnable r = new ShowRemainingTimeTask(self);
                super.getActivity().runOnUiThread(r);
            }
        }
    }

    /**
     * Only the first call made while views are ready and an activity is attached posts
     * StartTimerTask. Later calls just move startTime, which resets the displayed elapsed time.
     */
    public void startTimer(long startMs) {
        if (type != WhiteBoardSocketModel.WhiteBoardType.SubjectTutor) {
            boolean notStarted = !timerStarted;
            boolean hasActivity = super.getActivity() != null;
            boolean readyAndFresh = notStarted && hasActivity && viewReady;
            if (readyAndFresh) {
                WorkingFragment self = this;
                Runnable r = new StartTimerTask(self);
                super.getActivity().runOnUiThread(r);
            }
            // Set even when nothing was posted, so a start that arrives before binding is still
            // picked up by onActivityCreated.
            timerStarted = true;
            startTime = startMs;
        }
    }

    public void drawImage(WhiteBoardSocketData.WBMessageImageDetail img) {
        drawImage(img, true);
    }

    /**
     * Remote images are served from the memory cache when possible and drawn synchronously;
     * otherwise they are loaded asynchronously. Local images are decoded from the file path on the
     * calling thread. Nothing happens while detached or before the image board is bound.
     */
    public void drawImage(WhiteBoardSocketData.WBMessageImageDetail img, boolean remote) {
        Logger.error("SIP", "drawImage workingfragment()=" + this + ", url=" + img.url +
                ", rect = " + img.rect);
        if (getActivity() == null || imageBoard == null) {
            return;
        }
        if (remote) {
            String cacheKey = BitmapUtil.getMemoryCacheKey(img.url, (ImageSize) null);
            if (!TextUtils.isEmpty(cacheKey)) {
                Bitmap cached = BitmapUtil.getFromMemoryCache(cacheKey);
                // A recycled bitmap can't be drawn, so it counts as a cache miss and the image is
                // loaded again.
                if (cached != null && !cached.isRecycled()) {
                    imageBoard.setImage(img, cached);
                    return;
                }
            }
            // RGB_565 stores two bytes per pixel without alpha, and ImageScaleType.NONE keeps the
            // source size. The result reaches the board through DrawImageListener, and a failed
            // load draws nothing.
            DisplayImageOptions opts = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.NONE)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageLoader.getInstance().loadImage(img.url, opts, new DrawImageListener(this, img));
        } else {
            // decodeFile returns null when the file can't be decoded, and that null is passed
            // straight to setImage.
            Bitmap local = BitmapFactory.decodeFile(img.url);
            imageBoard.setImage(img, local);
        }
    }

    /**
     * Lines that arrive before the board view is bound are dropped, not queued.
     */
    public void drawLine(WhiteBoardSocketData.WBMessageLineDetail line) {
        Logger.error("SIP", "drawline workingfragment()=" + this);
        if (boardView != null) {
            boardView.drawLine(line);
        }
    }

    /**
     * Text that arrives while detached or before the text board is bound is dropped.
     */
    public void drawText(WhiteBoardSocketData.WBMessageTextDetail txt) {
        Logger.error("SIP", "drawText workingfragment()=" + this);
        if (getActivity() == null || textBoard == null) {
            return;
        }
        textBoard.addText(txt);
    }

    public void setOrigImage(String url) {
        Logger.error("SIP", "@@@ setOrigImage, frgement=" + this + ", url = " + url);
        // The one-argument form always treats the URL as a web image.
        setOrigImage(url, true);
    }

    /**
     * Only records the source. drawOrigImage draws it, and onActivityCreated calls that, so the
     * URL must be set before then to appear when the screen is created.
     */
    public void setOrigImage(String url, boolean isWeb) {
        Logger.error("SIP", "@@@ setOrigImage#2, frgement=" + this + ", url = " + url + ", isWebImage=" + isWeb);
        origImageUrl = url;
        origIsWeb = isWeb;
    }

    /**
     * The flag is stored before the view check. A call made before binding schedules a retry every
     * second; each retry rereads subjectHintHidden, so the latest value wins. onPause cancels
     * pending retries.
     */
    public void setHintHidden(boolean hidden) {
        subjectHintHidden = hidden;
        if (hintView != null) {
            if (hidden) {
                hintView.setVisibility(View.GONE);
            } else {
                hintView.setVisibility(View.VISIBLE);
            }
        } else {
            // Views not bound yet; retry later
            handler.postDelayed(hintRunnable, 1000);
        }
    }

    public void refreshTimer() {
        boolean shouldRefresh = viewReady && type != WhiteBoardSocketModel.WhiteBoardType.SubjectTutor;
        if (!shouldRefresh) {
            return;
        }
        if (countdownMode) {
            long elapsed = System.currentTimeMillis() - countdownStart;
            // Adding 500 before the integer division rounds to the nearest second: a 60 s limit
            // with 12,300 ms elapsed gives (60000 − 12300 + 500) / 1000 = 48. The result is
            // clamped at 0 once time runs out.
            long remaining = (countdownSeconds * 1000 - elapsed + 500) / 1000;
            if (remaining < 0) remaining = 0;
            timerText.setText("您即将欠费，辅导还剩" + remaining + "秒");
            timerText.setTextColor(0xFFFFA080);
        } else if (timerStarted) {
            long delta = System.currentTimeMillis() - startTime;
            timerText.setText(formatElapsed(delta));
        } else {
            timerText.setText("未开始计时");
        }
    }

    // Hides the panel once it has been left untouched long enough
    public void checkIdleTimeout(long nowMs) {
        if (panelHidden) {
            return;
        }
        // Idle limit is 5 s, or 10 s while useLongTimeout is set and the timer has not started.
        // For example, 7 s idle before the timer starts keeps the panel; after the start it hides.
        int timeout = 5000;
        if (useLongTimeout) {
            if (!timerStarted) {
                timeout = 10000;
            }
        }
        long idleMs = nowMs - lastActionTime;
        if (idleMs >= timeout) {
            hidePanel();
            // After the first idle hide the long timeout is dropped, so every later idle period
            // uses 5 s.
            useLongTimeout = false;
            hideCameraTip();
            hideToolbarTip();
        }
    }

    /**
     * A line the user finished drawing locally is handed to the host activity for sending; the
     * host must be a WhiteBoardBaseActivity.
     */
    @Override
    public void onLineFinished(WhiteBoardSocketData.WBMessageLineDetail line) {
        Logger.error("SIP", "onLineFinished, workingfragment=" + this);
        ((WhiteBoardBaseActivity) super.getActivity()).sendLineDetail(line);
    }

    /**
     * The tip shows only while the timer has not started and question text exists; StartTimerTask
     * hides it when timing begins.
     */
    public void updateInputTip(String inputText) {
        boolean shouldUpdate = viewReady && type != WhiteBoardSocketModel.WhiteBoardType.SubjectTutor;
        if (!shouldUpdate) {
            return;
        }
        boolean noTimer = !timerStarted;
        boolean hasInput = !TextUtils.isEmpty(inputText);
        if (noTimer && hasInput) {
            inputTipView.setVisibility(View.VISIBLE);
        } else {
            hideInputTip();
        }
    }

    public void resizeIfVisible(boolean visible) {
        if (visible) {
            resizeOrigImageWidth();
        }
    }

    /**
     * Resetting lastActionTime restarts the idle period, so a freshly shown panel always gets its
     * full timeout.
     */
    public void showPanel() {
        if (viewReady) {
            lastActionTime = System.currentTimeMillis();
            showPanelButton.setVisibility(View.GONE);
            controlLayout.setVisibility(View.VISIBLE);
            toolbarLayout.setVisibility(View.VISIBLE);
            panelHidden = false;
        }
    }

    /**
     * Stored so onActivityCreated can apply the mode when the board view is not bound yet.
     */
    public void setDtpMode(boolean enabled) {
        dtpMode = enabled;
        if (boardView != null) {
            boardView.setDtpMode(dtpMode);
        }
    }

    /**
     * The layer's ConsumeTouchListener swallows touches while it is visible. INVISIBLE keeps its
     * layout space, but an invisible view no longer receives touches.
     */
    public void showTouchLayer() {
        touchLayout.setVisibility(View.VISIBLE);
    }

    public void hideTouchLayer() {
        touchLayout.setVisibility(View.INVISIBLE);
    }

    public void volumeUp() {
        adjustVolume(true);
    }

    public void volumeDown() {
        adjustVolume(false);
    }

    /**
     * Draws the stored question image in a rectangle from the top-left corner, 0.618 of the screen
     * width and the full screen height. A 1080 × 1920 screen gives about 667.4 × 1920. A null or
     * empty URL, or a detached fragment, draws nothing.
     */
    public void drawOrigImage() {
        Logger.error("SIP", "@@@ drawOrigImage, frgement=" + this +
                ", url = " + origImageUrl);
        if (origImageUrl == null || origImageUrl.length() <= 0 || getActivity() == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = getActivity().getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);
        float width = (float) (metrics.widthPixels * 0.618);
        float height = metrics.heightPixels;
        RectF r = new RectF(0.0F, 0.0F, width + 0.0F, height + 0.0F);
        Logger.error("SIP", "orig image rect=" + r);
        WhiteBoardSocketData.WBMessageImageDetail detail =
                new WhiteBoardSocketData.WBMessageImageDetail("QuestionImage", origImageUrl, r, 0.0F);
        drawImage(detail, origIsWeb);
    }

    /**
     * Clears drawn lines and text but leaves the image board; the views must already be bound.
     */
    public void clearBoards() {
        boardView.clear();
        textBoard.clear();
    }

    /**
     * A TCP line completion is answered by asking the host activity to send a heartbeat.
     */
    @Override
    public void notifyTcpLineFinished() {
        Logger.error("SIP", "notifyTcpLineFinished, workingfragment=" + this);
        ((WhiteBoardBaseActivity) super.getActivity()).sendHeartbeat();
    }

    @Override
    public void onShowPanelRequested() {
        restorePanel();
    }

    /**
     * Views are found in the activity's hierarchy, so this must run after the inflated layout is
     * attached. Every view is bound and every listener wired before viewReady is set. State
     * recorded earlier is then replayed: a running timer or countdown shows the panel, and the
     * tips are driven by the session's question text.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hintButton = (ImageButton) super.getActivity().findViewById(R.id.hint);
        showPanelButton = (ImageButton) super.getActivity().findViewById(R.id.show);
        cameraButton = (ImageButton) super.getActivity().findViewById(R.id.camera);
        drawToggleButton = (ImageButton) super.getActivity().findViewById(R.id.draw);
        controlLayout = (RelativeLayout) super.getActivity().findViewById(R.id.whiteboard_control_layout);
        toolbarLayout = (RelativeLayout) super.getActivity().findViewById(R.id.whiteboard_panel);
        timerText = (TextView) super.getActivity().findViewById(R.id.time_text);
        boardView = (WhiteBoardView) super.getActivity().findViewById(R.id.draw_board);
        originalImage = (ImageView) super.getActivity().findViewById(R.id.original_image);
        titleText = (TextView) super.getActivity().findViewById(R.id.title_text);
        imageBoard = (WhiteBoardImageView) super.getActivity().findViewById(R.id.image_board);
        textBoard = (WhiteBoardTextView) super.getActivity().findViewById(R.id.text_board);
        inputTipView = (TextView) super.getActivity().findViewById(R.id.input_tip);
        cameraTipView = (TextView) super.getActivity().findViewById(R.id.camera_tip);
        toolbarTipView = (TextView) super.getActivity().findViewById(R.id.toolpanel_tip);
        hintView = (TextView) super.getActivity().findViewById(R.id.hint_text);
        touchLayout = (RelativeLayout) super.getActivity().findViewById(R.id.touch_layer);
        touchLayout.setOnTouchListener(new ConsumeTouchListener(this));
        // Runs before viewReady is set, which is allowed because drawImage checks only the
        // activity and the image board, and the board is already bound.
        drawOrigImage();
        useLongTimeout = true;
        panelHidden = false;
        drawToggleButton.setSelected(true);
        WhiteBoardBaseActivity activity = (WhiteBoardBaseActivity) super.getActivity();
        titleText.setText(activity.getConnectInfo().tutorInfo.title);
        boardView.setILineFinishedListener(this);
        boardView.setDtpMode(dtpMode);
        hintButton.setOnClickListener(new ResetTipsClickListener(this));
        showPanelButton.setOnClickListener(new ShowPanelClickListener(this));
        drawToggleButton.setOnClickListener(new ToggleDrawClickListener(this));
        cameraButton.setOnClickListener(new OpenCameraClickListener(this));
        ((Button) super.getActivity().findViewById(R.id.layout)).setOnClickListener(new TogglePanelClickListener(this));
        // The idle period starts from binding, so the panel stays up for its first timeout.
        lastActionTime = System.currentTimeMillis();
        viewReady = true;
        if (timerStarted || countdownMode) {
            showPanel();
            refreshTimer();
        }
        String tipText = activity.getConnectInfo().tutorInfo.questionText;
        updateInputTip(tipText);
        showCameraTip(tipText);
        showToolbarTip(tipText);
        // The hint text is only ever visible in SubjectTutor sessions, and there only when the
        // stored flag does not hide it.
        boolean isSubject = type == WhiteBoardSocketModel.WhiteBoardType.SubjectTutor;
        if (isSubject) {
            if (subjectHintHidden) {
                hintView.setVisibility(View.GONE);
            } else {
                hintView.setVisibility(View.VISIBLE);
            }
        } else {
            hintView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated without attaching to the parent; the fragment framework adds the returned view
        // itself.
        return inflater.inflate(R.layout.whiteboardtools, parent, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception, including one from views that were never bound, is printed instead of
        // thrown, so destruction finishes.
        try {
            imageBoard.clearSilently();
            textBoard.clearSilently();
            boardView.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels pending hint retries so none runs while the fragment is paused.
        handler.removeCallbacks(hintRunnable);
    }
}
