/*
 * Click handler for one banner page; it keeps the page position given at creation and asks the
 * pager adapter to open that banner.
 */
package unnamed;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
    final TeachersListAdapter.BannerPagerAdapter pagerAdapter;
    final int position;

    BannerClickListener(TeachersListAdapter.BannerPagerAdapter pagerAdapter, int position) {
        this.pagerAdapter = pagerAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.pagerAdapter.openBanner(position);
    }
}
