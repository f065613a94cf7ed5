/*
 * Click listener for one banner view: it keeps the banner adapter and the item's index, and on
 * click passes both to the adapter's static openBanner.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardDispatchFragment;

/**
 * 广告点击
 */
public class ViewClickListener implements View.OnClickListener {

    final WhiteBoardDispatchFragment.BannerPagerAdapter listener;
    final int index;

    public ViewClickListener(WhiteBoardDispatchFragment.BannerPagerAdapter listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        WhiteBoardDispatchFragment.BannerPagerAdapter.openBanner(listener, index);
    }

}
