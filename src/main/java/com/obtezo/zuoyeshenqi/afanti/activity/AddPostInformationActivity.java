/*
 * Shows a form for adding extra information to a post, passed in as the "POST" extra. The work is
 * handed to ModifyPostHelper, which gets the form's content view, the post and this activity, with
 * PostInfoListener as its listener.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;

import unnamed.ModifyPostHelper;
import unnamed.PostInfoListener;

public class AddPostInformationActivity extends BackActionBarActivity
{
    private View contentView;
    private ModifyPostHelper controller;
    private Post post;

    private void findContentView()
    {
        contentView = findViewById(R.id.menu_add_information);
    }

    private void createController()
    {
        controller = new ModifyPostHelper(contentView, post, this);
        controller.setListener(new PostInfoListener(this));
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.add_post_information_config_menu;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the helper, whatever the request code.
        controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("补充信息");
        post = getIntent().getParcelableExtra("POST");

        // The content view must be found first, because createController passes it to the helper.
        findContentView();
        createController();
    }

}
