/*
 * Grid click handler for the gender dialog that stores the tapped position in the owner's
 * sexIndex, which is an index into GENDERS.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class GenderItemClickListener2 implements AdapterView.OnItemClickListener {
    final ProfileEditDialogs owner;
    final ProfileEditDialogs.GenderAdapter genderAdapter;

    GenderItemClickListener2(ProfileEditDialogs owner, ProfileEditDialogs.GenderAdapter genderAdapter) {
        this.owner = owner;
        this.genderAdapter = genderAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.sexIndex = position;
        // notifyDataSetChanged makes GenderAdapter redraw every cell, so the highlight moves to
        // the newly chosen item and leaves the old one.
        genderAdapter.notifyDataSetChanged();
    }
}
