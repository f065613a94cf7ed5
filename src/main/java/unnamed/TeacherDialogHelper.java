/*
 * Shows an AlertDialog built from a custom layout and, as a side effect, disables and restyles the
 * caller's button according to status. Clicks inside the dialog reach a DialogActionListener
 * through ButtonClickListener and ViewClickListener2. Nothing here dismisses the dialog, so
 * closing it is left to the listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;

public class TeacherDialogHelper {

    public static void showTeacherDialog(final Context context, int status,
                                         Teacher selectedTeacher, final Button button, final DialogActionListener listener) {
        // A null context, teacher or button aborts before any dialog is built; a null listener is
        // allowed and only makes the dialog's clicks do nothing.
        if(context == null || selectedTeacher == null || button == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.guide_alert_dialog_layout_new,null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        Button btnGuidePay = (Button) view.findViewById(R.id.guide_alert_dialog_pay);
        TextView tvTitle = (TextView) view.findViewById(R.id.guide_alert_dialog_title);
        TextView tvContent = (TextView) view.findViewById(R.id.guide_alert_dialog_content);
        ImageView ivImg = (ImageView) view.findViewById(R.id.guide_alert_dialog_img);
        TextView close = (TextView) view.findViewById(R.id.guide_alert_dialog_jump);

        // status 2: the teacher already has this student
        if(2 == status) {
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.btn_orange);
            button.setTextColor(Color.parseColor("#FFFFFF"));
            button.setText(context.getString(R.string.send_ask_text_result_students));
        }else {
            // Any status other than 2 greys out the caller's button, swaps the dialog image and
            // title, and hides the content text.
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.btn_gray);
            button.setTextColor(Color.parseColor("#969DA6"));
            button.setText(context.getString(R.string.send_ask_text_result_not_students));
            ivImg.setImageResource(R.drawable.qualification_alert);
            tvTitle.setText(context.getResources().getString(R.string.dialog_result_students_not_exist));
            tvContent.setVisibility(View.GONE);
        }

        // The pay button passes itself, not the caller's button, as the Button given to
        // onButtonAction.
        btnGuidePay.setOnClickListener(new ButtonClickListener(listener , dialog , btnGuidePay));
        close.setOnClickListener(new ViewClickListener2(listener , dialog));

        dialog.show();

    }


    /**
     * Callback for clicks inside the dialog; each method also receives the dialog that is being
     * shown.
     */
    public interface DialogActionListener{
        void onButtonAction(AlertDialog dialog, Button button);
        void onViewAction(AlertDialog dialog, View view);
    }

}
