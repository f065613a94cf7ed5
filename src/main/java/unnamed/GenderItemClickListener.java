/*
 * Grid click handler used by the identity dialog: it records the tapped position as the owner's
 * identityIndex and redraws the grid.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class GenderItemClickListener implements AdapterView.OnItemClickListener {
    final ProfileEditDialogs owner;
    final ProfileEditDialogs.IdentityAdapter adapter;

    GenderItemClickListener(ProfileEditDialogs owner, ProfileEditDialogs.IdentityAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.identityIndex = position;
        // Redrawing makes IdentityAdapter re-read identityIndex, so the highlight moves to the
        // tapped cell.
        adapter.notifyDataSetChanged();
    }
}
