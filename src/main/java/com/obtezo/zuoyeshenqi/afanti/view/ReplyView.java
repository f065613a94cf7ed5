/*
 * Runs a reply box that switches between a collapsed one-line bar and an expanded bar. The
 * expanded bar takes text, one attached picture path or one recorded audio clip. The reply target
 * is held twice: in the default fields set by setReplyTarget, and in the current fields that
 * prepareReply overrides for one reply until resetReplyState copies the defaults back. submit
 * checks the content and login on the UI thread and captures everything into a SubmitTask run on
 * its own thread; that task stores the response in responseBody and signals ReplySubmitHandler
 * with MSG_SUBMIT_RESULT. The host Activity must forward onActivityResult for picked pictures to
 * arrive.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.adapter.ReplyViewAdapter;
import com.obtezo.zuoyeshenqi.afanti.audio.AudioManager;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.io.File;

import unnamed.CommonDialog;
import unnamed.ConnectionManager;
import unnamed.ImageSelector;
import unnamed.ReplyCancelConfirmListener;
import unnamed.ReplyDiscardConfirmListener;
import unnamed.ReplyStartClickListener;
import unnamed.ReplySubmitHandler;
import unnamed.ReplyToggleClickListener;
import unnamed.ToastUtil2;

/**
 * 回复输入框（问题详情、讨论板和对话页共用）。
 * <p>
 * 收起时只显示一行提示，展开后可输入文字、附一张图片（拍照或相册，经 CameraActivity 处理后从
 * onActivityResult 回来）或录一段语音，发送时在后台调用 ConnectionManager.sendComment，
 * 结果由 ReplySubmitHandler 处理。
 * </p>
 * 回复对象：setReplyTarget/prepareReply 传 int 时是回复某个用户（对话），传 long 时是回复某条评论，
 * 为 0 时直接回复帖子。setReplyTarget 定下默认对象，prepareReply 只对下一条回复有效。
 */
public class ReplyView extends LinearLayout implements ReplyViewAdapter.AudioReadyListener {

    /**
     * onSubmitStart fires in submit, before the worker thread starts.
     */
    public interface ReplyListener {
        void onSubmitStart();

        void onSubmitSuccess(long replyId);

        void onSubmitFinished();
    }

    /**
     * ReplySubmitHandler 处理的消息
     */
    public static final int MSG_SUBMIT_RESULT = 5355046;

    private final Activity activity;
    private final ReplySubmitHandler handler;
    private ReplyListener listener;
    /**
     * Written by SubmitTask on its worker thread just before MSG_SUBMIT_RESULT is sent, and read
     * through getResponseBody.
     */
    private String responseBody;

    private View collapsedBar;
    private View replyBar;
    private LinearLayout contentLayout;
    private ListView audioList;
    private TextView hintView;
    private EditText inputField;
    private Button audioButton;
    private Button pictureButton;
    private Button sendButton;
    private ReplyViewAdapter adapter;

    /**
     * 已附上的图片路径
     */
    private String pendingReply;
    /**
     * Non-null while a recorded clip is attached; together with pendingReply and the text, it
     * decides isReplyEmpty.
     */
    private AudioManager audioManager;
    /**
     * Text saved by pause and put back by expandReply, but only into an empty field.
     */
    private String draft;
    /**
     * True from submit until setSubmitting(false). While it is true, submit returns at once and
     * resetReplyState leaves input disabled.
     */
    private boolean submitting;
    private String defaultHint;

    /**
     * Defaults restored by resetReplyState; the fields from postId on are what the next send uses.
     */
    private long defaultPostId;
    private int defaultUserId;
    private long defaultCommentId;
    private boolean defaultAudioSupported = true;
    private long postId;
    private int userId;
    private long commentId;
    private boolean audioSupported = true;

    public ReplyView(Context context) {
        this(context, null);
    }

