/*
 * Builds the small custom dialogs of the training flow. Each nested class has a static show method
 * that returns at once on a null context, inflates its own layout into an AlertDialog, wires a
 * click listener object to its buttons and shows the dialog. The listeners hold the dialog so they
 * can close it. NeedPayDialog also holds the helpers its listener calls after its button is
 * pressed.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;

import org.json.JSONObject;

public class DialogHelper {
    /**
     * Receives the choice from the option dialog; the shown click listener passes its stored flag
     * as the first value and 0 as the second.
     */
    public interface OptionSelectListener {
        void onOptionSelected(int tertiarySubjectId, int gradeId);
    }

    public static class OptionDialog {
        /**
         * button_flag reaches the listener unchanged as its first argument when the start button
         * is pressed; the close button only cancels.
         */
        public static void show(Context context, OptionSelectListener listener, int button_flag) {
            if (context == null) return;

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            View layout = LayoutInflater.from(context).inflate(R.layout.update_dialog_train_option, null);
            builder.setView(layout);

            // The dialog is created before the listeners so they can keep a reference to it and
            // close it.
            final AlertDialog dialog = builder.create();

            // 取消按钮
            Button cancelBtn = (Button) layout.findViewById(R.id.id_bt_close);
            cancelBtn.setOnClickListener(new CancelDialogListener(dialog));

            // 开始上课按钮
            Button commonTrainBtn = (Button) layout.findViewById(R.id.id_bt_start_lesson);
            commonTrainBtn.setOnClickListener(new OptionClickListener3(dialog, listener, button_flag));

            dialog.show();
        }
    }

    public static class ChargeDialog {
        /**
         * requiredAmount is parsed by the button's listener, not here, so a bad value only shows
         * up on click.
         */
        public static void show(Context context, String requiredAmount, final WhiteBoardExtraData extraData) {
            if (context == null) return;

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.update_dialog_recharge, null);
            builder.setView(layout);
            final AlertDialog dialog = builder.create();
            Button button = (Button) layout.findViewById(R.id.id_bt_go_recharge);
            button.setOnClickListener(new ChargeClickListener5(requiredAmount, dialog, extraData, context));
            dialog.show();

        }
    }

    /**
     * Information dialog whose only button dismisses it with no further action.
     */
    public static class TipDialog {
        public static void show(Context context) {
            if (context == null) return;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.update_dialog_query_info, null);
            builder.setView(layout);
            final AlertDialog dialog = builder.create();
            Button button = (Button) layout.findViewById(R.id.id_btn_close);
            button.setOnClickListener(new DismissOnlyListener(dialog));
            dialog.show();
        }
    }

    /**
     * Dialog whose button starts the registration screen through the application object and then
     * closes the dialog.
     */
    public static class ConfirmDialog {
        public static void show(Context context) {
            if (context == null) return;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.update_dialog_register, null);
            builder.setView(layout);
            final AlertDialog dialog = builder.create();
            Button button = (Button) layout.findViewById(R.id.id_bt_register);
            button.setOnClickListener(new RechargeClickListener(context, dialog));
            dialog.show();
        }
    }

    public static class NeedPayDialog {
        /**
         * action decides what the button does after closing: 1 opens consumption details from
         * data, 2 only logs, and any other value just closes.
         */
        public static void show(final Context context, final int action, final String data) {
            if (context == null) return;

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.update_dialog_need_pay, null);
            builder.setView(layout);
            final AlertDialog dialog = builder.create();
            Button button = (Button) layout.findViewById(R.id.need_pay_dialog_btn);
            button.setOnClickListener(new NeedPayActionListener(dialog, action, context, data));
            dialog.show();

        }

        /**
         * Expects data to be JSON with integer teacher_id and tutor_id; a parse error or a missing
         * key is caught and logged, and -1 in either id skips the screen. Example:
         * {"teacher_id":5,"tutor_id":-1} opens nothing.
         */
        static void gotoDetail(Context context, String data) {
            Logger.debug("ShowNeedPayDlg", "need goto detail");
            try {
                JSONObject json = new JSONObject(data);
                int teacherId = json.getInt("teacher_id");
                int tutorId = json.getInt("tutor_id");
                if (teacherId != -1 && tutorId != -1 && context != null) {
                    Intent intent = new Intent(context, ConsumptionDetailsActivity.class);
                    intent.putExtra("TEACHER_ID", teacherId);
                    intent.putExtra("TUTOR_ID", tutorId);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                Logger.debug("NeedPayDlg", "error,\t" + e);
            }
        }

        /**
         * Only writes a debug log; context and data are not read.
         */
        static void logDetailRequest(Context context, String data) {
            Logger.debug("ShowNeedPayDlg", "need goto detail");
        }
    }
}
