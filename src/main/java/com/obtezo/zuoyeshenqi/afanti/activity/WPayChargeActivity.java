/*
 * Shows a recharge screen where the user picks one of six fixed amounts from a grid and pays
 * through the WPay library. onCreate initializes the library, then binds the views and wires them
 * up, and that order matters. selectedIndex is the shared state: the static accessors let the
 * unshown click listeners read and change it, and AmountAdapter reads it to highlight the chosen
 * cell. A completed payment marks the activity result RESULT_OK before the base class handles the
 * pay info.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.bx.pay.WPayApplication;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.Arrays;
import java.util.List;

import unnamed.PayInfo;
import unnamed.WPayChargeClickListener;
import unnamed.WPayChargeItemClickListener;

public class WPayChargeActivity extends ChargeBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_charge;
    }

    private Button payButton;
    private GridView amountGrid;
    /**
     * Amounts in yuan, indexed by grid position 0 to 5.
     */
    private List<Integer> amounts = Arrays.asList(new Integer[]{10, 30, 50, 100, 200, 500});
    /**
     * -1 means nothing is chosen; no grid position equals -1, so no cell is highlighted until a
     * click sets a value.
     */
    private int selectedIndex = -1;
    private TextView balanceText;

    public static int getSelectedIndex(WPayChargeActivity activity) {
        return activity.selectedIndex;
    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression.
     */
    public static int setSelectedIndex(WPayChargeActivity activity, int selectedIndex) {
        activity.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    public static List getAmounts(WPayChargeActivity activity) {
        return activity.amounts;
    }

    /**
     * Must run after super.onCreate has set the layout, or the views are null. It must also run
     * before setUpPayViews, which uses them.
     */
    private void bindViews() {
        payButton = (Button) findViewById(R.id.pay_button);
        amountGrid = (GridView) findViewById(R.id.amount_grid_view);
        balanceText = (TextView) findViewById(R.id.balance_text);
    }

    private void setUpPayViews() {
        payButton.setOnClickListener(new WPayChargeClickListener(this));
        AmountAdapter adapter = new AmountAdapter();
        amountGrid.setAdapter(adapter);
        amountGrid.setOnItemClickListener(new WPayChargeItemClickListener(this, adapter));
        // The balance is read once here and is not refreshed while the screen stays open.
        balanceText.setText(UserInfo.getInstance().getCashBalance() + "元");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("账户充值");
        // 哆彩钱包,提前进行初始化
        WPayApplication.dch();
        WPayApplication.initEnv(this);
        bindViews();
        setUpPayViews();
    }

    @Override
    public void onPayInfo(PayInfo payInfo){
        // The activity result is set to RESULT_OK first, then ChargeBaseActivity gets the pay
        // info.
        setResult(RESULT_OK);
        super.onPayInfo(payInfo);
    }

    class AmountViewHolder {
        TextView amountText;
    }

    public class AmountAdapter extends BaseAdapter {

        AmountAdapter() {}

        @Override
        public int getCount() {
            // Fixed at 6, the size of amounts, so every position from 0 to 5 has an amount to
            // show.
            return 6;
        }

        @Override
        public Object getItem(int position) {
            // No item object is given; the cell text comes from amounts by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AmountViewHolder holder;
            // Recycled cells reuse the holder stored in their tag, so findViewById runs only once
            // per inflated cell.
            if (convertView == null) {
                convertView = LayoutInflater.from(WPayChargeActivity.this).inflate(R.layout.gridview_wpay_charge, null);
                holder = new AmountViewHolder();
                holder.amountText = (TextView) convertView.findViewById(R.id.amount);
                convertView.setTag(holder);
            } else {
                holder = (AmountViewHolder) convertView.getTag();
            }


            // The colours are reset on every call, because a recycled cell may still carry the
            // previous selection style. For example, with selectedIndex 2 the cell at position 2
            // turns green with the selected background.
            if (WPayChargeActivity.getSelectedIndex(WPayChargeActivity.this) == position) {
                holder.amountText.setTextColor(Color.rgb(68, 176, 102));
                holder.amountText.setBackgroundResource(R.drawable.server_item_selected);
            } else {
                holder.amountText.setTextColor(Color.rgb(170, 170, 177));
                holder.amountText.setBackgroundResource(R.drawable.server_item_normal);
            }

            // Position 2, for example, shows "50 元".
            holder.amountText.setText(WPayChargeActivity.getAmounts(WPayChargeActivity.this).get(position) + " 元");
            return convertView;
        }
    }
}
