/*
 * Runs a request for a training session with one teacher and shares its state with the listeners
 * in this package. requestTeacher checks the login, then either shows the option dialog or goes
 * straight to onOptionSelected, which shows a loading dialog and starts a TrainingStatusTask whose
 * result goes to a RecommendResultHandler. Two progress dialogs have dismiss listeners that set
 * flags, which the result handlers check to drop late replies. Results reach the caller through
 * RecommendCallback.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.WiseRecomActivtiy;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

public class TeacherRecommendController implements DialogHelper.OptionSelectListener{
    /**
     * Set by the loading dialog's dismiss listener and cleared in showLoading;
     * RecommendResultHandler ignores results while it is true.
     */
    boolean teacherDismissed = false;
    /**
     * Plays the same role for the recommend progress dialog and is checked by
     * SmartRecommendResultListener.
     */
    boolean smartDismissed = false;
    /**
     * Created during field initialisation, so status results go to a handler bound to this
     * controller.
     */
    private TrainingStatusTask.TrainingStatusCallback connectCallback = new RecommendResultHandler(this);
    Context context;
    Button button;
    /**
     * Compared with 1 by RecommendResultHandler to decide whether codes 203 and 204 lead to a
     * recommendation.
     */
    int entryType;
    String grade;
    String subject;
    /**
     * Read by TeacherChangeListener to decide whether closing the teacher dialog asks for
     * confirmation.
     */
    boolean needRefreshOnError = false;
    /**
     * Saved by requestTeacher and reused by the retry listeners and the charge page.
     */
    int requestType;
    Teacher teacher;
    private RecommendCallback callback;
    private WhiteBoardExtraData extraData;
    private ProgressDialog loadingDialog;
    private ProgressDialog recommendDialog;
    /**
     * Static, so it holds the teacher name from the most recently built controller, shared by
     * every instance.
     */
    public static  String teacherName;
    Trackable activityCallback;

    /**
     * teacher must not be null, since its name is read at the end; context is used for the
     * dialogs, strings and started screens.
     */
    public TeacherRecommendController(Context context, int entryType, Button button, Teacher teacher, WhiteBoardExtraData wbData,
            String grade, String subject, boolean needFresh, RecommendCallback callback) {
        this.entryType = entryType;
        this.context = context;
        this.button = button;
        this.teacher = teacher;
        this.extraData = wbData;
        this.needRefreshOnError = needFresh;
        this.callback = callback;
        this.grade = grade;
        this.subject = subject;
        // Both progress dialogs are built once here and reused. Only outside touches are blocked,
        // so the back key can still dismiss them and fire their dismiss listeners.
        this.loadingDialog = new ProgressDialog(context);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(context.getString(R.string.train_getting));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnDismissListener(new TeacherDismissListener(this));
        this.recommendDialog = new ProgressDialog(context);
        recommendDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        recommendDialog.setMessage(context.getString(R.string.train_searching));
        recommendDialog.setCanceledOnTouchOutside(false);
        recommendDialog.setOnDismissListener(new SmartDismissListener(this));
        teacherName = teacher.getUserName();

    }

    private void showLoading() {
        // The flag is cleared before showing, so the result of this new request is not dropped.
        teacherDismissed = false;
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    final void notifyTeacherSelected(int id) {
        if (this.callback != null) {
            this.callback.onTeacherSelected(this.teacher, id);
        }
    }

    /**
     * The context must be an Activity or the cast throws; the result comes back to that activity
     * under request code 1000.
     */
    void openWiseRecommend(int status, String message) {
        Intent intent = new Intent(this.context, WiseRecomActivtiy.class);
        intent.putExtra("status", status);
        intent.putExtra("tip", message);
        intent.putExtra("subject", this.subject);
        intent.putExtra("grade", this.grade);
        ((Activity) this.context).startActivityForResult(intent, 1000);
    }

    void showErrorDialog(String info, int code) {
        // A null or empty info shows no dialog at all.
        if (!TextUtils.isEmpty(info)) {
            CommonDialog dialog = new CommonDialog(this.context);
            dialog.setTitle(info);
            // Within the 300 to 306 range passed by RecommendResultHandler, codes 302, 303 and 305
            // get change-teacher and confirm buttons, while 300, 301, 304 and 306 get charge and
            // change-teacher buttons.
            if (code != 300 && code != 301 && code != 304 && code != 306) {
                dialog.setNegativeButton(this.context.getResources().getString(R.string.change_teacher), new RetryWithCodeListener(this, code));
                dialog.setPositiveButton(this.context.getResources().getString(R.string.confirm_info), new NoopDismissListener(this));
            } else {
                dialog.setNegativeButton(this.context.getResources().getString(R.string.charge), new RechargeCardsListener(this));
                dialog.setPositiveButton(this.context.getResources().getString(R.string.change_teacher), new RetryWithStatusListener(this, code));
            }
            dialog.createDialog().show();
        }
    }

    final void hideLoading() {
        if (this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    final void openChargePage(int type) {
        // Maps the request type to a static pay state on ChargeActivity: type 1 sets 4 and type 3
        // sets 2, for example. Any other type leaves the previous state unchanged.
        switch (type) {
            case 1:
                ChargeActivity.sPayState = 4;
                break;
            case 2:
                ChargeActivity.sPayState = 3;
                break;
            case 3:
                ChargeActivity.sPayState = 2;
                break;
            case 4:
                ChargeActivity.sPayState = 5;
                break;
            default:
                break;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("wbExtraData", this.extraData);
        Intent intent = new Intent(this.context, ChargeActivity.class);
        intent.putExtras(bundle);
        this.context.startActivity(intent);
    }

    final void showRecommendLoading() {
        // Cleared before showing, so the reply to this new recommendation is not dropped.
        smartDismissed = false;
        if (!this.recommendDialog.isShowing()) {
            this.recommendDialog.show();
        }
    }

    final void hideRecommendLoading() {
        if (this.recommendDialog.isShowing()) {
            this.recommendDialog.dismiss();
        }
    }

    final void notifyCancelled() {
        if (this.callback != null) {
            this.callback.onCancelled();
        }
    }

    final void notifyFinished() {
        if (this.callback != null) {
            this.callback.onFinished();
        }
    }

    @Override
    public void onOptionSelected(int subject, int grade) {
        showLoading();
        new TrainingStatusTask(this.context, this.teacher, this.extraData, subject, grade, this.connectCallback).execute(new Void[0]);
    }

    public void requestTeacher(Trackable callback, int type, int subject) {
        this.requestType = type;
        // Nothing happens if the account check fails.
        if (ObtezoUtils.checkAccountLogin(this.context)) {
            // Network type 2 skips the option dialog and starts the request at once; any other
            // type asks the user first.
            if (LoginChecker.getNetworkType(this.context) != 2) {
                DialogHelper.OptionDialog.show(this.context, this, type);
            } else {
                onOptionSelected(type, subject);
            }
        }
    }

    public interface RecommendCallback {
        void onCancelled();

        void onFinished();

        void onTeacherSelected(Teacher teacher, int id);
    }
}
