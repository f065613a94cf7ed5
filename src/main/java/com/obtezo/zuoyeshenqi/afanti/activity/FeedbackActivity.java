/*
 * Hosts a text form that sends either general feedback or a complaint, depending on the
 * "intent_what" extra read in onCreate. The listener classes wired in setListeners call back into
 * this activity's private state and methods through the public static bridges. Each submit path
 * first runs the network check. On success it starts a background worker, shows a thank-you toast
 * and closes the screen at once, without waiting for the worker's result. The submit button stays
 * disabled while the text is empty. The text watcher updates it, and onCreate sets it once at the
 * end.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.BackgroundExecutor;
import unnamed.FeedbackHideKeyboardListener;
import unnamed.FeedbackPrefixRunnable;
import unnamed.FeedbackSubmitClickListener;
import unnamed.FeedbackSubmitThread;
import unnamed.FeedbackTextWatcher;
import unnamed.FeedbackUploadThread;
import unnamed.LoginChecker;

public class FeedbackActivity extends BackActionBarActivity {
    /**
     * Values of the "intent_what" extra. TYPE_FEEDBACK is also the default when the extra is
     * absent.
     */
    public static final int TYPE_FEEDBACK = 1;
    public static final int TYPE_COMPLAINT = 2;
    public static final int TYPE_FEEDBACK_EXTRA = 3;

    private EditText contentEdit;
    private Button submitButton;
    private LinearLayout contactLayout;
    private TextView actionText;
    /**
     * -1 when the starting intent carries no "record_id" extra.
     */
    private int recordId;

    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    /**
     * These public static bridges let the listener and worker classes reach private fields and
     * methods that they could not call directly.
     */
    public static EditText getContentEdit(FeedbackActivity activity) {
        return activity.contentEdit;
    }

    public static int getType(FeedbackActivity activity) {
        return activity.type;
    }

    public static void callSubmitFeedbackAsync(FeedbackActivity activity) {
        activity.submitFeedbackAsync();
    }

    public static void callSubmitFeedbackText(FeedbackActivity activity) {
        activity.submitFeedbackText();
    }

    public static void callSubmitComplaint(FeedbackActivity activity) {
        activity.submitComplaint();
    }

    public static void callUpdateSubmitState(FeedbackActivity activity) {
        activity.updateSubmitState();
    }

    public static int getRecordId(FeedbackActivity activity) {
        return activity.recordId;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        this.type = intent.getIntExtra("intent_what", 1);
        this.recordId = intent.getIntExtra("record_id", -1);
    }

    private void initViews() {
        this.contentEdit = (EditText) findViewById(R.id.feedbackEditText);
        this.submitButton = (Button) findViewById(R.id.submitButton);
        this.contactLayout = (LinearLayout) findViewById(R.id.contactLayout);
        this.actionText = (TextView) findViewById(R.id.actionText);
    }

    private void setListeners() {
        this.submitButton.setOnClickListener(new FeedbackSubmitClickListener(this));
        this.contentEdit.addTextChangedListener(new FeedbackTextWatcher(this));
        this.actionText.setOnClickListener(new FeedbackHideKeyboardListener(this));
    }

    /**
     * The toast and finish run right after the thread starts, so the user is thanked whatever the
     * upload's outcome. When the check returns false, nothing else happens here and the form stays
     * open.
     */
    private void submitFeedbackAsync() {
        if (LoginChecker.checkNetworkOrToast()) {
            new FeedbackSubmitThread(this).start();
            Toast.makeText(this, "非常感谢您的宝贵意见！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void submitComplaint() {
        if (LoginChecker.checkNetworkOrToast()) {
            // Unlike the other two submit paths, this one hands its work to BackgroundExecutor
            // instead of starting its own thread.
            BackgroundExecutor.execute(new FeedbackPrefixRunnable(this));
            Toast.makeText(this, "非常感谢您的宝贵意见！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void submitFeedbackText() {
        if (LoginChecker.checkNetworkOrToast()) {
            new FeedbackUploadThread(this).start();
            Toast.makeText(this, "提交成功,感谢您的反馈.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void updateSubmitState() {
        // Only null or empty text disables the button. Whitespace counts as content, so typing "
        // " enables it.
        if (this.contentEdit.getText() == null || this.contentEdit.getText().toString().equals("")) {
            this.submitButton.setEnabled(false);
        } else {
            this.submitButton.setEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read and views looked up before the switch, because it uses both type and
        // contentEdit/contactLayout.
        readIntentExtras();
        initViews();

        // Any other type value keeps the layout's default title, hint and contact-row visibility.
        switch (this.type) {
            case TYPE_FEEDBACK:
                setTitle("反馈");
                this.contactLayout.setVisibility(View.VISIBLE);
                break;
            case TYPE_COMPLAINT:
                setTitle("投诉");
                this.contentEdit.setHint("哪里用得不爽,快点告诉我,小神龙给你做主!");
                this.contactLayout.setVisibility(View.GONE);
                break;
            case TYPE_FEEDBACK_EXTRA:
                setTitle("反馈");
                this.contactLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        setListeners();
        // The text watcher fires only on changes, so this call sets the initial disabled state for
        // the empty field.
        updateSubmitState();
    }

}
