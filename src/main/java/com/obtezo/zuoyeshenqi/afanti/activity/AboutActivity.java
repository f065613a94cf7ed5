/*
 * Shows the "about" screen as a list of contact lines, each prefixed with the app name taken from
 * resources. The lines go into the list view through StringListAdapter, and AboutItemClickListener
 * handles taps on them.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.view.LightCornerListView;

import java.util.ArrayList;

import unnamed.AboutItemClickListener;
import unnamed.StringListAdapter;

public class AboutActivity extends BackActionBarActivity {
    private static final String TAG = "AboutActivity";
    private String appName;
    private String servicePhone;
    private String serviceEmail = "service@support.example";
    private int clickCount = 0;
    private ImageView logoView;

    class TestException extends NullPointerException {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    /**
     * ACTION_SENDTO with a "mailto:" URI lets an email app open a message addressed to
     * serviceEmail.
     */
    private void composeServiceEmail()
    {
        final Intent data=new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:"+serviceEmail));
        startActivity(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("关于");
        appName=getString(R.string.app_name);
        // The phone number is read from resources on every creation, so it follows the current
        // locale's resources.
        servicePhone=getResources().getString(R.string.service_phone_default);
        LightCornerListView listView = (LightCornerListView) findViewById(R.id.lightCornerListView);
        // Entries are added in display order, which also sets the item positions that the click
        // listener receives.
        ArrayList<String> data = new ArrayList<>();
        data.add(appName+"客服QQ：800000000");
        data.add(appName+"客服电话："+servicePhone);
        data.add(appName + "官方QQ群：100000000");
        data.add(appName + "官方微信号：示例账号");
        data.add(appName + "新浪微博：示例账号");
        data.add(appName + "百度贴吧：示例账号吧");
        StringListAdapter adapter = new StringListAdapter(data, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AboutItemClickListener(this));

    }

}
