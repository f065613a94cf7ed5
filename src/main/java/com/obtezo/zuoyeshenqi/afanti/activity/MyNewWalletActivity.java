/*
 * Shows the wallet screen: each time it resumes with a logged-in account, a background task
 * fetches the account state as JSON and fills in the balance, membership, coupon, unpaid-order and
 * package-banner views. A card area holds two panels that swap through a two-stage 3D flip:
 * startFlip rotates the container, FlipAnimationListener posts a FlipRunnable when that first
 * rotation ends, and the runnable swaps the panels and indicator dots and rotates back to face-on.
 * initViews must bind every view in onCreate before any task result or flip touches them. Click
 * handlers open the charge, bonus and history screens.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.Indent;
import com.obtezo.zuoyeshenqi.afanti.utils.Expense;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.ConnectionManager;
import unnamed.FormRequest2;
import unnamed.Logger;
import unnamed.NetworkManager;
import unnamed.Rotate3dAnimation;
import unnamed.ToastUtil2;
import unnamed.WalletBalanceRefreshListener;
import unnamed.WalletBannerClickListener;
import unnamed.WalletFirstSectionToggleListener;
import unnamed.WalletSecondSectionToggleListener;
import unnamed.HomeworkRemainResponseListener;

public class MyNewWalletActivity extends BackActionBarActivity {
    private RelativeLayout headerLayout;
    private Button chargeButton;
    private ViewGroup cardFlipContainer;
    private View monthPanel;
    private View yearPanel;
    private TextView cashAmountText;
    private TextView balanceText;
    private TextView deadlineText;
    private TextView remainDaysText;
    private ViewGroup pageIndicatorContainer;
    private LinearLayout memberInfoLayout;
    private ImageButton retryButton;
    private FrameLayout loadingLayout;
    private TextView labelText;
    private ArrayList<ImageView> indicatorDots;
    private int expenseAmount;
    private ArrayList<Expense> expenses;
    private final String tag = "MyNewWalletActivity";
    /**
     * Number of carousel dots built in initViews; other code reads indicatorDots at indexes 0 and
     * 1, so this must stay at least 2.
     */
    private int indicatorCount = 2;
    private int memberRemainDays;
    private String memberDeadline;
    private int redPacketCount;
    private boolean hasPendingReload = false;
    private boolean isMember = false;
    private UserInfo.CashBalanceListener balanceListener;
    private TextView couponCountText;
    private ImageView pendingDotIcon;
    private int unpaidOrderCount = 0;
    private TextView pendingPaymentText;
    private RelativeLayout packageBanner;
    private TextView packageMessageText;

    /**
     * Static accessor that gives code holding only an activity reference access to the private
     * balance view.
     */
    public static TextView getBalanceText(MyNewWalletActivity context) {
        return context.balanceText;
    }

    public static TextView getCashAmountText(MyNewWalletActivity context) {
        return context.cashAmountText;
    }

    /**
     * Inner, non-static task, so it reaches the activity's fields and views directly.
     * doInBackground runs off the UI thread; onPreExecute and onPostExecute run on it, which is
     * where every view change happens.
     */
    public class GetCashBalanceTask extends AsyncTask<Void, Void, String> {
        private static final String logTag = "GetCashBalanceTask";

        @Override
        protected String doInBackground(Void... params) {
            return ConnectionManager.getInstance().getCashBalance2();
        }

        @Override
        protected void onPostExecute(String payload) {
            this.handleBalanceResponse(payload);
        }

        /**
         * An empty payload counts as a network failure and shows the retry button. Otherwise the
         * JSON is parsed and, on status 0, every field of user_account is copied into activity
         * state and views. Any missing key except unpaid_orders, which defaults to 0 through
         * optInt, throws into the catch, which only logs. Views set before the failing key keep
         * their new values.
         */
        public void handleBalanceResponse(String payload) {
            JSONObject dataJson;
            // Closes the dialog opened in onPreExecute before any early return, so it is dismissed
            // on every path.
            dismissProgress();
            if (TextUtils.isEmpty(payload)) {
                showContent(true);
                return;
            }
            // From here on the reply is treated as received, so the retry button hides and the
            // member layout shows, even if parsing later fails.
            showContent(false);
            try {
                JSONObject jsonObject = new JSONObject(payload);
                int status = jsonObject.getInt("status");
                String message = jsonObject.getString("msg");
                // data is read before status is checked, so a reply with no data object ends in
                // the catch rather than showing its message.
                dataJson = jsonObject.getJSONObject("data");
                if (status == 0) {
                    JSONObject userAccount = dataJson.getJSONObject("user_account");
                    memberRemainDays = userAccount.getInt("member_remain_days");
                    memberDeadline = userAccount.getString("member_deadline");
                    isMember = (userAccount.getInt("member_user") == 1);
                    unpaidOrderCount = userAccount.optInt("unpaid_orders", 0);
                    redPacketCount = userAccount.getInt("red_packet_num");

                    JSONObject pkgStatus = userAccount.getJSONObject("package_status");
                    int isShow = pkgStatus.getInt("is_show");
                    String pkgMsg = pkgStatus.getString("msg");
                    String nextUrl = pkgStatus.getString("next_url");
                    int showHistory = pkgStatus.getInt("show_history");
                    // The banner shows only when is_show is exactly 1. The click listener is
                    // replaced on every refresh, so it always carries the latest next_url and
                    // show_history.
                    packageBanner.setVisibility(isShow == 1 ? View.VISIBLE : View.GONE);
                    packageMessageText.setText(pkgMsg);
                    packageBanner.setOnClickListener(new WalletBannerClickListener(MyNewWalletActivity.this, showHistory, nextUrl));

                    expenseAmount = userAccount.getInt("remain_balance");
                    // A member sees the year panel and the first dot marked current, with both
                    // panels clickable so they can flip. A non-member sees the month panel with
                    // flipping disabled and the dots hidden.
                    if (isMember) {
                        remainDaysText.setText(String.valueOf(memberRemainDays));
                        deadlineText.setText("|" + memberDeadline);
                        yearPanel.setClickable(true);
                        monthPanel.setClickable(true);
                        yearPanel.setVisibility(View.VISIBLE);
                        monthPanel.setVisibility(View.INVISIBLE);
                        indicatorDots.get(1).setImageResource(R.drawable.studybar_icon_carousel_normal);
                        indicatorDots.get(0).setImageResource(R.drawable.studybar_icon_carousel_current);
                        pageIndicatorContainer.setVisibility(View.VISIBLE);
                    } else {
                        remainDaysText.setText("0");
                        deadlineText.setText("|您不是会员哦！");
                        monthPanel.setClickable(false);
                        yearPanel.setClickable(false);
                        pageIndicatorContainer.setVisibility(View.INVISIBLE);
                        monthPanel.setVisibility(View.VISIBLE);
                        yearPanel.setVisibility(View.INVISIBLE);
                    }
                    // The same formatted string is stored in the shared UserInfo and shown here,
                    // so other screens read the value this screen displays.
                    UserInfo.getInstance().setCashBalance(Indent.formatAmount(expenseAmount));
                    getBalanceText(MyNewWalletActivity.this).setText(Indent.formatAmount(expenseAmount));
                    // With a count of 3 the text reads "3个可用". A zero or negative count clears the
                    // text instead.
                    if (redPacketCount > 0) {
                        couponCountText.setText(redPacketCount + "个可用");
                    } else {
                        couponCountText.setText("");
                    }
                    if (unpaidOrderCount > 0) {
                        pendingDotIcon.setVisibility(View.VISIBLE);
                        pendingPaymentText.setText(unpaidOrderCount + "个待支付");
                    } else {
                        pendingDotIcon.setVisibility(View.INVISIBLE);
                        pendingPaymentText.setText("");
                    }
                } else {
                    ToastUtil2.showShort(message);
                }
            } catch (Exception e) {
                Logger.verbose(logTag, "GetCashBalanceTask, error " + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("加载中．．．");
        }
    }

    /**
     * Static entry point that starts the first half of a flip. side selects which panel
     * FlipRunnable shows when the half ends: 1 gives the year panel, anything else gives the month
     * panel.
     */
    public static void startFlip(MyNewWalletActivity context, int side, float cur, float to) {
        context.startFlipAnimation(side, cur, to);
    }

    /**
     * Rotates the flip container about its centre from cur to to over 100 ms, speeding up as it
     * goes. The listener then starts the second half, so the panel swap happens mid-turn.
     */
    private void startFlipAnimation(int side, float cur, float to) {
        // Width and height are read at call time, so a container that is not yet laid out gives a
        // pivot of (0, 0).
        final float centerX = cardFlipContainer.getWidth() / 2.0f;
        final float centerY = cardFlipContainer.getHeight() / 2.0f;
        final float z = 310.0F;
        final Rotate3dAnimation box = new Rotate3dAnimation(cur, to,
                centerX, centerY, z, true);
        box.setDuration(100);
        box.setFillAfter(true);
        box.setInterpolator(new AccelerateInterpolator());
        box.setAnimationListener(new MyNewWalletActivity.FlipAnimationListener(side));
        cardFlipContainer.startAnimation(box);
    }

    /**
     * Second half of a flip. It makes the chosen panel the only visible one, moves the current dot
     * to match, and rotates the container from 90 to 0 degrees over 300 ms while slowing down.
     */
    final class FlipRunnable implements Runnable {
        private final int side;

        public FlipRunnable(int side) {
            this.side = side;
        }

        public void run() {
            final float centerX = cardFlipContainer.getWidth() / 2.0f;
            final float centerY = cardFlipContainer.getHeight() / 2.0f;
            Rotate3dAnimation rotation;
            // Side 1 shows the year panel and marks dot 0; any other value shows the month panel
            // and marks dot 1.
            if (side == 1) {
                monthPanel.setVisibility(View.GONE);
                yearPanel.setVisibility(View.VISIBLE);

                indicatorDots.get(1).setImageResource(R.drawable.studybar_icon_carousel_normal);
                indicatorDots.get(0).setImageResource(R.drawable.studybar_icon_carousel_current);


                yearPanel.requestFocus();
                rotation = new Rotate3dAnimation(90.0F, 0.0F, centerX, centerY, 310.0F, false);
            } else {
                yearPanel.setVisibility(View.GONE);
                monthPanel.setVisibility(View.VISIBLE);

                indicatorDots.get(1).setImageResource(R.drawable.studybar_icon_carousel_current);
                indicatorDots.get(0).setImageResource(R.drawable.studybar_icon_carousel_normal);


                monthPanel.requestFocus();
                rotation = new Rotate3dAnimation(90.0F, 0.0F, centerX, centerY, 310.0F, false);
            }

            rotation.setDuration(300L);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            cardFlipContainer.startAnimation(rotation);
        }
    }

    /**
     * Bridges the two halves of a flip by passing side on to FlipRunnable once the first rotation
     * finishes.
     */
    final class FlipAnimationListener implements Animation.AnimationListener {
        private final int side;

        private FlipAnimationListener(int side) {
            this.side = side;
        }

        public void onAnimationEnd(Animation animation) {
            // Posting queues the swap on the UI thread's message queue, so it runs after this
            // callback returns rather than inside the animation's end handling.
            cardFlipContainer.post(new FlipRunnable(side));
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }

    private void initExpenses() {
        this.expenses = new ArrayList<>();
    }

    private void registerBalanceListener() {
        balanceListener = new WalletBalanceRefreshListener(this);
        UserInfo.getInstance().addOnCashBalanceChangeListener(balanceListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wallet_new_layout;
    }

    /**
     * true is the failure state: the retry button shows and the loading and member layouts hide.
     * false reverses all three.
     */
    void showContent(boolean state) {
        if (state) {
            retryButton.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.INVISIBLE);
            memberInfoLayout.setVisibility(View.INVISIBLE);
        } else {
            retryButton.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            memberInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the layout's views, attaches the panel toggle listeners and builds the indicator dots.
     * It must run before any balance result or flip, because those use the bound fields without
     * null checks.
     */
    void initViews() {
        retryButton = (ImageButton) findViewById(R.id.btn_no_net_work);
        chargeButton = (Button) findViewById(R.id.wallet_recharge_btn);
        memberInfoLayout = (LinearLayout) findViewById(R.id.container_member_detail);
        cardFlipContainer = (ViewGroup) findViewById(R.id.container_flip);
        monthPanel = findViewById(R.id.container_expense_list);
        cashAmountText = (TextView) findViewById(R.id.text_cash_balance);
        monthPanel.setOnClickListener(new WalletFirstSectionToggleListener(this));
        balanceText = (TextView) findViewById(R.id.balanceText);

        yearPanel = findViewById(R.id.container_expense_history);
        yearPanel.setOnClickListener(new WalletSecondSectionToggleListener(this));

        deadlineText = (TextView) findViewById(R.id.text_member_deadline);
        remainDaysText = (TextView) findViewById(R.id.text_member_remain_days);
        pageIndicatorContainer = (ViewGroup) findViewById(R.id.container_page_indicator);
        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);
        indicatorDots = new ArrayList<>();
        // Converts dp to pixels and truncates. At a density of 2.0 this gives 12, 36 and 18 px for
        // 6, 18 and 9 dp.
        int sp_6 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, getResources().getDisplayMetrics());
        int sp_18 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.0f, getResources().getDisplayMetrics());
        int sp_9 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9.0f, getResources().getDisplayMetrics());
        // Each dot is 18 by 9 dp with 6 dp of side padding and a fully transparent background.
        // Only the first dot starts marked current.
        for (int i = 0; i < indicatorCount; i++) {
            ImageView dot = new ImageView(this);
            dot.setLayoutParams(new FrameLayout.LayoutParams(sp_18, sp_9));
            dot.setBackgroundColor(Color.argb(0, 255, 255, 255));
            dot.setPadding(sp_6, 0, sp_6, 0);
            indicatorDots.add(dot);
            if (i == 0) {
                indicatorDots.get(i).setImageResource(R.drawable.studybar_icon_carousel_current);
            } else {
                indicatorDots.get(i).setImageResource(R.drawable.studybar_icon_carousel_normal);
            }
        }
        pageIndicatorContainer.setVisibility(View.VISIBLE);
        // The container is emptied first so each initViews call leaves exactly the first two dots
        // in it.
        pageIndicatorContainer.removeAllViews();
        pageIndicatorContainer.addView(indicatorDots.get(0));
        pageIndicatorContainer.addView(indicatorDots.get(1));
        pendingDotIcon = (ImageView) findViewById(R.id.imageView_pendingPayments);
        packageBanner = (RelativeLayout) findViewById(R.id.ll_card_package_all);
        packageMessageText = (TextView) findViewById(R.id.tv_package_info);
        couponCountText = (TextView) findViewById(R.id.couponNumber);
        pendingPaymentText = (TextView) findViewById(R.id.tv_amount_unpaid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 64 reloads the wallet data; every other code returns without action.
        switch (resultCode) {
            case 64: {
                this.loadWalletData();
            }
            default: {
                return;
            }
        }
    }

    public void onClickBonus(View view) {
        startActivity(new Intent(this, BonusActivity.class));
    }

    public void onClickCharge(View view) {
        ObtezoUtils.LOADING_STATE = 2;
        ChargeActivity.sPayState = 1;
        startActivity(new Intent(this, ChargeActivity.class));
    }

    public void onClickChargeHis(View view) {
        startActivity(new Intent(this, ChargeListActivity.class));
    }

    /**
     * The receiving screen must read the "EXPENSES" bundle extra and then the keys inside it. The
     * amount, membership and coupon values come from the last balance response, or default to 0
     * and false if none has arrived.
     */
    public void onClickConsumeHis(View view) {
        final Intent intent = new Intent(this, ConsumeHistoryActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("EXPENSES", expenses);
        bundle.putInt("expenseAmount", expenseAmount);
        bundle.putBoolean("isVIP", isMember);
        bundle.putInt("luckmoney", redPacketCount);
        intent.putExtra("EXPENSES", bundle);
        startActivity(intent);
    }

    /**
     * Retry starts the balance task directly, without the login check that loadWalletData makes.
     */
    public void onClickNoNetWork(View view) {
        new GetCashBalanceTask().execute();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("充值");
        initViews();
    }

    /**
     * Reloading on every resume refreshes the wallet after returning from the charge or history
     * screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadWalletData();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy so the shared UserInfo does not keep
        // calling into a destroyed activity.
        UserInfo.getInstance().removeOnCashBalanceChangeListener(balanceListener);
        super.onDestroy();
    }

    /**
     * Does nothing when the account check fails. When it passes, the homework-remaining request is
     * sent only for the exact channel string below, with the current user id as its sole
     * parameter.
     */
    private void loadWalletData() {
        if (ObtezoUtils.checkAccountLogin(this)) {
            new GetCashBalanceTask().execute();
            if (ObtezoUtils.getChannel().equals("cn_afanti_zuoyeba")) {
                FormRequest2 requestHomeworkReminder = new FormRequest2.Builder()
                        .setUrl(ObtezoUtils.DEFAULT_HOST + "/answer/get_student_homework_remain/")
                        .addParam("user_id", UserInfo.getInstance().userID)
                        .setListener(new HomeworkRemainResponseListener(this))
                        .build();
                NetworkManager.getInstance().addRequest(requestHomeworkReminder);
            }
        }
    }
}
