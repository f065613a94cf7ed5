/*
 * Page change listener that asks the charge activity to hide the keyboard for each newly selected
 * ViewPager page id.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeActivity;

public class ChargePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final ChargeActivity activity;

	public ChargePageChangeListener(ChargeActivity activity) {
		super();
        this.activity = activity;
    }

    @Override
	public void onPageSelected(int pageId) {
		this.activity.hideKeyboardOnPage(pageId);
	}
}
