/*
 * Shows a red-packet offer passed in as a serialized RedPacketPojo. When the user taps the packet,
 * it fetches the packet's bonuses from the server. The tap goes through GetRedPacketClickListener
 * and startRotatingStatic: a spinning icon appears and a Volley request is queued. The two inner
 * listeners then either show the bonuses, report the server's message and close, or just stop the
 * spinner. Once bonuses are shown, the packet's click listener is swapped for
 * GetRedPacketChargeListener, so later taps no longer request bonuses. The action bar is hidden
 * for this screen.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Bonus;
import com.obtezo.zuoyeshenqi.afanti.pojo.GetRedPackets;
import com.obtezo.zuoyeshenqi.afanti.pojo.RedPacketPojo;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.util.List;

import unnamed.BonusAdapter2;
import unnamed.FormRequest2;
import unnamed.GetRedPacketChargeListener;
import unnamed.GetRedPacketClickListener;
import unnamed.NetworkManager;
import unnamed.RegistryLocator;
import unnamed.StatusDecoder;
import unnamed.StatusResult;
import unnamed.ToastUtil2;

public class GetRedPacketActivity extends BackActionBarActivity {
    private TextView titleView;
    private TextView contentView;

    private ListView bonusList;
    private BonusAdapter2 bonusAdapter;

    private RelativeLayout redPacketLayout;

    private TextView footerText;
    private ImageView loadingIcon;

    private RotateAnimation rotateAnimation;
    private RedPacketPojo redPacket;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_red_packet;
    }

    public static void startRotatingStatic(GetRedPacketActivity activity) {
        activity.startRotating();
    }

    private void initViews() {
        this.titleView = (TextView) findViewById(R.id.tv_red_title);
        this.contentView = (TextView) findViewById(R.id.tv_red_content);
        this.bonusList = (ListView) findViewById(R.id.lv_red_packet);
        this.redPacketLayout = (RelativeLayout) findViewById(R.id.rl_red_packets);
        this.footerText = (TextView) findViewById(R.id.tv_char);
        this.loadingIcon = (ImageView) findViewById(R.id.iv_red_started);

        this.loadingIcon.setVisibility(View.INVISIBLE);

        // Type 1 is relative-to-self, so the icon spins about its own centre. One turn takes 500
        // ms, repeat count -1 means repeat forever, and the linear interpolator keeps the speed
        // constant.
        this.rotateAnimation = new RotateAnimation(0, 359, 1, 0.5f, 1, 0.5f);
        this.rotateAnimation.setDuration(500);
        this.rotateAnimation.setRepeatCount(-1);
        this.rotateAnimation.setInterpolator(new LinearInterpolator());

        // First-stage listener. showBonuses replaces it after a successful load.
        this.redPacketLayout.setOnClickListener(new GetRedPacketClickListener(this));
    }

    private void startRotating() {
        // The icon's visibility acts as the in-flight guard: while it is visible, further taps
        // send no request. The error, non-zero-status and success paths hide it again. The paths
        // that only toast leave it visible, so later taps are ignored.
        if (this.loadingIcon.getVisibility() != View.VISIBLE) {
            this.loadingIcon.setVisibility(View.VISIBLE);
            this.loadingIcon.startAnimation(rotateAnimation);
            requestRedPacket();
        }
    }

    private void readRedPacket() {
        // May be null. The title and content then keep their layout values, but requestRedPacket
        // reads redPacket.id, so a tap expects this extra to be present.
        this.redPacket = ((RedPacketPojo) getIntent().getSerializableExtra("red_packet_activity"));
        if (this.redPacket != null) {
            this.titleView.setText(this.redPacket.title);
            this.contentView.setText(this.redPacket.content);
        }
    }

    private void requestRedPacket() {
        // For packet id 7, this gives DEFAULT_HOST + "/white_board/7/red_packets/".
        String url = ObtezoUtils.DEFAULT_HOST + "/white_board/" + this.redPacket.id + "/red_packets/";

        FormRequest2 request = new FormRequest2.Builder()
                .setUrl(url)
                .addCommonParams()
                .setListener(new RedPacketResponseListener())
                .setErrorListener(new RedPacketErrorListener())
                .build();

        NetworkManager.getInstance().addRequest(request);
    }

    public void onClickClose(View view) {
        finish();
    }

    public void showBonuses(List<Bonus> bonuses, String instruction) {
        // The adapter is created once. Later calls hand it the new list instead of replacing it.
        if (this.bonusAdapter == null) {
            this.bonusAdapter = new BonusAdapter2(this, bonuses);
            this.bonusList.setAdapter(this.bonusAdapter);
        } else {
            this.bonusAdapter.setBonuses(bonuses);
        }
        this.bonusList.setVisibility(View.VISIBLE);

        this.loadingIcon.clearAnimation();
        this.loadingIcon.setVisibility(View.INVISIBLE);
        // A null or empty instruction clears the offer text instead of leaving the old content in
        // place.
        if (TextUtils.isEmpty(instruction)) {
            this.contentView.setText("");
        } else {
            this.contentView.setText(instruction);
        }
        this.footerText.setText(getString(R.string.red_packet_detail));
        this.redPacketLayout.setOnClickListener(new GetRedPacketChargeListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideActionBar();

        initViews();
        readRedPacket();
    }

    class RedPacketResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            // A response with no parsable meta is treated as a network problem, and the spinner
            // keeps running.
            StatusResult result = StatusDecoder.parseResultFromMeta(response);
            if (result == null) {
                ToastUtil2.showShort("请检查网络!");
            } else if (result.getStatus() == 0) {
                String dataString = StatusDecoder.getDataFromResponse(response);
                // Status 0 with empty data shows nothing and leaves the icon spinning.
                if (!TextUtils.isEmpty(dataString)) {
                    GetRedPackets redPackets = RegistryLocator.get(dataString, GetRedPackets.class);
                    if (redPackets == null) {
                        ToastUtil2.showShort("获取数据错误!");
                    } else {
                        showBonuses(redPackets.items, redPackets.instruction);
                    }
                }
            } else {
                // A non-zero status stops the spinner, shows the server's message and closes the
                // screen.
                loadingIcon.clearAnimation();
                loadingIcon.setVisibility(View.INVISIBLE);
                ToastUtil2.showShort(result.getMessage());
                finish();
            }
        }
    }

    class RedPacketErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A transport error only stops the spinner. With the icon hidden again, the user can
            // tap to retry.
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.INVISIBLE);
        }
    }
}
