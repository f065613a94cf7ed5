/*
 * Builds and shows the profile-editing dialogs for nickname, real name, QQ number, gender,
 * identity, grade, birthday and invite code, each inflated into a fresh Dialog on the activity.
 * The package-level listener classes are attached to each dialog's buttons and grids; they write
 * selections into this object's package-private fields (sexIndex, identityIndex, gradeIndex,
 * birthYear and the like) and call back into checkName, isValidQq, startLoading and dismissDialog.
 * A confirm handler typically starts the spinner and reports the value through
 * ProfileEditListener, while the cancel handlers call dismissDialog. Only the most recently shown
 * dialog and its loading view are kept, so dismissDialog acts on the latest one.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 完善资料需要弹框，这个类里面是所有弹框
 *
 */
public class ProfileEditDialogs {
    /**
     * Callbacks that receive the value a dialog's confirm handler accepted: text fields arrive as
     * strings, identity and grade as the chosen entry of IDENTITIES or GRADES, and the birthday as
     * a Date.
     */
    public interface ProfileEditListener{
        void onRealNameChanged(String realName);
        void onNicknameChanged(String nickname);
        void onGenderChanged(String gender);
        void onQqChanged(String qq);
        void onIdentityChanged(String identity);
        void onGradeChanged(String grade);
        void onBirthdaySelected(Date birthday);
        void onInviteCodeChanged(String inviteCode);
    }

    private BackActionBarActivity activity;
    /**
     * Package-private so the listener classes can call it directly; it may be null, and confirm
     * handlers such as NicknameConfirmListener check for that before calling it.
     */
    ProfileEditListener listener;
    /**
     * Replaced by every show method, so only the newest dialog is tracked; dismissDialog sets it
     * back to null after closing.
     */
    private Dialog dialog;
    /**
     * Spinner image from the current dialog's layout, looked up anew in each show method so
     * startLoading and dismissDialog act on the dialog on screen.
     */
    private ImageView loadingView;
    /**
     * Created once in the constructor and reused by every dialog's spinner.
     */
    private RotateAnimation loadingAnimation;
    /**
     * Bounds on the trimmed name length used by checkName; with a maximum of 10, an 11-character
     * name is rejected.
     */
    private int minNameLength = 1;
    private int maxNameLength = 10;

    public ProfileEditDialogs(BackActionBarActivity activity, ProfileEditListener listener) {
        this.activity = activity;
        this.listener = listener;

        // One full turn about the view's own center (pivot 0.5, 0.5 relative to itself), 500 ms
        // per cycle, repeating without end since -1 is Animation.INFINITE, at constant speed
        // because of the linear interpolator.
        loadingAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setDuration(500);
        loadingAnimation.setRepeatCount(-1);
        loadingAnimation.setInterpolator(new LinearInterpolator());
    }

