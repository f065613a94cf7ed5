/*
 * Click gate for a detail item: the wrapped listener runs only when
 * PersonalityDetailItem.isClickEnabled reports true for the stored item, and a null listener makes
 * clicks no-ops.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.view.PersonalityDetailItem;

public class DetailClickListener implements View.OnClickListener {
    final PersonalityDetailItem detail;
    final View.OnClickListener listener;

    public DetailClickListener(PersonalityDetailItem d, View.OnClickListener l) {
        detail = d;
        listener = l;
    }

	@Override
	public void onClick(View v) {
		if (PersonalityDetailItem.isClickEnabled(detail)) {
			if (listener != null) {
				listener.onClick(v);
			}
		}
	}
}
