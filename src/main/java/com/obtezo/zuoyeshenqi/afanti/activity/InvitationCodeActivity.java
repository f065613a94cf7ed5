/*
 * Screen for entering an invitation code. gotoNext, whose View parameter fits an android:onClick
 * handler, opens RegisterActivity with FLAG_ACTIVITY_CLEAR_TOP, so a RegisterActivity already in
 * the task comes forward and the activities above it close.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.R;

public class InvitationCodeActivity extends BackActionBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation_code;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("填写邀请码");
    }

    public void gotoNext(View v) {
        Intent intent = new Intent(this, RegisterActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
