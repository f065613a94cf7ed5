package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.CustomScrollView;
import com.obtezo.zuoyeshenqi.afanti.view.FollowImageButton;
import com.obtezo.zuoyeshenqi.afanti.view.VView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AvatarLoader;
import unnamed.ConnectionManager;
import unnamed.LoadUserTaskClickListener;
import unnamed.Logger;
import unnamed.OpenFriendsClickListener;
import unnamed.OpenPostsClickListener;
import unnamed.OthersMessageHandler;
import unnamed.PersonalityScrollListener;
import unnamed.StatusDecoder;
import unnamed.ToastUtil2;

/**
 * 他人的个人主页：从 "USER" 里读出用户，先显示已有的信息，再用 /get_other_user_info/ 取全，
 * 可关注或取消关注，可打开 TA 的好友和帖子。
 */
public class PersonalityOthersActivity extends BackActionBarActivity {

    private static final String TAG = "PersonalityOthersActivity";
    /** 用户信息取回后发给 handler 的消息 */
    private static final int MSG_RESULT_READY = 1814;

    public User user;

    private Handler handler;
    private boolean loaded;

    private VView avatarView;
    private TextView nameView;
    private TextView infoView;
    private TextView countsView;
    private TextView actionView;
    private FollowImageButton followButton;

    /**
     * Fetches the user's full info off the main thread and reports back with MSG_RESULT_READY.
     */
    static class UserLoadThread extends Thread {
        private final PersonalityOthersActivity activity;

        UserLoadThread(PersonalityOthersActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            String result = ConnectionManager.getInstance().getOtherUserInfo(activity.user.getUserId());
            if (result != null && StatusDecoder.getFirstStatus(result) == 0) {
                try {
                    JSONObject userJson = new JSONObject(new JSONArray(result).getString(1));
                    activity.user.initWithJSONObject(userJson);
                    activity.loaded = true;
                } catch (Exception e) {
                    Logger.verbose(TAG, "get other user info: " + e);
                }
            }
            activity.handler.sendEmptyMessage(MSG_RESULT_READY);
        }
    }

    public static TextView getActionView(PersonalityOthersActivity activity) {
        return activity.actionView;
    }

    public static FollowImageButton getFollowButton(PersonalityOthersActivity activity) {
        return activity.followButton;
    }

    /**
     * 用户信息取回（或失败）后刷新页面
     */
    public static void onResultReady(PersonalityOthersActivity activity) {
        activity.dismissProgress();
        if (!activity.loaded) {
            ToastUtil2.showShort("获取用户信息失败，请检查网络");
        }
        activity.showUser();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personality_others;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = getIntent().getParcelableExtra("USER");
        if (user == null) {
            finish();
            return;
        }
        handler = new OthersMessageHandler(this);
        setTitle(TextUtils.isEmpty(user.getUserName()) ? "个人主页" : user.getUserName());

        avatarView = (VView) findViewById(R.id.others_avatar);
        nameView = (TextView) findViewById(R.id.others_name);
        infoView = (TextView) findViewById(R.id.others_info);
        countsView = (TextView) findViewById(R.id.others_counts);
        actionView = (TextView) findViewById(R.id.others_action_title);
        followButton = (FollowImageButton) findViewById(R.id.others_follow);
        followButton.setOnClickListener(new LoadUserTaskClickListener(this, user));
        findViewById(R.id.others_friends).setOnClickListener(new OpenFriendsClickListener(this, user));
        findViewById(R.id.others_posts).setOnClickListener(new OpenPostsClickListener(this, user));
        LinearLayout header = (LinearLayout) findViewById(R.id.others_header);
        ((CustomScrollView) findViewById(R.id.others_scroll_view))
                .setOnScrollListener(new PersonalityScrollListener(this, header));

        showUser();
        showProgress("加载中..");
        new UserLoadThread(this).start();
    }

    private void showUser() {
        AvatarLoader.loadAvatar(avatarView, user.iconURL, user.getCertify());
        nameView.setText(user.getUserName());
        StringBuilder info = new StringBuilder();
        appendInfo(info, user.getSextual());
        appendInfo(info, TextUtils.isEmpty(user.getAge()) ? null : user.getAge() + "岁");
        appendInfo(info, user.getGrade());
        appendInfo(info, user.getStar_sign());
        infoView.setText(info.toString());
        countsView.setText("关注 " + user.getAttentionNum() + "    粉丝 " + user.getFanNum());
        // Nobody follows themselves, so the button only shows on other users' pages.
        if (user.getUserId() != UserInfo.getInstance().getUserId() && user.getRelationType() > 0) {
            followButton.setFollowState(user.getRelationType());
            followButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.GONE);
        }
    }

    private static void appendInfo(StringBuilder info, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (info.length() > 0) {
                info.append("  ");
            }
            info.append(part);
        }
    }
}
