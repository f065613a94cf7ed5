/*
 * Shows phone contacts in a check-box list and prepares the text to share with the ones picked.
 * onCreate resolves the share type from the TYPE extra, binds ContactListAdapter to
 * displayedContacts and checkedStates, shows a progress dialog and starts ChooseContactLoadThread.
 * Helper classes reach the private lists and the handler through the static accessors.
 * displayedContacts and checkedStates are parallel lists: each method here that changes one
 * rebuilds the other to the same length, with every box unchecked. allContacts is the full list
 * from which the shown rows are built.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.UmengUtil;

import java.util.ArrayList;

import unnamed.ContactListAdapter;
import unnamed.PhoneContact;
import unnamed.Logger;
import unnamed.ChooseContactHandler;
import unnamed.ChooseContactSmsClickListener;
import unnamed.ChooseContactItemClickListener;
import unnamed.ChooseContactLoadThread;

@Deprecated
public class ChooseContactActivity extends BackActionBarActivity {
    private static String TAG = "ChooseContactActivity";
    private static String TITLE = "邀请联系人";
    private static final int REQUEST_CODE_PICK = 26370;
    private static final int REQUEST_CODE_SEND = 26371;

    //UI
    TextView hintView;
    ImageButton clearSearchButton;
    private ListView contactList;
    private ImageView progressIcon;
    private Button confirmButton;
    private EditText searchInput;
    private ImageButton cancelButton;


    /**
     * The adapter was built on this list object, so it is cleared and refilled rather than
     * replaced.
     */
    private ArrayList<PhoneContact> displayedContacts;
    private ArrayList<PhoneContact> allContacts;
    /**
     * Holds one flag per displayed row, at the same index.
     */
    private ArrayList<Boolean> checkedStates;
    private ArrayList<Boolean> backupChecked;
    private boolean showAll = true;

    public Context activityContext;
    public String shareText;
    public ContactListAdapter contactAdapter;
    private Handler handler = new ChooseContactHandler(this);

    private boolean inSearchMode = false;

    UmengUtil.SHARE_TYPE shareType;

    public static ArrayList<PhoneContact> getDisplayedContacts(ChooseContactActivity activity){
        return activity.displayedContacts;
    }

    /**
     * Replaces the full contact list and returns the same list, so a caller can assign it and use
     * it in one expression.
     */
    public static ArrayList setAllContacts(ChooseContactActivity activity, ArrayList list){
        activity.allContacts = list;
        return list;
    }

    /**
     * With true, shows every contact in allContacts, each unchecked, after sizing both lists to
     * match; with false, empties both lists. Either way the adapter is told to redraw. Calling it
     * with true requires allContacts to be set.
     */
    private void setTranslucentStatus(boolean b) {
        if (b) {
            displayedContacts.clear();
            displayedContacts.ensureCapacity(allContacts.size());
            checkedStates.clear();
            checkedStates.ensureCapacity(allContacts.size());
            for (int i = 0; i < allContacts.size(); i++) {
                displayedContacts.add(allContacts.get(i));
                checkedStates.add(false);
            }
        } else {
            displayedContacts.clear();
            checkedStates.clear();
        }
        contactAdapter.notifyDataSetChanged();
    }

    public static ArrayList<Boolean> getCheckedStates(ChooseContactActivity activity){
        return activity.checkedStates;
    }

    public static ImageView getProgressIcon(ChooseContactActivity activity){
        return activity.progressIcon;
    }

    private void filterContacts() {
        displayedContacts.clear();
        checkedStates.clear();
        // An empty query leaves the list empty rather than showing every contact.
        if (searchInput.getText().toString().equals("")) {
            contactAdapter.notifyDataSetChanged();
        } else {
            String searchText = searchInput.getText().toString();
            for (int i = 0; i < allContacts.size(); i++) {
                // The match is a case-sensitive prefix: the query An keeps Ann and Andy but drops
                // Dan and ann.
                if (allContacts.get(i).getName().startsWith(searchText)) {
                    displayedContacts.add(allContacts.get(i));
                }
            }
            // Checks are reset because the indices of the old rows no longer line up with the
            // filtered ones.
            for (int i = 0; i < displayedContacts.size(); i++) {
                checkedStates.add(false);
            }
            contactAdapter.notifyDataSetChanged();
        }
    }

    private void clearForSearch() {
        hintView.setText("");
        searchInput.setText("");
        clearSearchButton.setVisibility(View.GONE);
        setTranslucentStatus(false);
    }

    public static void refreshShareText(ChooseContactActivity activity){
        activity.loadShareText();
    }

    public static boolean isShowAll(ChooseContactActivity activity) {
        return activity.showAll;
    }

    public static Handler getHandler(ChooseContactActivity activity){
        return activity.handler;
    }

    private void showAllContacts() {
        hintView.setText(TITLE);
        clearSearchButton.setVisibility(View.VISIBLE);
        setTranslucentStatus(true);
    }

    /**
     * SHARE uses share_content; every other type, including the INVITING_FRIEND default, uses
     * request_content.
     */
    private void loadShareText() {
        if (shareType == UmengUtil.SHARE_TYPE.SHARE) {
            shareText = getResources().getString(R.string.share_content);
        } else {
            shareText = getResources().getString(R.string.request_content);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sms_chooser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        // A missing extras bundle, or a TYPE value of another type, throws and falls back to
        // INVITING_FRIEND. A missing TYPE key yields null and gets the same fallback below.
        try {
            shareType = (UmengUtil.SHARE_TYPE) getIntent().getExtras().get("TYPE");
        } catch (Exception e) {
            shareType = UmengUtil.SHARE_TYPE.INVITING_FRIEND;
        }
        if (shareType == null) {
            shareType = UmengUtil.SHARE_TYPE.INVITING_FRIEND;
        }
        Logger.debug("ChooseContactAction", "now share type:" + shareType.toString());
        activityContext = this;
        // The lists must exist before the adapter is built on them.
        displayedContacts = new ArrayList<PhoneContact>();
        checkedStates = new ArrayList<Boolean>();
        backupChecked = new ArrayList<Boolean>();
        contactList = (ListView) findViewById(R.id.contact);
        progressIcon = (ImageView) findViewById(R.id.progress_icon);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new ChooseContactSmsClickListener(this));

        contactAdapter = new ContactListAdapter(displayedContacts, activityContext, checkedStates);
        contactAdapter.setShowCheckBox(true);
        contactList.setAdapter(contactAdapter);
        contactList.setOnItemClickListener(new ChooseContactItemClickListener(this));

        showProgress("正在获取通讯录信息");
        new ChooseContactLoadThread(this).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in search mode returns to the full list and consumes the key; otherwise the key
        // goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (inSearchMode) {
                    showAllContacts();
                    inSearchMode = false;
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }
}
