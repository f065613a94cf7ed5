/*
 * Shows the outcome of a charge using the Indent and whiteboard extra data that
 * ChargeBaseActivity.onPayInfo puts under "INDENT" and "wbExtraData". initViews picks the texts by
 * charge status: 2 and 3 show the charge name, an icon and failure text, and 3 with flag 1 also
 * opens a recharge dialog; 1 and any other status show success with the formatted amount. onCreate
 * then sets the action button's visibility from CourseFlag and ObtezoUtils.LOADING_STATE and
 * refreshes the cash balance in the background. If the indent has a remark, it shows progress and
 * posts ChargeSuccessBrowserRunnable after a delay. onDestroy resets LOADING_STATE to 0.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.utils.Indent;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import unnamed.ChargeSuccessBrowserRunnable;
import unnamed.ChargeSuccessDismissDialogListener;
import unnamed.ChargeSuccessRechargeDialogListener;
import unnamed.ChargeSuccessRecordClickListener;
import unnamed.CommonDialog;
import unnamed.CourseFlag;
import unnamed.RefreshCashBalanceTask;

public class ChargeSuccessfulActivity extends BackActionBarActivity {
    private TextView titleView;
    private ImageView iconView;
    private TextView amountView;
    private TextView timeView;
    private TextView noteView;
    private Button actionButton;
    private Indent indent;
    private WhiteBoardExtraData extraData;
    private TextView bonusView;
    private TextView failureView;
    private TextView subtitleView;
    private TextView hintView;
    private int indentStatus;
    /**
     * Created on the main thread during construction, so the delayed runnable from onCreate runs
     * there too.
     */
    private Handler handler = new Handler();

    public static Indent getIndent(ChargeSuccessfulActivity activity) {
        return activity.indent;
    }

    /**
     * The button and hint are always shown or hidden together.
     */
    private void setActionButtonVisible(boolean visible) {
        this.actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.hintView.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }

    public static WhiteBoardExtraData getExtraData(ChargeSuccessfulActivity activity) {
        return activity.extraData;
    }

    /**
     * False when there is no indent or its remark is null or empty; the remark holds the
     * transaction id set in onPayInfo.
     */
    private boolean hasRemark() {
        return (this.indent != null) && (!TextUtils.isEmpty(this.indent.remark));
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        this.extraData = ((WhiteBoardExtraData) extras.getParcelable("wbExtraData"));
        this.indent = ((Indent) extras.getParcelable("INDENT"));
    }

    private void refreshCashBalance() {
        new RefreshCashBalanceTask().execute(new Void[0]);
    }

    private void initViews() {
        this.titleView = ((TextView) findViewById(2131624100));
        this.iconView = ((ImageView) findViewById(2131624102));
        this.amountView = ((TextView) findViewById(2131624105));
        this.timeView = ((TextView) findViewById(2131624107));
        this.noteView = ((TextView) findViewById(2131624106));
        this.actionButton = ((Button) findViewById(2131624109));
        this.hintView = ((TextView) findViewById(2131624108));
        this.bonusView = ((TextView) findViewById(2131624101));
        this.failureView = ((TextView) findViewById(2131624103));
        this.subtitleView = ((TextView) findViewById(2131624104));
        if (this.indent != null) {
            // Status comes from the Indent; the branches below pick the texts and icons for it.
            this.indentStatus = this.indent.getChargeStatus();
            switch (this.indentStatus) {
                case 1:
                    this.titleView.setText("充值成功");
                    this.iconView.setVisibility(View.GONE);
                    this.bonusView.setVisibility(View.VISIBLE);
                    this.bonusView.setText("+" + Indent.formatAmount(this.indent.getChargeAmount()) + "元");
                    this.failureView.setVisibility(View.GONE);
                    this.subtitleView.setText("学伴辅导充值");
                    break;
                case 2: {
                    this.titleView.setText(this.indent.getChargeName());
                    this.iconView.setBackgroundResource(2130837672);
                    this.failureView.setVisibility(View.VISIBLE);
                    String desc = this.indent.getChargeDesc();
                    // The subtitle is the text after the colon, and is set only when there is
                    // exactly one colon; e.g. "reason:timeout" gives "timeout", while "a:b:c"
                    // splits into three parts and leaves the subtitle unchanged.
                    if ((!TextUtils.isEmpty(desc)) && (desc.indexOf(":") != -1)) {
                        String[] parts = desc.split(":");
                        if (parts.length == 2) {
                            this.subtitleView.setText(parts[1]);
                        }
                    }
                    break;
                }
                case 3: {
                    this.titleView.setText(this.indent.getChargeName());
                    this.iconView.setBackgroundResource(2130837671);
                    this.failureView.setVisibility(View.VISIBLE);
                    String desc = this.indent.getChargeDesc();
                    if ((!TextUtils.isEmpty(desc)) && (desc.indexOf(":") != -1)) {
                        String[] parts = desc.split(":");
                        if (parts.length == 2) {
                            this.subtitleView.setText(parts[1]);
                        }
                    }
                    // The flag is the source type copied in onPayInfo; only flag 1 opens the
                    // recharge dialog.
                    if (this.indent.getChargeFlag() == 1) {
                        showRechargeDialog();
                    }
                    break;
                }
                default:
                    this.titleView.setText("充值成功");
                    this.iconView.setVisibility(View.GONE);
                    this.bonusView.setVisibility(View.VISIBLE);
                    this.bonusView.setText("+" + Indent.formatAmount(this.indent.getChargeAmount()) + "元");
                    this.failureView.setVisibility(View.GONE);
                    this.subtitleView.setText("学伴辅导充值");
                    break;
            }
            // Filled only when an indent was passed; with no indent these views keep their layout
            // defaults.
            this.amountView.setText(String.valueOf(this.indent.getChargeNo()));
            this.timeView.setText(Indent.formatDateTime(this.indent.getChargeTime()));
            this.noteView.setText(this.indent.getChargeType());
        }
        // The listener is attached even when no indent was passed.
        this.actionButton.setOnClickListener(new ChargeSuccessRecordClickListener(this));
    }

    private void showRechargeDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle((CharSequence) getResources().getString(2131165244));
        // The negative button goes to the recharge listener and the positive button only dismisses
        // the dialog.
        dialog.setNegativeButton(getResources().getString(2131165243), new ChargeSuccessRechargeDialogListener(this));
        dialog.setPositiveButton(getResources().getString(2131165242), new ChargeSuccessDismissDialogListener(this));
        dialog.createDialog().show();
    }

    @Override
    protected int getLayoutId() {
        return 2130903080;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("充值成功");
        readExtras();
        initViews();
        // When the flag is off, the button is made INVISIBLE, which keeps its space, and the hint
        // is left unchanged. When it is on, button and hint appear only for LOADING_STATE 2 or 3
        // and are removed otherwise.
        if (!CourseFlag.enabled) {
            this.actionButton.setVisibility(View.INVISIBLE);
        } else {
            boolean showAction = false;
            switch (ObtezoUtils.LOADING_STATE) {
                case 2:
                case 3:
                    showAction = true;
                    break;
                default:
                    break;
            }
            setActionButtonVisible(showAction);
        }
        refreshCashBalance();
        if (hasRemark()) {
            showProgress("正在跳转充值活动页面...");
            // 2000 ms delay while the progress message is shown; the runnable receives this
            // activity.
            this.handler.postDelayed(new ChargeSuccessBrowserRunnable(this), 2000L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared static so a later visit does not reuse the current LOADING_STATE.
        ObtezoUtils.LOADING_STATE = 0;
    }

}
