/*
 * Collects answer feedback as at most one of four reason buttons plus optional free text. The
 * submit button is enabled while either input is present. FeedbackSubmitter reads the options and
 * text through this activity as its data source and reports back as its listener. On success the
 * inputs are locked, and the returned string goes back to the caller under "FEEDBACK_INFO" before
 * the screen closes. A tap outside the text field hides the keyboard.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.CounterTextWatcher2;
import unnamed.FeedbackSubmitter;
import unnamed.ViewTouchUtils;

public class AnswerFeedbackActivity extends BackActionBarActivity implements FeedbackSubmitter.FeedbackDataSource, FeedbackSubmitter.FeedbackListener
{

    public static final int REQUEST_CODE = 1;
    private TextView statusView;
    private Button submitButton;
    private Button reasonButton1, reasonButton2, reasonButton3, reasonButton4;
    private EditText feedbackEditText;
    /**
     * Keyed by each reason button's view id; each state holds whether it is selected and the
     * option id given when bindViews fills the map.
     */
    private HashMap<Integer, OptionState> optionStates = new HashMap<Integer, OptionState>(4);
    private FeedbackSubmitter presenter;
    /**
     * Screen position of the text field, filled in bindViews and used to test whether a touch
     * lands inside it.
     */
    private int[] editLocation = new int[2];
    /**
     * Submit stays enabled unless both this and noOptionSelected are true.
     */
    private boolean textEmpty = true;
    private boolean noOptionSelected = true;

    private void bindViews()
    {
        hideActionBar();
        TextView title = (TextView) findViewById(R.id.action_bar_title_text);
        title.setText("答案反馈");
        statusView = (TextView) findViewById(R.id.feedback_limit_status);
        feedbackEditText = (EditText) findViewById(R.id.feedback_reason_input);
        feedbackEditText.addTextChangedListener(new CounterTextWatcher2(this));
        submitButton = (Button) findViewById(R.id.feedback_submit_button);
        reasonButton1 = (Button) findViewById(R.id.feedback_reason1_button);
        reasonButton2 = (Button) findViewById(R.id.feedback_reason2_button);
        reasonButton3 = (Button) findViewById(R.id.feedback_reason3_button);
        reasonButton4 = (Button) findViewById(R.id.feedback_reason4_button);
        setStatusBarHoldView(findViewById(R.id.feedback_container));

        feedbackEditText.getLocationOnScreen(editLocation);

        optionStates.put(R.id.feedback_reason1_button, new OptionState(false, 5));
        optionStates.put(R.id.feedback_reason2_button, new OptionState(false, 2));
        optionStates.put(R.id.feedback_reason3_button, new OptionState(false, 6));
        optionStates.put(R.id.feedback_reason4_button, new OptionState(false, 7));
    }

    private void updateSubmitButtonState()
    {
        // For example, empty text with one option selected gives true and false, so the button is
        // enabled.
        submitButton.setEnabled(!(textEmpty & noOptionSelected));
    }


    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean result;
        // A press outside the text field's rectangle hides the soft keyboard and consumes the
        // event; every other event gets the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN &&
                !ViewTouchUtils.isPointInRect(editLocation,
                        feedbackEditText.getWidth(),
                        feedbackEditText.getHeight(), event)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(feedbackEditText.getWindowToken(), 0);
            result = true;
        }
        else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * These static helpers let code outside the class read the status view, set the empty-text
     * flag and refresh the submit button.
     */
    public static TextView getStatusView(AnswerFeedbackActivity activity)
    {
        return activity.statusView;
    }

    public static boolean setTextEmpty(AnswerFeedbackActivity activity, boolean empty)
    {
        activity.textEmpty = empty;
        return activity.textEmpty;
    }

    public static void refreshSubmitState(AnswerFeedbackActivity activity)
    {
        activity.updateSubmitButtonState();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_feedback;
    }

    public static class OptionState
    {
        public boolean selected = false;
        public int optionId;

        public OptionState(boolean selected, int optionId)
        {
            this.selected = selected;
            this.optionId = optionId;
        }
    }

    @Override
    public HashMap<Integer, OptionState> getOptionStates()
    {
        return optionStates;
    }

    @Override
    public CharSequence getFeedbackText()
    {
        return feedbackEditText.getText();
    }

    /**
     * Locks every input before returning the result, so nothing can change while the screen
     * closes.
     */
    @Override
    public void onSubmitSuccess(String reation)
    {
        submitButton.setText("已反馈");
        reasonButton1.setEnabled(false);
        reasonButton2.setEnabled(false);
        reasonButton3.setEnabled(false);
        reasonButton4.setEnabled(false);
        feedbackEditText.setEnabled(false);

        setResult(RESULT_OK, new Intent().putExtra("FEEDBACK_INFO", reation));
        finish();
    }

    @Override
    public void onSubmitFailed(String reason)
    {

    }

    /**
     * Keeps at most one reason selected. Any other selected button is reset to the gray style,
     * then the tapped one is toggled. For example, with reason 1 selected, tapping reason 3
     * selects only reason 3, and tapping it again leaves none selected. v must be one of the four
     * mapped buttons, or the lookup below returns null.
     */
    public void onSelectItem(View v)
    {
        Set<Map.Entry<Integer, OptionState>> pairs = optionStates.entrySet();
        for (Map.Entry<Integer, OptionState> entry : pairs) {
            OptionState state1 = entry.getValue();
            if (state1.selected && entry.getKey() != v.getId()) {
                View b = findViewById(entry.getKey());
                ((Button) b).setTextColor(getResources().getColor(R.color.text_gray2));
                b.setBackgroundResource(R.drawable.radius_button_background_white);
                state1.selected = !state1.selected;
            }
        }
        OptionState state = optionStates.get(v.getId());
        state.selected = !state.selected;

        if (state.selected) {
            ((Button) v).setTextColor(getResources().getColor(R.color.answerfeedback_button_selected_color));
            v.setBackgroundResource(R.drawable.back_corner_answerfeedback_selected);
        }
        else {
            ((Button) v).setTextColor(getResources().getColor(R.color.text_gray2));
            v.setBackgroundResource(R.drawable.radius_button_background_white);
        }

        // The same state object is stored again under the same id.
        optionStates.put(v.getId(), state);
        pairs = optionStates.entrySet();
        // Remains true only if no entry is selected; once a selected entry is seen, later entries
        // are no longer checked.
        boolean gray = true;
        for (Map.Entry<Integer, OptionState> pair : pairs) {
            if (gray) {
                gray &= !pair.getValue().selected;
            }
        }
        noOptionSelected = gray;
        updateSubmitButtonState();
    }

    public void onSumbitFeedback(View v)
    {
        // The "image_search_id" extra must be a numeric string, because Long.valueOf throws
        // NumberFormatException for null or non-numeric text.
        long searchId = Long.valueOf(getIntent().getStringExtra("image_search_id"));
        String questionId = getIntent().getStringExtra("answer_id");
        presenter.submitFeedback(searchId, questionId);
    }

    public void onBack(View v)
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStatusBarDark();
        // This activity is passed three times to the submitter, and it is created before
        // bindViews.
        presenter = new FeedbackSubmitter(this, this, this);
        bindViews();

    }
}
