/*
 * Sets up a button with ChargeRecordChargeClickListener and a pull-to-refresh list with
 * ChargeRecordRefreshListener; the code here loads no records itself.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import unnamed.ChargeRecordChargeClickListener;
import unnamed.ChargeRecordRefreshListener;

public class ChargeRecordActivity extends BackActionBarActivity {
    private Button recordButton;
    private PullToRefreshListView recordList;

    private void findViews() {
        this.recordButton = ((Button) findViewById(2131624249));
        this.recordList = ((PullToRefreshListView) findViewById(2131624099));
    }

    private void initListeners() {
        this.recordButton.setOnClickListener(new ChargeRecordChargeClickListener(this));
        initListView();
    }

    private void initListView() {
        // BOTH allows pulling from either end, and both directions go to the same refresh
        // listener.
        this.recordList.setMode(PullToRefreshBase.Mode.BOTH);
        this.recordList.setOnRefreshListener(new ChargeRecordRefreshListener(this));
    }

    @Override
    protected int getLayoutId() {
        return 2130903105;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews must run first because initListeners uses the fields it fills.
        findViews();
        initListeners();
    }
}
