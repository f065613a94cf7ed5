package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import unnamed.Logger;

/**
 * 打开某人发的一个求助：自己的求助去答案详情，别人的去讨论页。
 * 入参都带 _INTENT_PRE 前缀：POST、SELECTED（在列表中的位置）、CURRENT_USER（正在看谁的列表）。
 */
public class PostDetailActivity extends Activity {
    public static final String _INTENT_PRE = PostDetailActivity.class.getName() + ".";
    private static final String TAG = "PostDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Post post = intent.getParcelableExtra(_INTENT_PRE + "POST");
        User listOwner = intent.getParcelableExtra(_INTENT_PRE + "CURRENT_USER");
        int selected = intent.getIntExtra(_INTENT_PRE + "SELECTED", -1);
        if (post != null) {
            Logger.debug(TAG, "post " + post.getPostId() + " at " + selected + " in the list of "
                    + (listOwner == null ? "-" : listOwner.getUserName()));
            boolean own = post.getUser() != null && post.getUser().getUserId() == UserInfo.getInstance().getUserId();
            Intent target = new Intent(this, own ? QuestionDetailActivity.class : QuestionDiscusBoardActivity.class);
            target.putExtra("POST", post);
            target.putExtra("POST_ID", post.getPostId());
            startActivity(target);
        }
        finish();
    }
}