    /**
     * Validates the trimmed name: null or blank text, and any length above maxNameLength, each
     * show a long toast and return false. Length counts Java chars after trimming, so "  Tom  " is
     * checked as "Tom" with length 3.
     */
    final boolean checkName(EditText nameInput) {
        if (nameInput.getText() != null) {
            String name = nameInput.getText().toString().trim();
            // Blank input skips the length checks and falls through to the empty-name toast at the
            // end.
            if (!name.equals("")) {
                int len = name.length();
                Logger.debug("NEW_UESR_NAME", " new name's length:" + len);
                if (len < minNameLength) {
                    Toast.makeText(activity, "您输入的长度太短了~", Toast.LENGTH_LONG).show();
                    return false;
                }
                if (len > maxNameLength) {
                    Toast.makeText(activity, "您输入的名字太长了~最多是" + maxNameLength + "个字", Toast.LENGTH_LONG).show();
                    return false;
                }
                Logger.debug("NEW_UESR_NAME", name);
                return true;
            }
        }
        Toast.makeText(activity, "输入的名字不能是空的啊", Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Accepts only trimmed text of 5 to 11 digits; String.matches requires the whole string to
     * match, so "12345" passes while "1234" and "12a45" fail. No toast is shown here;
     * QqConfirmListener handles the false case.
     */
    final boolean isValidQq(EditText qqText) {
        String qq = qqText.getText().toString().trim();
        if (TextUtils.isEmpty(qq)) {
            return false;
        } else {
            if (qq.matches("\\d{5,11}")) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * Single-field dialog whose confirm button goes to NicknameConfirmListener, which validates
     * with checkName before reporting the trimmed text.
     */
    public void showNicknameDialog() {
        dialog = new Dialog(activity, R.style.step4_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_common_dialog, null);
        loadingView = (ImageView) view.findViewById(R.id.ivDialogLoading);

        TextView title = (TextView) view.findViewById(R.id.tvDialogTitle);
        title.setText("修改你喜欢的昵称");

        final EditText input = (EditText) view.findViewById(R.id.etvDialogInput);
        // The field starts empty with the current user name only as a hint, so confirming without
        // typing sends empty text and checkName rejects it.
        input.setText("");
        input.setHint(UserInfo.getInstance().getUserName());

        Button confirm = (Button) view.findViewById(R.id.btnDialogConfirm);
        confirm.setOnClickListener(new NicknameConfirmListener(this, input));
        Button cancel = (Button) view.findViewById(R.id.btnDialogCancel);
        cancel.setOnClickListener(new NicknameCancelClickListener(this));

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Same layout and flow as the nickname dialog, reporting through onRealNameChanged; the hint
     * also comes from getUserName.
     */
    public void showRealNameDialog() {
        dialog = new Dialog(activity, R.style.step4_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_common_dialog, null);
        loadingView = (ImageView) view.findViewById(R.id.ivDialogLoading);

        TextView title = (TextView) view.findViewById(R.id.tvDialogTitle);
        title.setText("修改真实姓名");

        final EditText input = (EditText) view.findViewById(R.id.etvDialogInput);
        input.setText("");
        input.setHint(UserInfo.getInstance().getUserName());

        Button confirm = (Button) view.findViewById(R.id.btnDialogConfirm);
        confirm.setOnClickListener(new RealNameConfirmListener(this, input));
        Button cancel = (Button) view.findViewById(R.id.btnDialogCancel);
        cancel.setOnClickListener(new RealNameCancelClickListener(this));

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Single-field dialog for the QQ number, hinted with the stored value; QqConfirmListener
     * refuses any text that isValidQq rejects.
     */
    public void showQqDialog() {
        dialog = new Dialog(activity, R.style.step4_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_common_dialog, null);
        loadingView = (ImageView) view.findViewById(R.id.ivDialogLoading);

        TextView title = (TextView) view.findViewById(R.id.tvDialogTitle);
        title.setText("修改QQ号码");

        final EditText input = (EditText) view.findViewById(R.id.etvDialogInput);
        input.setText("");
        input.setHint(UserInfo.getInstance().getQQ());

        Button confirm = (Button) view.findViewById(R.id.btnDialogConfirm);
        confirm.setOnClickListener(new QqConfirmListener(this, input));
        Button cancel = (Button) view.findViewById(R.id.btnDialogCancel);
        cancel.setOnClickListener(new QqCancelClickListener(this));

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Order matters: sexIndex is a position in this array, and the grid lists items in the same
     * order.
     */
    static final String[] GENDERS = {"男", "女"};
    /**
     * -1 means no selection; set from the stored gender when the dialog opens, changed by grid
     * taps and reset to -1 by GenderDismissListener.
     */
    int sexIndex = -1;

    /**
     * Grid-based single-choice dialog: the stored gender preselects its cell, taps move the
     * highlight through sexIndex, and closing the dialog clears sexIndex.
     */
    public void showGenderDialog() {
        dialog = new Dialog(activity, R.style.step4_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_common_dialog_gridview, null);
        loadingView = (ImageView) view.findViewById(R.id.ivDialogLoading);

        String gender = UserInfo.getInstance().getSextual();
        // A stored value matching no entry, including null, leaves sexIndex as it was, which is -1
        // after a previous dismissal.
        for (int i = 0; i < GENDERS.length; i++) {
            if (TextUtils.equals(gender, GENDERS[i])) {
                sexIndex = i;
            }
        }

        GridView gridView = (GridView) view.findViewById(R.id.gvDialog);
        final GenderAdapter genderAdapter = new GenderAdapter();
        // Copies the array into a list for the adapter in the same order, so list positions equal
        // array indexes.
        ArrayList<String> genders = new ArrayList<String>();
        for (int i = 0; i < GENDERS.length; i++) {
            genders.add(i, GENDERS[i]);
        }
        genderAdapter.setItems(genders);
        gridView.setAdapter(genderAdapter);
        gridView.setOnItemClickListener(new GenderItemClickListener2(this, genderAdapter));

        Button confirm = (Button) view.findViewById(R.id.btnDialogConfirm);
        confirm.setOnClickListener(new GenderSelectListener(this));
        Button cancel = (Button) view.findViewById(R.id.btnDialogCancel);
        cancel.setOnClickListener(new ActionClickListener(this));

        dialog.setContentView(view);
        // The view was inflated without a parent, so it only has layout params once setContentView
        // has attached it; the null check skips the resize when it has none, and otherwise the
        // width becomes DisplayUtils.dpToPx(280, activity).
        if (view.getLayoutParams() != null) {
            view.getLayoutParams().width = DisplayUtils.dpToPx(280, activity);
            view.requestLayout();
        }
        // Set before show so that every dismissal, not only the cancel button, resets sexIndex.
        dialog.setOnDismissListener(new GenderDismissListener(this));
        dialog.show();
    }

    /**
     * Positions here are the values identityIndex holds and IdentityConfirmListener looks up.
     */
    static final String[] IDENTITIES = {"学生", "老师", "家长", "其他"};
    /**
     * -1 means nothing chosen; IdentityConfirmListener then shows a toast instead of reporting.
     */
    int identityIndex = -1;

    /**
     * Same pattern as the gender dialog, but with a title, IDENTITIES as items,
     * GenderItemClickListener updating identityIndex and IdentityDismissListener resetting it.
     */
    public void showIdentityDialog() {
        dialog = new Dialog(activity, R.style.step4_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_common_dialog_gridview, null);
        TextView title = (TextView) view.findViewById(R.id.tvDialogTitle);
        title.setText("修改身份");
        loadingView = (ImageView) view.findViewById(R.id.ivDialogLoading);

        // Preselects the cell matching the stored identity; with no match identityIndex keeps its
        // earlier value.
        String identity = UserInfo.getInstance().getUserIdentity();
        for (int i = 0; i < IDENTITIES.length; i++) {
            if (TextUtils.equals(identity, IDENTITIES[i])) {
                identityIndex = i;
            }
        }

        GridView gridView = (GridView) view.findViewById(R.id.gvDialog);
        final IdentityAdapter identityAdapter = new IdentityAdapter();
        ArrayList<String> identities = new ArrayList<String>();
        for (int i = 0; i < IDENTITIES.length; i++) {
            identities.add(i, IDENTITIES[i]);
        }
        identityAdapter.setItems(identities);
        gridView.setAdapter(identityAdapter);
        gridView.setOnItemClickListener(new GenderItemClickListener(this, identityAdapter));

        Button confirm = (Button) view.findViewById(R.id.btnDialogConfirm);
        confirm.setOnClickListener(new IdentityConfirmListener(this));
        Button cancel = (Button) view.findViewById(R.id.btnDialogCancel);
        cancel.setOnClickListener(new CancelClickListener4(this));

        dialog.setContentView(view);
        if (view.getLayoutParams() != null) {
            view.getLayoutParams().width = DisplayUtils.dpToPx(280, activity);
            view.requestLayout();
        }
        dialog.setOnDismissListener(new IdentityDismissListener(this));
        dialog.show();
    }

    /**
     * Split across three grids: index 0 in the first, 1 to 3 in the second and 4 to 6 in the
     * third; the three grade click listeners and GradeAdapter all depend on these offsets.
     */
    static final String[] GRADES = {"小学", "七年级", "八年级", "九年级", "高一", "高二", "高三"};
    /**
     * One full GRADES index shared by all three grids, so at most one cell is highlighted; -1
     * means none.
     */
    int gradeIndex = -1;

    /**
     * Uses a three-grid layout whose adapters and click listeners all read or write the single
     * gradeIndex, converting between grid positions and GRADES indexes with the offsets 0, 1 and
     * 4.
     */
    public void showGradeDialog() {
        dialog = new Dialog(activity, R.style.step4_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_common_dialog_gridview_3_rows, null);
        loadingView = (ImageView) view.findViewById(R.id.ivDialogLoading);

        String grade = UserInfo.getInstance().getGrade();
        for (int i = 0; i < GRADES.length; i++) {
            if (TextUtils.equals(grade, GRADES[i])) {
                gradeIndex = i;
            }
        }

        GridView gridView1 = (GridView) view.findViewById(R.id.gvDialog1);
        GridView gridView2 = (GridView) view.findViewById(R.id.gvDialog2);
        GridView gridView3 = (GridView) view.findViewById(R.id.gvDialog3);

        // The constructor argument tells each adapter which offset to subtract when comparing its
        // positions with gradeIndex.
        final GradeAdapter gradeAdapter1 = new GradeAdapter(0);
        final GradeAdapter gradeAdapter2 = new GradeAdapter(1);
        final GradeAdapter gradeAdapter3 = new GradeAdapter(2);
        ArrayList<String> grades1 = new ArrayList<String>();
        ArrayList<String> grades2 = new ArrayList<String>();
        ArrayList<String> grades3 = new ArrayList<String>();
        // Fills the grids with slices: GRADES[0], then GRADES[1] to GRADES[3], then GRADES[4] to
        // GRADES[6]; changing GRADES means updating these bounds, the offsets in the three grade
        // click listeners and those in GradeAdapter together.
        for (int i = 0; i < 1; i++) {
            grades1.add(i, GRADES[i]);
        }
        for (int i = 0; i < 3; i++) {
            grades2.add(i, GRADES[i + 1]);
        }
        for (int i = 0; i < 3; i++) {
            grades3.add(i, GRADES[i + 4]);
        }

        gradeAdapter1.setItems(grades1);
        gradeAdapter2.setItems(grades2);
        gradeAdapter3.setItems(grades3);
        gridView1.setAdapter(gradeAdapter1);
        gridView2.setAdapter(gradeAdapter2);
        gridView3.setAdapter(gradeAdapter3);
        // Each grid gets its own listener because each adds a different offset, but every listener
        // receives all three adapters so a tap can clear a highlight in another grid.
        gridView1.setOnItemClickListener(new GradeItemClickListener(this, gradeAdapter1, gradeAdapter2, gradeAdapter3));
        gridView2.setOnItemClickListener(new GradeSecondItemClickListener(this, gradeAdapter1, gradeAdapter2, gradeAdapter3));
        gridView3.setOnItemClickListener(new GradeThirdItemClickListener(this, gradeAdapter1, gradeAdapter2, gradeAdapter3));

        Button confirm = (Button) view.findViewById(R.id.btnDialogConfirm);
        confirm.setOnClickListener(new GradeConfirmListener(this));
        Button cancel = (Button) view.findViewById(R.id.btnDialogCancel);
        cancel.setOnClickListener(new GradeCancelClickListener(this));

        dialog.setContentView(view);
        if (view.getLayoutParams() != null) {
            view.getLayoutParams().width = DisplayUtils.dpToPx(280, activity);
            view.requestLayout();
        }
        // Resets gradeIndex on every dismissal so the next grade dialog starts from the stored
        // grade alone.
        dialog.setOnDismissListener(new GradeDismissListener(this));
        dialog.show();
    }

    /**
     * Month is zero-based as in Calendar and DatePicker; written by showBirthdayDialog and
     * BirthdayChangedListener, read by BirthdayConfirmListener.
     */
    int birthYear, birthMonth, birthDay;

    /**
     * Date-picker dialog that opens on the stored birthday, tracks scrolling in the birth fields
     * and reports the date through BirthdayConfirmListener.
     */
    public void showBirthdayDialog() {
        dialog = new Dialog(activity, R.style.step4_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_common_dialog_day_picker, null);
        loadingView = (ImageView) view.findViewById(R.id.ivDialogLoading);

        TextView title = (TextView) view.findViewById(R.id.tvDialogTitle);
        title.setText("修改生日");

        Date birthday = UserInfo.getInstance().getBirthday();
        // With no stored birthday the picker opens at 1 January 2000, since month 0 is January.
        if (birthday == null) {
            birthYear = 2000;
            birthMonth = 0;
            birthDay = 1;
        } else {
            // Splits the stored Date into the zero-based month and day-of-month fields the picker
            // expects.
            Calendar c = Calendar.getInstance();
            c.setTime(birthday);
            birthYear = c.get(Calendar.YEAR);
            birthMonth = c.get(Calendar.MONTH);
            birthDay = c.get(Calendar.DATE);
        }

        DatePicker datePicker = (DatePicker) view.findViewById(R.id.dpPicker);
        // Stops the picker's inner fields from taking focus, so values change by scrolling rather
        // than typing.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // If the user confirms without scrolling, the initial values set above are the ones sent.
        datePicker.init(birthYear, birthMonth, birthDay, new BirthdayChangedListener(this));

        Button confirm = (Button) view.findViewById(R.id.btnDialogConfirm);
        confirm.setOnClickListener(new BirthdayConfirmListener(this));
        Button cancel = (Button) view.findViewById(R.id.btnDialogCancel);
        cancel.setOnClickListener(new BirthdayCancelClickListener(this));

        dialog.setContentView(view);
        if (view.getLayoutParams() != null) {
            view.getLayoutParams().width = DisplayUtils.dpToPx(280, activity);
            view.requestLayout();
        }
        // No dismiss listener is set here; the birth fields are simply reassigned each time this
        // method runs.
        dialog.show();
    }

    /**
     * Single-field dialog hinted with the invite code already used; InviteCodeConfirmListener
     * forwards whatever text is entered.
     */
    public void showInviteCodeDialog() {
        dialog = new Dialog(activity, R.style.step4_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_common_dialog, null);
        loadingView = (ImageView) view.findViewById(R.id.ivDialogLoading);

        TextView title = (TextView) view.findViewById(R.id.tvDialogTitle);
        title.setText("填写邀请码");

        final EditText input = (EditText) view.findViewById(R.id.etvDialogInput);
        input.setText("");
        input.setHint(UserInfo.getInstance().getUsedInviteCode());

        Button confirm = (Button) view.findViewById(R.id.btnDialogConfirm);
        confirm.setOnClickListener(new InviteCodeConfirmListener(this, input));
        Button cancel = (Button) view.findViewById(R.id.btnDialogCancel);
        cancel.setOnClickListener(new InviteCodeCancelClickListener(this));

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Stops the spinner first, then closes the dialog only if it is on screen, clearing the field
     * afterwards; a second call finds dialog null and only hides the spinner again.
     */
    public void dismissDialog() {
        if(loadingAnimation!=null && loadingView!=null){
            loadingAnimation.cancel();
            loadingView.setVisibility(View.GONE);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Shows and spins the current dialog's loading image while the dialog stays open; before any
     * dialog has been shown loadingView is null and nothing happens.
     */
    public void startLoading(){
        if (loadingView != null && loadingAnimation!=null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startAnimation(loadingAnimation);
        }
    }

    /**
     * Grid adapter for the identity choices; the cell at identityIndex gets the highlighted
     * background and text color, all others the plain style.
     */
    class IdentityAdapter extends BaseListAdapter<String> {

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            IdentityViewHolder holder;
            if (convertView == null) {
                // Inflated without a parent; the holder is kept in the view tag so recycled views
                // reuse it.
                convertView = getInflater(activity).inflate(R.layout.view_grid_item, null);
                holder = new IdentityViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (IdentityViewHolder) convertView.getTag();
            }
            holder.label = (TextView) convertView.findViewById(R.id.tvGradeLabel);

            holder.label.setText(getItems().get(position));
            // identityIndex is read at draw time, so notifyDataSetChanged after changing it moves
            // the highlight.
            if (position == identityIndex) {
                holder.label.setBackgroundResource(R.drawable.shape_bg_edittext_blue);
                holder.label.setTextColor(Color.parseColor("#0099DD"));
            } else {
                holder.label.setBackgroundResource(R.drawable.shape_bg_edittext);
                holder.label.setTextColor(Color.parseColor("#2c3544"));
            }
            return convertView;
        }

        class IdentityViewHolder {
            TextView label;
        }
    }


    /**
     * Adapter for one of the three grade grids; it compares each local position with gradeIndex
     * minus its column's offset.
     */
    class GradeAdapter extends BaseListAdapter<String> {

        /**
         * 0, 1 or 2 selects the offset 0, 1 or 4 in getItemView; with any other value no case
         * matches and the cell's colors are left as they were.
         */
        private int column = 0;

        public GradeAdapter(int column) {
            this.column = column;
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            GradeViewHolder holder;
            if (convertView == null) {
                convertView = getInflater(activity).inflate(R.layout.view_grid_item, null);
                holder = new GradeViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (GradeViewHolder) convertView.getTag();
            }
            holder.label = (TextView) convertView.findViewById(R.id.tvGradeLabel);
            holder.label.setText(getItems().get(position));
            switch (column) {
                case 0:
                    // First grid: only gradeIndex 0 matches its single position.
                    if (position == gradeIndex) {
                        holder.label.setBackgroundResource(R.drawable.shape_bg_edittext_blue);
                        holder.label.setTextColor(Color.parseColor("#0099DD"));
                    } else {
                        holder.label.setBackgroundResource(R.drawable.shape_bg_edittext);
                        holder.label.setTextColor(Color.parseColor("#2C3544"));
                    }
                    break;
                case 1:
                    // Second grid: gradeIndex 3 gives 3 - 1 = 2, highlighting its third cell;
                    // gradeIndex 0 gives -1, which matches no position.
                    if (position == gradeIndex - 1) {
                        holder.label.setBackgroundResource(R.drawable.shape_bg_edittext_blue);
                        holder.label.setTextColor(Color.parseColor("#0099DD"));
                    } else {
                        holder.label.setBackgroundResource(R.drawable.shape_bg_edittext);
                        holder.label.setTextColor(Color.parseColor("#2C3544"));
                    }
                    break;
                case 2:
                    // Third grid: gradeIndex 4 to 6 map to positions 0 to 2; any lower index gives
                    // a negative value and highlights nothing here.
                    if (position == gradeIndex - 4) {
                        holder.label.setBackgroundResource(R.drawable.shape_bg_edittext_blue);
                        holder.label.setTextColor(Color.parseColor("#0099DD"));
                    } else {
                        holder.label.setBackgroundResource(R.drawable.shape_bg_edittext);
                        holder.label.setTextColor(Color.parseColor("#2C3544"));
                    }
                    break;

            }
            return convertView;
        }

        class GradeViewHolder {
            TextView label;
        }
    }

    /**
     * Gender grid adapter; the cell at sexIndex is highlighted and the rest use the plain style.
     */
    class GenderAdapter extends BaseListAdapter<String> {

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            GenderViewHolder holder;
            if (convertView == null) {
                convertView = getInflater(activity).inflate(R.layout.view_grid_item, null);
                holder = new GenderViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (GenderViewHolder) convertView.getTag();
            }
            holder.label = (TextView) convertView.findViewById(R.id.tvGradeLabel);
            holder.label.setText(getItems().get(position));

            // sexIndex is read at draw time, so the redraw after a tap moves the highlight.
            if (position == sexIndex) {
                holder.label.setBackgroundResource(R.drawable.shape_bg_edittext_blue);
                holder.label.setTextColor(Color.parseColor("#0099DD"));
            } else {
                holder.label.setBackgroundResource(R.drawable.shape_bg_edittext);
                holder.label.setTextColor(Color.parseColor("#2c3544"));
            }
            return convertView;
        }

        class GenderViewHolder {
            TextView label;
        }
    }
}
