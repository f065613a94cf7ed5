/*
 * Builds and shows a dialog for reporting a question, reply, post or user with one of five
 * reasons, then submits the chosen reason in the background. Construction inflates the layout,
 * gathers the five option rows, checkboxes and texts into parallel lists, and wires listeners
 * before the AlertDialog is created. At most one box stays checked: every row or box click runs
 * onOptionSelected, which records that option's text in reportContent and unchecks the rest.
 * Submit needs a checked box, and cancel and dismiss both uncheck everything. Showing goes through
 * the account login check, except for show.
 */
package unnamed;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ReportPlayerDialog implements View.OnClickListener
{

    private static final String TAG = "ViewReportPlayerListener *** ";

    /**
     * Report kinds. reportType picks the title and option texts in bindViews, and the user
     * constructor fixes it to TYPE_USER.
     */
    public static final int TYPE_QUESTION = 1;
    public static final int TYPE_REPLY = 2;
    public static final int TYPE_POST = 4;
    public static final int TYPE_USER = 5;
    private BackActionBarActivity activity;
    private int reportType;
    /**
     * targetId and replyId are sent with the report. For TYPE_POST a replyId of -1 means the post
     * itself and any other value means a reply; the user constructor leaves replyId at 0.
     */
    private long targetId;
    private long replyId;

    /**
     * Text of the option last chosen through onOptionSelected. It is null until the first choice,
     * and clearSelections does not reset it.
     */
    private String reportContent;
    private android.app.Dialog dialog;
    /**
     * The three lists are index-aligned: index i holds the row, checkbox and text of option i+1.
     * Both onOptionSelected and bindListeners rely on that alignment.
     */
    private List<LinearLayout> optionLayouts;

    private List<CheckBox> optionCheckBoxes;
    private List<TextView> optionTexts;
    private View dialogView;
    private TextView submitButton;
    private LinearLayout optionLayout1;
    private TextView optionText1;
    private CheckBox optionCheckBox1;
    private LinearLayout optionLayout2;
    private TextView optionText2;
    private CheckBox optionCheckBox2;
    private LinearLayout optionLayout3;
    private TextView optionText3;
    private CheckBox optionCheckBox3;
    private LinearLayout optionLayout4;
    private TextView optionText4;
    private CheckBox optionCheckBox4;
    private LinearLayout optionLayout5;
    private TextView optionText5;
    private CheckBox optionCheckBox5;
    private TextView titleText;
    private User reportedUser;

    /**
     * The dialog is created eagerly, so the layout is inflated and bound even if it is never
     * shown.
     */
    public ReportPlayerDialog(BackActionBarActivity activity, long targetId, long replyId, int reportType)
    {
        this.activity = activity;
        this.reportType = reportType;
        this.targetId = targetId;
        this.replyId = replyId;
        dialog = createDialog();
    }

    /**
     * reportedUser may be null; the title then uses a generic label and the report carries user id
     * 0.
     */
    public ReportPlayerDialog(BackActionBarActivity activity, long targetId, User reportedUser)
    {
        this.activity = activity;
        this.targetId = targetId;
        this.reportedUser = reportedUser;
        this.reportType = TYPE_USER;

        dialog = createDialog();
    }

    private void bindClickListener(View view)
    {
        view.setOnClickListener(new OptionClickListener4(this));
    }

    /**
     * Matches the clicked view against each checkbox by view id. Example: a click on the third box
     * sets reportContent to the third text and unchecks boxes 1, 2, 4 and 5. The matched box keeps
     * whatever state the click gave it, so tapping an already checked box leaves it unchecked
     * while reportContent keeps its text; hasSelection then returns false and submit is refused.
     */
    final void onOptionSelected(View clickedView)
    {
        for (int i = 0; i < optionCheckBoxes.size(); i++)
        {
            if (clickedView.getId() == optionCheckBoxes.get(i).getId())
            {
                reportContent = optionTexts.get(i).getText().toString();
                Logger.warn(TAG, "report content is: " + reportContent);
            }
            else
            { //只能一个被选中
                optionCheckBoxes.get(i).setChecked(false);
            }
        }
    }


    /**
     * Order matters: dialogView must be inflated before bindViews looks up its children, and
     * bindViews must fill the lists before bindListeners iterates them.
     */
    private Dialog createDialog()
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);

        dialogView = activity.getLayoutInflater().inflate(R.layout.report_view, null);

        bindViews();
        bindListeners();
        builder.setView(dialogView);
        android.app.Dialog dialog = builder.create();
        dialog.setOnCancelListener(new CancelDialogListener2(this));
        return dialog;
    }

    private void bindViews()
    {
        Logger.warn(TAG, "reply id " + replyId);

        // layout
        optionLayout1 = (LinearLayout) dialogView.findViewById(R.id.option1_layout);
        optionLayout2 = (LinearLayout) dialogView.findViewById(R.id.option2_layout);
        optionLayout3 = (LinearLayout) dialogView.findViewById(R.id.option3_layout);
        optionLayout4 = (LinearLayout) dialogView.findViewById(R.id.option4_layout);
        optionLayout5 = (LinearLayout) dialogView.findViewById(R.id.option5_layout);

        optionLayouts = new ArrayList<>();
        optionLayouts.add(optionLayout1);
        optionLayouts.add(optionLayout2);
        optionLayouts.add(optionLayout3);
        optionLayouts.add(optionLayout4);
        optionLayouts.add(optionLayout5);

        //title
        titleText = (TextView) dialogView.findViewById(R.id.title);

        //checkbox
        optionCheckBox1 = (CheckBox) dialogView.findViewById(R.id.option1_checkbox);
        optionCheckBox2 = (CheckBox) dialogView.findViewById(R.id.option2_checkbox);
        optionCheckBox3 = (CheckBox) dialogView.findViewById(R.id.option3_checkbox);
        optionCheckBox4 = (CheckBox) dialogView.findViewById(R.id.option4_checkbox);
        optionCheckBox5 = (CheckBox) dialogView.findViewById(R.id.option5_checkbox);

        optionCheckBoxes = new ArrayList<>();
        optionCheckBoxes.add(optionCheckBox1);
        optionCheckBoxes.add(optionCheckBox2);
        optionCheckBoxes.add(optionCheckBox3);
        optionCheckBoxes.add(optionCheckBox4);
        optionCheckBoxes.add(optionCheckBox5);

        //textview
        optionText1 = (TextView) dialogView.findViewById(R.id.option1_text);
        optionText2 = (TextView) dialogView.findViewById(R.id.option2_text);
        optionText3 = (TextView) dialogView.findViewById(R.id.option3_text);
        optionText4 = (TextView) dialogView.findViewById(R.id.option4_text);
        optionText5 = (TextView) dialogView.findViewById(R.id.option5_text);
        //option5 在举报帖子时隐藏
        optionLayout5 = (LinearLayout) dialogView.findViewById(R.id.option5_layout);

        // Options 1 to 3 keep their layout texts; only the title and options 4 and 5 vary by type.
        // An unknown reportType leaves the title and all option texts as the layout has them.
        if (reportType == TYPE_QUESTION)
        {
            titleText.setText("举  报  题  目");
            optionText4.setText(activity.getResources().getString(R.string.report_question_content_option));
            optionText5.setText(activity.getResources().getString(R.string.report_question_analysis_option));
        }
        else if (reportType == TYPE_REPLY)
        {
            titleText.setText("举  报  回  复");
            optionText4.setText(activity.getResources().getString(R.string.report_post_reply_content_option));
            optionText5.setText(activity.getResources().getString(R.string.report_post_reply_option));
        }
        else if (reportType == TYPE_POST)
        {
            if (-1 == replyId)
            {
                titleText.setText("举  报  帖  子");
            }
            else
            {
                titleText.setText("举  报  回  复");
            }

            // Posts offer only four reasons, so row 5 is hidden and option 5's text is left as in
            // the layout.
            optionLayout5.setVisibility(View.GONE);
            optionText4.setText(activity.getResources().getString(R.string.report_post_main_option));

        }
        else if (reportType == TYPE_USER)
        {
            // Falls back to a generic label when no User was given.
            titleText.setText("举报" + (reportedUser == null ? "用户" : reportedUser.getUserName()));
            optionText4.setText(activity.getResources().getString(R.string.report_post_reply_content_option));
            optionText5.setText(activity.getResources().getString(R.string.report_post_reply_option));
        }

        // The list holds view references, so the texts set above are what onOptionSelected reads.
        optionTexts = new ArrayList<>();
        optionTexts.add(optionText1);
        optionTexts.add(optionText2);
        optionTexts.add(optionText3);
        optionTexts.add(optionText4);
        optionTexts.add(optionText5);

        // submit button
        submitButton = (TextView) dialogView.findViewById(R.id.submit_btn);
    }

    private void bindListeners()
    {
        // i pairs each row with the checkbox at the same index.
        int i = 0;
        for (LinearLayout layout : optionLayouts)
        {
            final CheckBox checkBox = optionCheckBoxes.get(i++);
            layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    // A row tap always leaves its box checked before onOptionSelected clears the
                    // others, unlike a direct tap on the box, which toggles it.
                    checkBox.setChecked(true);
                    onOptionSelected(checkBox);
                }
            });
        }

        for (CheckBox checkBox : optionCheckBoxes)
        {
            bindClickListener(checkBox);
        }

        submitButton.setOnClickListener(new SubmitClickListener4(this));
    }


    /**
     * Scans all boxes without stopping early and returns true when at least one is checked.
     */
    final boolean hasSelection()
    {
        boolean hasSelection = false;

        for (CheckBox checkBox : optionCheckBoxes)
        {
            if (checkBox.isChecked())
            {
                hasSelection = true;
            }
        }

        return hasSelection;
    }

    /**
     * Does nothing unless the dialog is showing. Otherwise it unchecks the boxes and then
     * dismisses; reportContent is left intact for a task that has already started.
     */
    final void dismissDialog()
    {
        if (dialog != null && dialog.isShowing())
        {
            clearSelections();
            dialog.dismiss();
        }
    }

    final void clearSelections()
    {
        for (CheckBox checkBox : optionCheckBoxes)
        {
            checkBox.setChecked(false);
        }
    }

    /**
     * show skips the login check; onReportRequested, showIfLoggedIn and onClick all go through
     * ObtezoUtils.checkAccountLogin first.
     */
    public void show()
    {
        dialog.show();
    }

    public void onReportRequested()
    {
        showIfLoggedIn();
    }

    public void showIfLoggedIn()
    {
        // Shows the dialog only when the login check returns true.
        if (ObtezoUtils.checkAccountLogin(activity))
        {
            this.show();
        }
    }

    //------------------------------------------- implements onClickListener

    @Override
    public void onClick(View clickedView)
    {
        showIfLoggedIn();
    }

    //----------------------------------------- inner classes ----------

    class SubmitReportTask extends AsyncTask
    {
        /**
         * Runs on the background thread and ignores its argument strings. It sends the outer
         * reportContent, targetId, replyId and the reported user's id (0 when no User was given)
         * through ConnectionManager.reportComment, and the returned string goes on to showResult.
         */
        protected String submitReport(String... strings)
        {
            Logger.debug(TAG, "report content is " + reportContent);

            String result = ConnectionManager
                    .getInstance()
                    .reportComment(targetId, replyId
                            , reportedUser == null ? 0 : reportedUser.getUserId()
                            , reportContent);

            return result;
        }


        /**
         * Runs on the UI thread via onPostExecute. A null result shows the failure toast.
         * Otherwise the result is parsed as a JSON array whose first element StatusDecoder turns
         * into a status: 0 gives the success toast and any other value the failure toast. A JSON
         * parse error is only printed, with no toast.
         */
        protected void showResult(String result)
        {
            Logger.warn(TAG, "result " + result);

            super.onPostExecute(result);
            if (result == null)
            {
                ToastUtil2.showShort(LeshangxueApplication.getInstance().getResources().getString(R.string.post_report_failed));
            }
            else
            {
                try
                {
                    JSONArray jsonArray = new JSONArray(result);
                    if (StatusDecoder.getStatus(jsonArray.getString(0)) == 0)
                    {
                        ToastUtil2.showShort(LeshangxueApplication.getInstance().getResources().getString(R.string.post_report_ok));
                    }
                    else
                    {
                        ToastUtil2.showShort(LeshangxueApplication.getInstance().getResources().getString(R.string.post_report_failed));
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            // The cast works because SubmitClickListener4 passes a String[] as the whole varargs
            // array.
            return submitReport((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o)
        {
            showResult((String) o);
        }
    }

}
