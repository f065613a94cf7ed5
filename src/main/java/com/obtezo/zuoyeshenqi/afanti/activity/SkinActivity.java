/*
 * Shows skins in a pull-to-refresh grid paged by PagedListController. Data comes from
 * SkinInfoLoader and cells from SkinListAdapterFactory, with topButton as the empty view. A
 * refresh from the top is started on create and again on every resume, and pending requests are
 * cancelled on destroy.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.PullRefreshStarter;

import unnamed.SkinRefreshClickListener;
import unnamed.SkinInfoLoader;
import unnamed.SkinListAdapterFactory;
import unnamed.SkinInfo;
import unnamed.PagedListController;

public class SkinActivity extends BackActionBarActivity {

    private PagedListController<SkinInfo> listHelper;
    public PullToRefreshGridView gridView;
    public ImageButton topButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("皮肤");
        initView();
        initData();
    }

    private void initView() {
        gridView = (PullToRefreshGridView) findViewById(R.id.skin_show_grid_view);
        topButton = (ImageButton) findViewById(R.id.top_button);
        topButton.setOnClickListener(new SkinRefreshClickListener(this));
    }

    private void initData() {
        // Lets the grid be pulled from both its top and bottom ends.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        listHelper = new PagedListController<SkinInfo>(gridView);
        // topButton doubles as the empty view, so its refresh click listener is what shows when
        // there is nothing to list.
        listHelper.setEmptyView(topButton);
        listHelper.setDataSource(new SkinInfoLoader(this));
        listHelper.setAdapterProvider(new SkinListAdapterFactory(this));
        PullRefreshStarter.setRefreshing(gridView, PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listHelper != null) {
            listHelper.cancelRequests();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes from the top each time the screen returns, so the list reflects changes made
        // elsewhere.
        PullRefreshStarter.setRefreshing(gridView, PullToRefreshBase.Mode.PULL_FROM_START);
    }

    public static PagedListController getListHelper(SkinActivity act) {
        return act.listHelper;
    }

    public void startRegisterActivity() {
        // Opens registration as a new screen without waiting for a result.
        startActivity(new Intent(this, RegisterActivity.class));
    }
}