    public ReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The context must be an Activity; any other context fails this cast.
        activity = (Activity) context;
        handler = new ReplySubmitHandler(this);
        LayoutInflater.from(context).inflate(R.layout.view_reply, this, true);
        initViews();
    }

    private void initViews() {
        collapsedBar = findViewById(R.id.reply_collapsed_bar);
        replyBar = findViewById(R.id.reply_bar);
        contentLayout = (LinearLayout) findViewById(R.id.reply_content);
        audioList = (ListView) findViewById(R.id.reply_audio_list);
        hintView = (TextView) findViewById(R.id.reply_hint);
        inputField = (EditText) findViewById(R.id.reply_input);
        audioButton = (Button) findViewById(R.id.reply_audio);
        pictureButton = (Button) findViewById(R.id.reply_picture);
        sendButton = (Button) findViewById(R.id.reply_send);
        Button collapseButton = (Button) findViewById(R.id.reply_collapse);
        defaultHint = getResources().getString(R.string.core_reply_hint);

        adapter = new ReplyViewAdapter(activity, contentLayout, audioList, this);
        audioList.setAdapter(adapter);

        // One listener serves both the hint line and the collapse button.
        ReplyToggleClickListener toggle = new ReplyToggleClickListener(this);
        hintView.setOnClickListener(toggle);
        collapseButton.setOnClickListener(toggle);
        pictureButton.setOnClickListener(new ReplyStartClickListener(this));
        audioButton.setOnClickListener(new AudioClickListener(this));
        sendButton.setOnClickListener(new SendClickListener(this));
    }

    public void setOnSendListener(ReplyListener listener) {
        this.listener = listener;
    }

    /**
     * 默认回复某个用户（对话）；userId 为 0 时直接回复帖子。
     */
    public void setReplyTarget(long postId, int userId, boolean audioSupported) {
        // Chosen when the second argument is an int. setReplyTarget(7L, 42, true) targets user 42
        // with comment 0, while a long such as 42L picks the comment overload instead.
        setDefaultTarget(postId, userId, 0L, audioSupported);
    }

    /**
     * 默认回复某条评论；commentId 为 0 时直接回复帖子。
     */
    public void setReplyTarget(long postId, long commentId, boolean audioSupported) {
        setDefaultTarget(postId, 0, commentId, audioSupported);
    }

    /**
     * Same as the int overload of setReplyTarget.
     */
    public void setPostReplyTarget(long postId, int userId, boolean audioSupported) {
        setReplyTarget(postId, userId, audioSupported);
    }

    private void setDefaultTarget(long postId, int userId, long commentId, boolean audioSupported) {
        defaultPostId = postId;
        defaultUserId = userId;
        defaultCommentId = commentId;
        defaultAudioSupported = audioSupported;
        setTarget(postId, userId, commentId, audioSupported);
    }

    private void setTarget(long postId, int userId, long commentId, boolean audioSupported) {
        this.postId = postId;
        this.userId = userId;
        this.commentId = commentId;
        this.audioSupported = audioSupported;
        // The audio button follows each target, so a prepareReply without audio hides it until the
        // defaults come back.
        audioButton.setVisibility(audioSupported ? VISIBLE : GONE);
    }

    /**
     * 下一条回复给某个用户，并展开输入框。
     */
    public void prepareReply(long postId, int userId, boolean audioSupported) {
        // Leaves the default fields untouched, so the override lasts only until resetReplyState.
        setTarget(postId, userId, 0L, audioSupported);
        expandReply(this);
    }

    /**
     * 下一条回复给某条评论，并展开输入框。
     */
    public void prepareReply(long postId, long commentId, boolean audioSupported) {
        setTarget(postId, 0, commentId, audioSupported);
        expandReply(this);
    }

    public void setEditTextHint(String hint) {
        inputField.setHint(hint);
        // Sets both the expanded field and the collapsed line; resetReplyState puts defaultHint
        // back in both.
        hintView.setHint(hint);
    }

    public void enableInput() {
        setInputEnabled(true);
    }

    private void setInputEnabled(boolean enabled) {
        inputField.setEnabled(enabled);
        sendButton.setEnabled(enabled);
        pictureButton.setEnabled(enabled);
        audioButton.setEnabled(enabled);
    }

    public boolean isExpanded() {
        // Expanded means the reply bar is visible, which expandReply and collapse toggle.
        return replyBar.getVisibility() == VISIBLE;
    }

    public boolean isReplyEmpty() {
        // Whitespace-only text counts as empty, so "  " with no picture and no audio is still
        // empty.
        return TextUtils.isEmpty(inputField.getText().toString().trim()) && pendingReply == null
                && audioManager == null;
    }

    /**
     * 收起输入框。附了图片或语音时问一下是否放弃。
     */
    public void hideInput() {
        hideKeyboard();
        // Asks only when a picture or audio is attached; the box collapses right after the dialog
        // is shown either way.
        if (pendingReply != null || audioManager != null) {
            CommonDialog dialog = new CommonDialog(activity);
            dialog.setTitle(getResources().getString(R.string.core_reply_discard));
            dialog.setNegativeButton(getResources().getString(R.string.core_reply_discard_ok), new ReplyDiscardConfirmListener(this));
            dialog.setPositiveButton(getResources().getString(R.string.core_reply_discard_cancel), new ReplyCancelConfirmListener(this));
            dialog.createDialog().show();
        }
        collapse();
    }

    /**
     * 离开页面时：暂停播放，把没发出的文字存为草稿。
     */
    public void pause() {
        adapter.resumeCurrent();
        String text = inputField.getText().toString();
        // Empty text is stored as null, so expandReply has nothing to restore.
        draft = TextUtils.isEmpty(text) ? null : text;
    }

    /**
     * 清空已输入的内容（文字、图片、语音），回到未录音状态。
     */
    public void resetInput() {
        inputField.setText("");
        draft = null;
        // Also sets the picture button back to its plain label.
        setPendingContent(this, null);
        audioManager = null;
        // Redraws the audio list only when it is not already in PREPARE.
        if (adapter.getViewType() != ReplyViewAdapter.ViewType.PREPARE) {
            adapter.setViewType(ReplyViewAdapter.ViewType.PREPARE);
            adapter.notifyDataSetChanged();
        }
        setInputEnabled(true);
    }

    public void reset() {
        // resetInput clears the content; resetReplyState then collapses and returns to the default
        // target.
        resetInput();
        resetReplyState(this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * 图片处理完（CameraActivity 经 ProcessPictureActivity 返回 COMPRESSED_PATH）后附到回复上。
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful REQUEST_FAVORITE result with data is handled; a missing or empty
        // COMPRESSED_PATH leaves the reply unchanged.
        if (requestCode != ImageSelector.REQUEST_FAVORITE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String path = data.getStringExtra("COMPRESSED_PATH");
        if (!TextUtils.isEmpty(path)) {
            setPendingContent(this, path);
            startReply(this);
        }
    }

    /**
     * 语音录好并确认上传：附上语音直接发送。
     */
    @Override
    public void onAudioReady(AudioManager manager) {
        // Set before submit so that isReplyEmpty sees content and the clip's path and length go
        // out with the reply.
        audioManager = manager;
        ReplyViewAdapter.showContentOf(adapter);
        submit();
    }

    private void showAudioPanel() {
        hideKeyboard();
        // Swaps the text area for the audio list; collapse and expandReply swap them back.
        contentLayout.setVisibility(GONE);
        audioList.setVisibility(VISIBLE);
    }

    private void submit() {
        // Checks run in order: a send already in flight, then nothing to send (with a toast), then
        // login. Any failure returns before state changes.
        if (submitting) {
            return;
        }
        if (isReplyEmpty()) {
            ToastUtil2.showShort(getResources().getString(R.string.core_reply_empty));
            return;
        }
        if (!ObtezoUtils.checkAccountLogin(activity)) {
            return;
        }
        // Marked and locked before the thread starts, so a second tap cannot start another send.
        submitting = true;
        setInputEnabled(false);
        hideKeyboard();
        if (listener != null) {
            listener.onSubmitStart();
        }
        // Values are read here on the UI thread and handed to the task, so edits after this point
        // do not change the sent reply. The text is trimmed, so " hi " becomes "hi", and
        // audioSeconds is 0 when no clip is attached.
        String picture = pendingReply;
        String audioPath = audioManager == null ? null : audioManager.getCachedAudioPath();
        int audioSeconds = audioManager == null ? 0 : audioManager.getDurationSeconds();
        new Thread(new SubmitTask(this, postId, userId, commentId, inputField.getText().toString().trim(),
                picture, audioPath, audioSeconds), "ReplySubmit").start();
    }

    private void collapse() {
        replyBar.setVisibility(GONE);
        collapsedBar.setVisibility(VISIBLE);
        // Resets the panels so the next expand starts on the text area.
        audioList.setVisibility(GONE);
        contentLayout.setVisibility(VISIBLE);
    }

    private void hideKeyboard() {
        if (inputField.hasFocus()) {
            inputField.clearFocus();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }

    // Static accessors used by the listener classes

    public static Activity getActivity(ReplyView view) {
        return view.activity;
    }

    public static ReplyListener getListener(ReplyView view) {
        return view.listener;
    }

    public static String getResponseBody(ReplyView view) {
        return view.responseBody;
    }

    public static EditText getInputField(ReplyView view) {
        return view.inputField;
    }

    public static ReplyViewAdapter getAdapter(ReplyView view) {
        return view.adapter;
    }

    public static View getReplyBar(ReplyView view) {
        return view.replyBar;
    }

    public static View getCollapsedBar(ReplyView view) {
        return view.collapsedBar;
    }

    /**
     * 选图片用的对话框布局（拍照、相册、取消）。
     */
    public static int getPickerLayoutId(ReplyView view) {
        // Returns the same layout for every view; the argument is not read.
        return R.layout.dialog_image_picker;
    }

    public static String getPendingReply(ReplyView view) {
        return view.pendingReply;
    }

    public static void setPendingContent(ReplyView view, String picturePath) {
        view.pendingReply = picturePath;
        // The button label shows whether a picture is attached.
        view.pictureButton.setText(picturePath != null ? R.string.core_reply_picture_added : R.string.core_reply_picture);
    }

    public static void setSubmitting(ReplyView view, boolean submitting) {
        view.submitting = submitting;
        // Only clearing the flag touches the UI; setting it leaves input as it is, since submit
        // has already disabled it.
        if (!submitting) {
            view.setInputEnabled(true);
        }
    }

    /**
     * 草稿是没发出的文字和附图；设为 null 时两者都清掉。
     */
    public static void setDraft(ReplyView view, String draft) {
        view.draft = draft;
        // A null draft empties the field rather than leaving old text.
        view.inputField.setText(draft == null ? "" : draft);
        if (draft == null) {
            setPendingContent(view, null);
        }
    }

    public static AudioManager getAudioManager(ReplyView view) {
        return view.audioManager;
    }

    public static void setAudioManager(ReplyView view, AudioManager manager) {
        // Only stores the clip; no view changes.
        view.audioManager = manager;
    }

    /**
     * 展开输入框，恢复草稿，弹出键盘。
     */
    public static void expandReply(ReplyView view) {
        view.collapsedBar.setVisibility(GONE);
        view.replyBar.setVisibility(VISIBLE);
        view.audioList.setVisibility(GONE);
        view.contentLayout.setVisibility(VISIBLE);
        // Restores the draft only into an empty field, so typed text is never overwritten, and
        // moves the cursor to its end.
        if (view.draft != null && view.inputField.getText().length() == 0) {
            view.inputField.setText(view.draft);
            view.inputField.setSelection(view.draft.length());
        }
        // The field takes focus before showSoftInput, which targets this field.
        view.inputField.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view.inputField, 0);
        }
    }

    /**
     * 附上图片后继续编辑这条回复。
     */
    public static void startReply(ReplyView view) {
        // Does exactly what expandReply does.
        expandReply(view);
    }

    /**
     * 发送结束或放弃后：收起，回到默认回复对象。
     */
    public static void resetReplyState(ReplyView view) {
        view.hideKeyboard();
        view.collapse();
        // Undoes any prepareReply override.
        view.setTarget(view.defaultPostId, view.defaultUserId, view.defaultCommentId, view.defaultAudioSupported);
        view.inputField.setHint(view.defaultHint);
        view.hintView.setHint(view.defaultHint);
        // During a send, input stays disabled until setSubmitting(false).
        if (!view.submitting) {
            view.setInputEnabled(true);
        }
    }

    static class AudioClickListener implements OnClickListener {
        final ReplyView view;

        AudioClickListener(ReplyView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // A failed login check leaves the recorder panel closed.
            if (ObtezoUtils.checkAccountLogin(view.activity)) {
                view.showAudioPanel();
            }
        }
    }

    static class SendClickListener implements OnClickListener {
        final ReplyView view;

        SendClickListener(ReplyView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // All checks live in submit.
            view.submit();
        }
    }

    /**
     * 在后台提交，结果交给 ReplySubmitHandler。
     */
    static class SubmitTask implements Runnable {
        final ReplyView view;
        final long postId;
        final int userId;
        final long commentId;
        final String text;
        final String picturePath;
        final String audioPath;
        final int audioSeconds;

        SubmitTask(ReplyView view, long postId, int userId, long commentId, String text,
                   String picturePath, String audioPath, int audioSeconds) {
            this.view = view;
            this.postId = postId;
            this.userId = userId;
            this.commentId = commentId;
            this.text = text;
            this.picturePath = picturePath;
            this.audioPath = audioPath;
            this.audioSeconds = audioSeconds;
        }

        @Override
        public void run() {
            // A missing picture sends an empty image name, while a missing clip sends a null audio
            // name.
            String imageName = picturePath == null ? "" : new File(picturePath).getName();
            String audioName = audioPath == null ? null : new File(audioPath).getName();
            // Blocks this worker thread until sendComment returns; the result replaces any earlier
            // responseBody.
            view.responseBody = ConnectionManager.getInstance().sendComment(picturePath, imageName, postId, userId,
                    commentId, text, UserInfo.getInstance().getInstallId(), audioSeconds, audioPath, audioName);
            // Only a message id is sent; the handler reads the result through responseBody.
            view.handler.sendEmptyMessage(MSG_SUBMIT_RESULT);
        }
    }
}
