/*
 * Item click handler for the contact list that flips the check box in the tapped row.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.ChooseContactActivity;

public class ChooseContactItemClickListener implements AdapterView.OnItemClickListener {

    final ChooseContactActivity activity;

    public ChooseContactItemClickListener(ChooseContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View coView, int position, long id) {
        // Clicks are ignored unless the activity is in show-all mode and has at least one
        // displayed contact.
        if (!ChooseContactActivity.isShowAll(activity) || ChooseContactActivity.getDisplayedContacts(activity).size() <= 0) {
            return;
        }
        CheckBox ck = (CheckBox) coView.findViewById(R.id.contants_check_box);
        // Only the row's CheckBox view changes here; the activity's checked-state list is not
        // modified by this method.
        ck.setChecked(!ck.isChecked());
    }
}
