/*
 * Click handler for a personality item: when the item's show type is 1 it switches it to 3, hides
 * the detail view unless detail is both enabled and available, and hides the hint view. It then
 * forwards the click to the wrapped listener whenever one is set, whatever the show type.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.view.PersonalityItemView;

public class PersonalityItemClickListener implements View.OnClickListener {

    final PersonalityItemView item;
    final View.OnClickListener listener;

    public PersonalityItemClickListener(PersonalityItemView v, View.OnClickListener l) {
        item = v;
        listener = l;
    }

	@Override
	public void onClick(View v) {
        if(PersonalityItemView.showTypeOf(item) == 1) {
        	item.setShowType(3);
        	if(!PersonalityItemView.isDetailEnabled(item) || !PersonalityItemView.isDetailAvailable(item)) {
        		PersonalityItemView.detailViewOf(item).setVisibility(View.GONE);
        	}
        	PersonalityItemView.hintViewOf(item).setVisibility(View.GONE);
        }

        if (listener != null) {
            listener.onClick(v);
        }

	}
}
