/*
 * Acts on the teacher dialog's two controls. The view action closes that dialog and, when the
 * controller asks for a refresh on error, shows a confirmation whose button reports a cancel. The
 * button action shows the recommend progress dialog, disables and relabels the button, and starts
 * a RecommendTeacherTask with the controller's grade and subject. The task's result goes to a
 * SmartRecommendResultListener that holds the same button and dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

class TeacherChangeListener implements TeacherDialogHelper.DialogActionListener {

    final RecommendResultHandler controller;

    TeacherChangeListener(RecommendResultHandler controller){
        this.controller = controller;
    }

    @Override
    public void onViewAction(AlertDialog dialog, View view) {
        dialog.dismiss();
        Logger.debug("ApplyTrainingUtil", "改变老师, flagIfShowNeedFressWhenError:" + this.controller.controller.needRefreshOnError);
        if (controller.controller.needRefreshOnError) {
            CommonDialog confirmDialog = new CommonDialog(this.controller.controller.context);
            confirmDialog.setTitle(this.controller.controller.context.getResources().getString(R.string.confirm_reselect));
            confirmDialog.setNegativeButton(this.controller.controller.context.getResources().getString(R.string.confirm_ok), new ChangeTeacherCancelListener(this));
            confirmDialog.createDialog().show();
        }
    }

    @Override
    public void onButtonAction(AlertDialog dialog, Button button) {
        Logger.debug("ApplyTrainingUtil", "推荐老师");
        this.controller.controller.showRecommendLoading();
        // Disabled until SmartRecommendResultListener re-enables it, so repeated taps cannot start
        // overlapping requests.
        button.setEnabled(false);
        button.setText(this.controller.controller.context.getResources().getString(R.string.smart_recommend_reselect));
        this.controller.controller.showRecommendLoading();
        new RecommendTeacherTask(this.controller.controller.context, this.controller.controller.grade, this.controller.controller.subject, -1, new SmartRecommendResultListener(this, button,
                dialog), false).execute(new Void[0]);
    }
}
