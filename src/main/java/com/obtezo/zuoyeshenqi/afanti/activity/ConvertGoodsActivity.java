/*
 * Runs the form for exchanging a mall item for points. onCreate binds the views, reads the
 * MallItem from the launching intent, pre-fills the QQ and phone fields from UserInfo, and hands
 * submit clicks to an outside listener. That listener reaches the private fields and helpers
 * through the static accessors at the end of the class. SubmitExchangeTask sends the request off
 * the UI thread and maps the reply to one of three codes. handleSubmitState and showSubmitFailure
 * then show the outcome and schedule a timer task 2000 ms later.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.MallItem;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;
import java.util.Timer;

import unnamed.ConnectionManager;
import unnamed.ConvertGoodsClickListener2;
import unnamed.ConvertGoodsTimerTask;
import unnamed.ConvertGoodsTimerTask2;
import unnamed.BitmapUtil;
import unnamed.Logger;
import unnamed.StatusDecoder;
import unnamed.TextLimiter;

public class ConvertGoodsActivity extends BackActionBarActivity {
    /**
     * Serves as both the minimum gap between accepted submit clicks and the delay before the
     * follow-up timer tasks run.
     */
    private static final long MIN_CLICK_INTERVAL_MS = 2000;

    public static final String EXTRA_GOODS_ITEM = "GOODSITEM";

    private MallItem goodsItem;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText qqInput;
    private EditText addressInput;
    private EditText noteInput;
    private LinearLayout addressLayout;
    private LinearLayout extraLayout;
    private ImageView goodsImage;
    private TextView goodsTitleView;
    private TextView goodsPriceView;
    private TextView goodsPointsView;
    private Button submitButton;

    /**
     * Starting at 0 means the first click always passes, because System.currentTimeMillis() is far
     * larger than 2000.
     */
    private long lastClickTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.convert_goods_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("兑换商品");
        // findViews must run first because loadGoodsItem writes into the views. loadGoodsItem must
        // precede initInputs, which switches on goodsItem.getType().
        findViews();
        loadGoodsItem();
        initInputs();
    }

    private void findViews() {
        nameInput = (EditText) findViewById(R.id.name);
        phoneInput = (EditText) findViewById(R.id.phone_mumber);
        qqInput = (EditText) findViewById(R.id.qq_number);
        addressInput = (EditText) findViewById(R.id.address_edit_text);
        noteInput = (EditText) findViewById(R.id.notes_edit_text);
        addressLayout = (LinearLayout) findViewById(R.id.address_layout);

        goodsTitleView = (TextView) findViewById(R.id.goods_title);
        goodsPriceView = (TextView) findViewById(R.id.goods_price);
        goodsPointsView = (TextView) findViewById(R.id.goods_points);
        goodsImage = (ImageView) findViewById(R.id.goods_image);
        submitButton = (Button) findViewById(R.id.submit_button);
    }

    private void loadGoodsItem() {
        // The intent must carry a MallItem under EXTRA_GOODS_ITEM, because every later step reads
        // goodsItem.
        goodsItem = this.getIntent().getParcelableExtra(EXTRA_GOODS_ITEM);

        // The view named for price gets the item's description, and the points view gets its
        // price. Concatenating with "" turns a null value into the text "null".
        goodsPriceView.setText("" + goodsItem.getDescription());
        goodsTitleView.setText("" + goodsItem.getName());
        goodsPointsView.setText("" + goodsItem.getPrice());
        // The image is only requested when a URL is present, so an item without one keeps the
        // layout's default image.
        if (goodsItem.getImageUrl() != null)  BitmapUtil.displayImage8(goodsImage, goodsItem.getImageUrl(), true);
    }

    private void initInputs() {
        String qqStr = UserInfo.getInstance().getQQ();
        try {
            // Parsing as a long means only a numeric QQ is filled in, and it is written back in
            // normalised form (for example "00123" becomes "123"). A null or non-numeric value
            // throws, is logged, and leaves the field empty.
            long qqNumber = Long.parseLong(qqStr);
            qqInput.setText("" + qqNumber);
        } catch (Exception e) {
            Logger.info("ConvertGoodsActivity", "qq error: " + e.toString());
        }
        phoneInput.setText(UserInfo.getInstance().getTelephone());
        // Type 1 shows the address block and types 2 and 3 hide it. Any other type keeps whatever
        // visibility the layout declared.
        switch (goodsItem.getType()) {
            // 类型1需要填写收货地址
            case 1:
                addressLayout.setVisibility(View.VISIBLE);
                break;

            case 2:
            case 3:
                addressLayout.setVisibility(View.GONE);
                break;
        }

        // Validation, debouncing and starting SubmitExchangeTask all hinge on this listener, which
        // uses the static accessors below.
        submitButton.setOnClickListener(new ConvertGoodsClickListener2(this));        
    }

    private boolean isFieldFilled(EditText view) {
        // A null view counts as not filled, and so does a field holding only whitespace.
        return view != null && !view.getText().toString().trim().equals("");
    }

    private boolean checkClickInterval() {
        boolean result = false;
        long thisTime = System.currentTimeMillis();
        // The timestamp only moves on an accepted click. Example: accept at t, reject at t+1500,
        // accept at t+2100, after which the next click must wait until t+4100.
        if (thisTime - lastClickTime >= MIN_CLICK_INTERVAL_MS) {
            result = true;
            lastClickTime = thisTime;
        }
        return result;
    }

    /**
     * Always appends exactly one string to missingFields, the prompt followed by each missing
     * label, even when nothing is missing. The boolean result is the real verdict.
     */
    private boolean collectMissingFields(ArrayList<String> missingFields) {
        boolean isFullfilled = true;
        StringBuilder builder = new StringBuilder();        
        builder.append("请将以下信息补充完整：");
        if (!isFieldFilled(nameInput)) {
            isFullfilled = false;
            builder.append(" 姓名 ");            
        }            
        if (!isFieldFilled(phoneInput)) {
            isFullfilled = false;
            builder.append(" 电话 ");
        }        
        if (!isFieldFilled(qqInput)) {
            isFullfilled = false;
            builder.append(" QQ ");
        }        
        // The address is required only for type 1, matching the visibility rule in initInputs. The
        // note field is never required.
        if (goodsItem.getType() == 1 && !isFieldFilled(addressInput)) {
            isFullfilled = false;
            builder.append(" 收货地址 ");
        }

        missingFields.add(builder.toString());

        return isFullfilled;
    }

    /**
     * true enters the submitting state: progress is shown and the button disabled so it cannot be
     * pressed again. false shows the final message and leaves follow-up to the timer task.
     */
    private void handleSubmitState(boolean state, String reason) {
        if (state) {
            showProgress("提交申请中");
            submitButton.setEnabled(false);
            submitButton.setText("正在申请");
        } else {
            // A null reason means success, and the message shows the item's price as the points
            // deducted.
            if (reason != null)  updateProgressMessage(reason); else updateProgressMessage("申请成功，等待审核，学币-" + goodsItem.getPrice());
            // Each call creates its own java.util.Timer, whose task runs on that timer's
            // background thread rather than the UI thread.
            Timer timer = new Timer();
            timer.schedule(new ConvertGoodsTimerTask(this), MIN_CLICK_INTERVAL_MS);
        }
    }

    private void showSubmitFailure() {
        updateProgressMessage("申请失败！请稍后重试");
        Timer timer = new Timer();
        // Failure uses a different timer task from the success and timeout path, with the same
        // 2000 ms delay.
        timer.schedule(new ConvertGoodsTimerTask2(this), MIN_CLICK_INTERVAL_MS);
    }

    /**
     * Only ints and strings are captured here, so the background work never touches views.
     */
    public class SubmitExchangeTask extends AsyncTask<Void, Void, Integer> {
        int userId;
        int goodsId;
        String telephone;
        String qq;
        String userName;
        String address;
        String note;

        public SubmitExchangeTask(int userId, int goodsId, String telephone, String qq,
                                  String userName, String address, String note) {
            this.userId = userId;
            this.goodsId = goodsId;
            this.telephone = telephone;
            this.qq = qq;
            this.userName = userName;
            this.address = address;
            this.note = note;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Logger.debug("ConvertGoodsActivity", "param: user_id:" + userId + ",goold_id:" + goodsId
                    + ",telephone:" + telephone + ",qq:" + qq + ",user_name:" + userName +
                    ",address:" + address + ", note:" + note);
            // The ids are sent as decimal strings. This network call runs on the AsyncTask worker
            // thread.
            String res = ConnectionManager.getInstance().mallExchange("" + userId,
                    "" + goodsId,
                    telephone, qq, userName, address, note);
            Logger.debug("ConvertGoodsActivity", "res:"+res);
            // The timeout check comes before status decoding, so a reply containing "Timeout"
            // yields 2 whatever its status.
            if (res != null && res.contains("Timeout")) {
                return 2;
            }
            // Status 0 means success (1). A null reply or any other status falls through to 0.
            if(res != null && 0==StatusDecoder.getFirstStatus(res)){
                return 1;
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            TextLimiter infoLoader = new TextLimiter();
            infoLoader.load();
            // RESULT_OK is set for every outcome, including failure, so the caller cannot tell the
            // cases apart from the result code.
            setResult(Activity.RESULT_OK);
            if (result == 1) {
                handleSubmitState(false, null);
            } else if (result == 2) {
                handleSubmitState(false, "网络异常，请在网络良好情况查看“我的物品”");
            } else {
                showSubmitFailure();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the button is disabled before the
            // request starts.
            handleSubmitState(true, null);
        }
    }

    /**
     * These static accessors expose private fields and helpers to code outside the class, such as
     * the submit listener.
     */
    public static Button getSubmitButton(final ConvertGoodsActivity convertGoodsActivity) {
        return convertGoodsActivity.submitButton;
    }

    public static EditText getPhoneInput(final ConvertGoodsActivity convertGoodsActivity) {
        return convertGoodsActivity.phoneInput;
    }

    public static EditText getQqInput(final ConvertGoodsActivity convertGoodsActivity) {
        return convertGoodsActivity.qqInput;
    }

    public static EditText getNameInput(final ConvertGoodsActivity convertGoodsActivity) {
        return convertGoodsActivity.nameInput;
    }

    public static EditText getAddressInput(final ConvertGoodsActivity convertGoodsActivity) {
        return convertGoodsActivity.addressInput;
    }

    public static EditText getNoteInput(final ConvertGoodsActivity convertGoodsActivity) {
        return convertGoodsActivity.noteInput;
    }

    public static boolean validateRequiredFields(final ConvertGoodsActivity convertGoodsActivity,
            final ArrayList<String> missingFields) {
        return convertGoodsActivity.collectMissingFields(missingFields);
    }

    public static boolean isClickAllowed(final ConvertGoodsActivity convertGoodsActivity) {
        return convertGoodsActivity.checkClickInterval();
    }

    public static MallItem getGoodsItem(final ConvertGoodsActivity convertGoodsActivity) {
        return convertGoodsActivity.goodsItem;
    }
}
