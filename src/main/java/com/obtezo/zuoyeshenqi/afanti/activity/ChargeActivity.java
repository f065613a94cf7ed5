/*
 * Shows the account recharge screen: a ViewPager with two fragment pages, online payment and
 * recharge-card payment, tied to a tab strip. onCreate finds the views, registers the app id with
 * wxApi, builds the pager, and then starts a background task that fetches the cash balance. The
 * task parses the JSON reply on the main thread, stores a changed balance in UserInfo and shows it
 * on the card page. An OK result for REQUEST_RECHARGE closes the screen.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.Indent;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.PagerSlidingTabStrip;

import org.json.JSONArray;

import unnamed.CodeChargeFragment;
import unnamed.WebRechargeFragment;
import unnamed.ConnectionManager;
import unnamed.StatusDecoder;
import unnamed.ChargePageChangeListener;

public class ChargeActivity extends ChargeBaseActivity {

    /**
     * When a result under this code comes back OK, this screen finishes.
     */
    public static final int REQUEST_RECHARGE = 165;
    public static final int CHARGE_STEP_1 = 1;
    public static final int CHARGE_STEP_2 = 2;
    public static final int CHARGE_STEP_3 = 3;
    public static final int CHARGE_STEP_4 = 4;
    public static final int CHARGE_STEP_5 = 5;
    public static final int CHARGE_STEP_6 = 6;
    public static final int CHARGE_STEP_7 = 7;
    public static final int CHARGE_STEP_8 = 8;
    public static final int CHARGE_STEP_9 = 9;
    public static final int CHARGE_STEP_10 = 10;

    /**
     * Static and shared across instances; onDestroy resets it to 0.
     */
    public static int sPayState;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Both fragments are created once with the activity, and the adapter always returns these same
     * instances.
     */
    private WebRechargeFragment onlineFragment = new WebRechargeFragment();
    private CodeChargeFragment cardFragment = new CodeChargeFragment();

    /**
     * initViewPager is called from here, so tabStrip must already be found before this runs, as
     * onCreate does.
     */
    private void registerWxApp() {
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        initViewPager();
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ChargePagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);

        tabStrip.setIndicatorColorResource(R.color.obtezo_orange);
        tabStrip.setOnPageChangeListener(new ChargePageChangeListener(this));
        // The starting page comes from the TARGET_TABLE extra, defaulting to 0, the online page.
        viewPager.setCurrentItem(getIntent().getIntExtra("TARGET_TABLE", 0));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge;
    }

    public void hideKeyboardOnPage(int pageIndex) {
        // The keyboard is hidden only when the page index is 0, the online page.
        if (pageIndex == 0) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewPager.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQUEST_RECHARGE:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("账户充值");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // registerWxApp also builds the pager, so the pager is ready before the balance task runs.
        registerWxApp();

        new BalanceLoadTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared pay state so the next charge screen starts from 0.
        sPayState = 0;
    }

    /**
     * doInBackground calls the network on a worker thread; onPostExecute hands the reply to
     * showBalance on the main thread, where the fragment can be updated.
     */
    public class BalanceLoadTask extends AsyncTask<Void, Void, String> {
        protected String fetchBalance(Void... unused) {
            return ConnectionManager.getInstance().refreshCashBalance();
        }

        /**
         * Expects a JSON array: element 0 is a status string decoded by StatusDecoder, where 0
         * means success, and element 1 is an object with an integer remain_balance. Empty replies,
         * non-zero statuses and any parse error leave the display unchanged.
         */
        public void showBalance(String ret) {
            if (!TextUtils.isEmpty(ret)) {
                try {
                    JSONArray array = new JSONArray(ret);
                    if (StatusDecoder.getStatus(array.getString(0)) == 0) {
                        String balance = Indent.formatAmount(array.getJSONObject(1).getInt("remain_balance"));
                        // UserInfo is written only when the formatted amount differs from the
                        // stored one.
                        if (balance != null && !TextUtils.equals(balance, UserInfo.getInstance().getCashBalance())) {
                            UserInfo.getInstance().setCashBalance(balance);
                        }
                        // The card page shows the stored balance plus the 元 unit, or an empty
                        // string when none is stored.
                        cardFragment.setBalance(TextUtils.isEmpty(UserInfo.getInstance().getCashBalance()) ? "" : UserInfo.getInstance().getCashBalance() + "元");
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        protected String doInBackground(Void[] params) {
            return fetchBalance(params);
        }

        @Override
        public void onPostExecute(String result) {
            showBalance(result);
        }
    }

    /**
     * Fixed two-page adapter: position 0 is the online fragment and 1 the card fragment, with
     * titles taken from pageTitles at the same index.
     */
    class ChargePagerAdapter extends FragmentPagerAdapter {

        public ChargePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        String[] pageTitles = {"在线支付", "充值卡支付"};

        public String getPageTitleAt(int position) {
            return pageTitles[position];
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? onlineFragment : cardFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getPageTitleAt(position);
        }
    }

}
