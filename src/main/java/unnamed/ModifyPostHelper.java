/*
 * Drives a screen for adding to an existing post: a supplement text box, a reward slider capped by
 * the user's balance, a friend picker, and a submit button enabled only while the input is valid.
 * The constructor binds views and listeners at once. The slider and the picker result update
 * rewardAmount and the referred-friend fields, and those changes re-run the validity check. submit
 * starts a ModifyPostThread, and ModifyPostHandler later reads this helper's package-visible
 * fields to apply the result and notify the ModifyPostListener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.SeekHelpActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

public class ModifyPostHelper implements SeekBar.OnSeekBarChangeListener {

    /**
     * Request code for the friend picker. onActivityResult checks it alongside code 64, which only
     * reloads the reward view.
     */
    private static final int REQUEST_SELECT_USERS = 87;

    /**
     * ModifyPostHandler switches on this same value written as a literal.
     */
    private static final int MSG_SUBMIT_RESULT = 29025;

    private final static String TAG = "ModifyPostHelper";
    /**
     * Upper bound for the slider. For example, a balance of 80 gives a max of 50, a balance of 30
     * gives 30, and a negative balance gives 0.
     */
    private static final int MAX_SLIDER_VALUE = 50;
    private static final int MIN_REWARD = 0;

    private View rootView;
    private ImageView rewardIcon;
    private SeekBar rewardSeekBar;
    private TextView rewardText;
    private LinearLayout friendsLayout;
    private TextView friendsText;
    private ImageView friendAvatar;
    private Drawable thumbNormal;
    private Drawable thumbActive;

    BackActionBarActivity activity;

    Post post;
    /**
     * Current slider progress, written in onProgressChanged and saved as the reward when the
     * handler sees success.
     */
    int rewardAmount;
    EditText supplementInput;
    TextView tipView;
    Button submitButton;
    /**
     * Replaced or cleared on each picker result; the handler stores it on the post after success.
     */
    ArrayList<User> referredFriends = new ArrayList<User>();
    /**
     * Appended to the question text on success; rebuilt together with referredIds in
     * onActivityResult.
     */
    StringBuilder referredNames = new StringBuilder();
    StringBuilder referredIds = new StringBuilder();
    ProgressDialog progressDialog;

    /**
     * Created during construction, so results arrive on the constructing thread's Looper; if that
     * thread has none, the Handler constructor throws.
     */
    Handler handler = new ModifyPostHandler(this);
    ModifyPostListener listener;

    /**
     * Views are looked up at once, so root must already contain every id used in bindViews.
     */
    public ModifyPostHelper(View root, Post post, BackActionBarActivity activity) {
        this.rootView = root;
        this.post = post;
        this.activity = activity;
        init();
    }

    private void bindViews(View root) {
        supplementInput = (EditText) root.findViewById(R.id.fragment_modify_post_supplement_input);
        tipView = (TextView) root.findViewById(R.id.fragment_modify_post_supplement_tip);
        rewardSeekBar = (SeekBar) root.findViewById(R.id.fragment_modify_seekbar_reward);
        rewardIcon = (ImageView) root.findViewById(R.id.fragment_modify_post_reward_icon);
        rewardText = (TextView) root.findViewById(R.id.fragment_modify_post_reward_text);
        friendAvatar = (ImageView) root.findViewById(R.id.fragment_modify_post_friend_avatar);
        friendsText = (TextView) root.findViewById(R.id.fragment_modify_post_friend_text);
        friendsLayout = (LinearLayout) root.findViewById(R.id.fragment_modify_post_friend_layout);
        submitButton = (Button) root.findViewById(R.id.fragment_modify_post_submit_button);
        // Stays disabled until updateSubmitButton finds the input valid.
        submitButton.setEnabled(false);
        setDefaultFriendsText();
        createProgressDialog();
        // Uses rewardText and rewardSeekBar, so it must run after the lookups above.
        setupRewardSlider();
    }

    private void init() {
        bindViews(rootView);
        bindListeners();
    }

    private void createProgressDialog() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("加载中..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Runs after bindViews, because every listener is attached to a field that bindViews sets.
     */
    private void bindListeners() {
        supplementInput.addTextChangedListener(new CounterTextWatcher(this));
        rewardSeekBar.setOnSeekBarChangeListener(this);
        ReferFriendsClickListener referClickListener = new ReferFriendsClickListener();
        friendsLayout.setOnClickListener(referClickListener);
        setSubmitClickListener();
    }

    final void updateSubmitButton() {
        if (isInputValid()) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * True when at least one change exists (a reward above 0, a chosen friend, or a non-blank
     * supplement) and the trimmed supplement is at most 100 characters. For example, reward 0, no
     * friends and blank text give false; 101 characters give false whatever else is set.
     */
    private boolean isInputValid() {
        int count = supplementInput.getText().toString().trim().length();
        return (rewardAmount > 0 || referredFriends != null && referredFriends.size() > 0 || count > 0) && count <= 100;
    }

    private void setSubmitClickListener() {
        submitButton.setOnClickListener(new SubmitClickListener2(this));
    }

    /**
     * Each call starts a separate thread, and the outcome comes back through handler.
     */
    final void submit () {
        ModifyPostThread thread = new ModifyPostThread(this);
        thread.start();
    }

    /**
     * Blank input returns the question unchanged. Otherwise the trimmed input follows a separator,
     * a newline and a label, and the same separator closes it.
     */
    final String getQuestionContent() {
        String input = supplementInput.getText().toString().trim();
        String sep = new String(new byte[] {30, 30});
        return TextUtils.isEmpty(input) ?
                post.getQuestionInformation() :
                 post.getQuestionInformation() + sep + "\n问题补充：" + input + sep;
    }

    private void setupRewardSlider() {
        thumbNormal = activity.getResources().getDrawable(R.drawable.slider_reward_thumb);
        thumbActive = activity.getResources().getDrawable(R.drawable.slider_reward_thumb_active);
        thumbNormal.setBounds(0, 0, thumbNormal.getIntrinsicWidth(), thumbNormal.getIntrinsicHeight());
        thumbActive.setBounds(0, 0, thumbActive.getIntrinsicWidth(), thumbActive.getIntrinsicHeight());
        rewardSeekBar.setThumb(thumbNormal);
        // The text starts as "0/balance", with a negative balance shown as 0.
        rewardText.setText(MIN_REWARD + "/" + (UserInfo.getInstance().getAccount_balance() > 0 ? UserInfo.getInstance().getAccount_balance() : 0));
        rewardSeekBar.setMax(Math.min(UserInfo.getInstance().getAccount_balance() > 0 ? UserInfo.getInstance().getAccount_balance() : 0, MAX_SLIDER_VALUE));
    }

    /**
     * Reloads the user info into the reward slider and balance text.
     */
    private void resetRewardView() {
        TextLimiter loader = new TextLimiter(null);
        loader.setSeekBar(rewardSeekBar);
        loader.setBalanceText(rewardText);
        loader.load();
    }

    final static int RED_COLOR = Color.argb(255, 208, 2, 27);

    private void setDefaultFriendsText() {
        friendsText.setText("好友");
    }

    public static interface ModifyPostListener {
        public void onPostCreated(Post post);
        public void onPostModified(Post post);
        public void onPostModifyFailed(Post post);
        public void onPostUpdated(Post post);
    }

    private void showInsufficientBalanceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_buy_reward_balance, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Button buyButton = (Button) dialogView.findViewById(R.id.dialog_buy_balance_ok_btn);
        buyButton.setOnClickListener(new DismissDialogListener4(this, dialog));
    }

    /**
     * Code 64 reloads the reward view whatever the resultCode; a picker result counts only with
     * RESULT_OK.
     */
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (requestCode == 64) {
            resetRewardView();
        } else if (requestCode == REQUEST_SELECT_USERS && resultCode == Activity.RESULT_OK) {

            // All friend state is cleared first, so a new result fully replaces the previous
            // selection.
            referredFriends.clear();
            StringBuilder friendsListText = new StringBuilder();
            referredNames.delete(0, referredNames.length());
            referredIds.delete(0, referredIds.length());

            if (data == null) {
                setDefaultFriendsText();
            } else {
                Bundle bundle = data.getExtras();
                ArrayList<User> users = bundle.getParcelableArrayList("USERS");

                if (users != null) {
                    // The returned list becomes the field itself. Without a USERS entry, the
                    // cleared list remains and the loop adds nothing.
                    referredFriends = users;
                }

                for (User user : referredFriends) {
                    int id = user.getUserId();
                    String userName = user.getUserName();
                    // For each user, ids gain "#" and the id, and names gain "@" and the name
                    // between two (char) 31 characters on each side. For example, users 5 "Ann"
                    // and 9 "Bo" give "#5#9", and the display text "Ann, Bo, " is cut to "Ann,
                    // Bo".
                    referredIds.append("#");
                    referredIds.append(id);
                    referredNames.append((char) 31);
                    referredNames.append((char) 31);
                    referredNames.append("@");
                    referredNames.append(userName);
                    referredNames.append((char) 31);
                    referredNames.append((char) 31);
                    friendsListText.append(userName);
                    friendsListText.append(", ");
                }
                // The text is longer than 2 only when a user was added, so an empty result keeps
                // the current text and avatar.
                if (friendsListText.length() > 2) {
                    friendsText.setText(friendsListText.substring(0, friendsListText.length() - 2));
                    friendAvatar.setImageResource(R.drawable.friend_focused);
                }
            }
            updateSubmitButton();
        }
    }

    public void setListener(ModifyPostListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // The reward text is rebuilt on every move with the current balance, and the validity
        // check runs again.
        rewardAmount = seekBar.getProgress();
        int account_balance = UserInfo.getInstance().getAccount_balance();
        String rewardStr = rewardAmount + "/" + (account_balance > 0 ? account_balance : 0);
        // The active thumb marks any non-zero reward.
        if (rewardAmount > 0) {
            seekBar.setThumb(thumbActive);
        } else {
            seekBar.setThumb(thumbNormal);
        }
        rewardText.setText(rewardStr);
        updateSubmitButton();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Opens the picker with the current selection, and only while the network is available;
     * otherwise the click does nothing.
     */
    class ReferFriendsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (activity.isNetworkAvailable()) {
                if (rewardAmount >= 0) {
                    Intent intent = new Intent(activity, SeekHelpActivity.class);
                    intent.putParcelableArrayListExtra("SELECTED_USERS", referredFriends);
                    activity.startActivityForResult(intent, REQUEST_SELECT_USERS);
                }
                else {
                    showInsufficientBalanceDialog();
                }
            }
        }
    }
}
