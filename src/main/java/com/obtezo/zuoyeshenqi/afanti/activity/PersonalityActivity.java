package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.VView;

import java.io.File;

import unnamed.AvatarLoader;
import unnamed.AvatarPickDialogListener;
import unnamed.ChangeUserPhotoTask;
import unnamed.DismissDialogListener5;
import unnamed.ImageUriPathResolver;
import unnamed.InviteFriendOpenClickListener;
import unnamed.PersonalityCallback;
import unnamed.PersonalityDetailClickListener;
import unnamed.TextLimiter;
import unnamed.ToastUtil2;
import unnamed.UserTaskClickListener2;
import unnamed.ViewFriendsClickListener;
import unnamed.WalletClickListener;

/**
 * “我的”页的旧版（独立页面）：头像、昵称、余额，以及钱包、任务、好友、邀请好友入口。
 * 点头像可从相册或相机换头像。
 */
public class PersonalityActivity extends BackActionBarActivity {

    /** AvatarPickDialogListener 的请求码：相册 10，相机 12 */
    private static final int REQUEST_GALLERY = 10;
    private static final int REQUEST_CAMERA = 12;

    public Context context;
    /** 相机拍照写入的路径，由 AvatarPickDialogListener 设置 */
    private String imagePath;

    private VView avatarView;
    private TextView nameView;
    private TextView balanceView;

    public static String getImagePath(PersonalityActivity activity) {
        return activity.imagePath;
    }

    public static void setImagePath(PersonalityActivity activity, String path) {
        activity.imagePath = path;
    }

    /**
     * 用户信息取回后刷新页面
     */
    public static void refreshActivity(PersonalityActivity activity) {
        UserInfo userInfo = UserInfo.getInstance();
        activity.nameView.setText(userInfo.getUserName());
        activity.balanceView.setText("学币余额 " + userInfo.getAccount_balance());
        AvatarLoader.loadAvatar(activity.avatarView, userInfo.iconURL, userInfo.getCertify());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personality;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setTitle("我的");

        avatarView = (VView) findViewById(R.id.personality_avatar);
        nameView = (TextView) findViewById(R.id.personality_name);
        balanceView = (TextView) findViewById(R.id.personality_balance);

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarPicker();
            }
        });
        findViewById(R.id.personality_info).setOnClickListener(new PersonalityDetailClickListener(this));
        findViewById(R.id.personality_wallet).setOnClickListener(new WalletClickListener(this));
        findViewById(R.id.personality_task).setOnClickListener(new UserTaskClickListener2(this));
        findViewById(R.id.personality_friends).setOnClickListener(new ViewFriendsClickListener(this));
        findViewById(R.id.personality_invite).setOnClickListener(new InviteFriendOpenClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshActivity(this);
        TextLimiter loader = new TextLimiter(balanceView);
        loader.setCallback(new PersonalityCallback(this));
        loader.load();
    }

    private void showAvatarPicker() {
        new AlertDialog.Builder(this)
                .setTitle("更换头像")
                .setItems(new String[]{"从相册选择", "拍照"}, new AvatarPickDialogListener(this))
                .setNegativeButton("取消", new DismissDialogListener5(this))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_GALLERY && data != null) {
            path = ImageUriPathResolver.getPathFromUri(data.getData());
        } else if (requestCode == REQUEST_CAMERA) {
            path = imagePath;
        }
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtil2.showShort("没有拿到图片");
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在上传头像...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        ChangeUserPhotoTask task = new ChangeUserPhotoTask();
        task.setProgressDialog(progressDialog);
        task.setIconView(avatarView);
        task.execute(path);
    }
}
