/*
 * Reacts to the result of the training status request for a TeacherRecommendController. A failed
 * request hides the loading dialog and shows a toast. A finished request is ignored if the loading
 * dialog was already dismissed. Otherwise the error code picks the next step: open the whiteboard,
 * show a register, tip, need-pay or pay dialog, open the charge page, or show the controller's
 * error dialog; codes 203 and 204 lead to the teacher dialog or a recommendation. It reads the
 * controller's fields directly and passes itself to its follow-up listeners.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersSubActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

import org.json.JSONException;
import org.json.JSONObject;

class RecommendResultHandler implements TrainingStatusTask.TrainingStatusCallback {

    final TeacherRecommendController controller;

    RecommendResultHandler(TeacherRecommendController controller) {
        this.controller = controller;
    }

    /**
     * Opens the wise-recommend screen through the controller; AutoRecommendListener also calls it
     * when the prompt is accepted.
     */
    final void forwardWiseRecommend(int status, String tip) {
        controller.openWiseRecommend(status, tip);
    }

    /**
     * prompt is JSON; a missing amount key gives a price of 0, and a parse error only prints the
     * stack trace, so no dialog is shown.
     */
    private void handleAmountPrompt(String prompt) {
        try {
            JSONObject promptJson = new JSONObject(prompt);
            int priceReal = promptJson.has("amount") ? promptJson.getInt("amount") : 0;
            DialogCreators.PayDialogCreator payDialogCreator = new DialogCreators.PayDialogCreator(this.controller.context);
            // The context is checked against three activity types, and each match is cast to the
            // pay result and notifier interfaces, so a matching activity must implement both or
            // the cast throws; any other context gets a dialog with neither set.
            if (controller.context instanceof MainActivity) {
                MainActivity activity = (MainActivity) controller.context;
                payDialogCreator.setPayResultHandler((PayCallback2) activity);
                payDialogCreator.setNotifier((Trackable) activity);
            }
            if (controller.context instanceof TeachersSubActivity) {
                TeachersSubActivity activity = (TeachersSubActivity) controller.context;
                payDialogCreator.setPayResultHandler((PayCallback2) activity);
                payDialogCreator.setNotifier((Trackable) activity);
            }
            if (controller.context instanceof TeacherInfoActivity) {
                TeacherInfoActivity activity = (TeacherInfoActivity) this.controller.context;
                payDialogCreator.setPayResultHandler((PayCallback2) activity);
                payDialogCreator.setNotifier((Trackable) activity);
            }
            // The same amount is set as both payment prices.
            payDialogCreator.setWechatPrice(priceReal);
            payDialogCreator.setAlipayPrice(priceReal);
            payDialogCreator.show();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    private void showTeacherDialog(int status) {
        // The TeacherChangeListener is built on this handler, so the teacher dialog's controls
        // reach back to the controller.
        TeacherDialogHelper.showTeacherDialog(this.controller.context, status, this.controller.teacher, this.controller.button, new TeacherChangeListener(this));
    }

    @Override
    public void onStatus(int status) {
        this.controller.hideLoading();
        // Status 0 picks the no-network text and any other value the system error text; the 0
        // passed as the duration is Toast.LENGTH_SHORT.
        String reason = status == 0 ? "没有网络啦" : "系统错误";
        Toast.makeText(this.controller.context, reason, 0).show();
    }

    @Override
    public void onSuccess(int errorStatus, String statusInfo, WhiteBoardConnectInfo connectInfo) {
        Logger.debug("ApplyTrainingUtil", "errorStatus:" + errorStatus);
        // teacherDismissed is set whenever the loading dialog is dismissed and cleared only in
        // showLoading, so a result that arrives after the user closed the loading dialog is
        // dropped.
        if (this.controller.teacherDismissed) {
            Logger.debug("ApplyTrainingUtil", "check train pre teacher has canceled...");
            return;
        }
        this.controller.hideLoading();
        // 0 means success: the callback is told the flow finished, then the whiteboard screen
        // opens with the connect info.
        if (errorStatus == 0) {
            this.controller.notifyFinished();
            Bundle bundle = new Bundle();
            bundle.putParcelable("connectInfo", connectInfo);
            Intent intent = new Intent();
            intent.setClass(this.controller.context, WhiteBoardActivity.class);
            intent.putExtras(bundle);
            this.controller.context.startActivity(intent);
            return;
        }
        if (errorStatus == 201) {
            DialogHelper.ConfirmDialog.show(this.controller.context);
            return;
        } else if (errorStatus == 202) {
            ToastUtil2.showShort("余额不足，请充值！");
            this.controller.openChargePage(this.controller.requestType);
            return;
        } else if (errorStatus != 203 && errorStatus != 204) {
            if (errorStatus == 205) {
                Logger.debug("ApplyTrainingUtil", "有未扣费记录, " + statusInfo);
                DialogHelper.NeedPayDialog.show(this.controller.context, 1, statusInfo);
                return;
            } else if (errorStatus == 211) {
                DialogHelper.TipDialog.show(this.controller.context);
                return;
            } else if (errorStatus == 212) {
                handleAmountPrompt(statusInfo);
                return;
            } else if (errorStatus >= 300 && errorStatus <= 306) {
                this.controller.showErrorDialog(statusInfo, errorStatus);
                return;
            } else {
                Toast.makeText(this.controller.context, "服务器未知错误" + errorStatus, 0).show();
                return;
            }
        } else {
            int type;
            // 204 becomes dialog status 2 and 203 becomes 3; this type goes to the teacher dialog
            // and the prompt, while the raw code goes to the recommend screen.
            if (errorStatus == 204) {
                type = 2;
            } else {
                type = 3;
            }

            // Only entry type 1 gets the recommendation paths; every other entry type shows the
            // teacher dialog.
            if (this.controller.entryType != 1) {
                showTeacherDialog(type);
                return;
            }

            // The prompt appears until the user answers it once, because its listener stores false
            // under this key. After that, the auto-recommend setting, which defaults to true,
            // chooses between the recommend screen and the teacher dialog.
            if (PrefsManager.getInstance().getBoolean("SHOW_AUTO_RECOMMAND_DIALOG", true)) {
                AutoRecommendDialog autoRecommendDialog = new AutoRecommendDialog(this.controller.context);
                autoRecommendDialog.setStatus(type);
                // The teacher's name becomes the title only when it is neither null nor empty.
                if (!TextUtils.isEmpty(this.controller.teacher.getUserName())) {
                    autoRecommendDialog.setTitle(this.controller.teacher.getUserName());
                }
                autoRecommendDialog.setListener(new AutoRecommendListener(this, errorStatus, statusInfo, type));
                autoRecommendDialog.show();
            } else if (PrefsManager.getInstance().getBoolean("SETTING_AUTO_RECOMMAND", true)) {
                forwardWiseRecommend(errorStatus, statusInfo);
            } else {
                showTeacherDialog(type);
                return;
            }
        }
    }
}
