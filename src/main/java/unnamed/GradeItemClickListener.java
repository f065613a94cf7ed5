/*
 * Click handler for the first grade grid, which holds only GRADES[0], so the tapped position is
 * already the full GRADES index.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class GradeItemClickListener implements AdapterView.OnItemClickListener {
    final ProfileEditDialogs owner;
    final ProfileEditDialogs.GradeAdapter gradeAdapter1;
    final ProfileEditDialogs.GradeAdapter gradeAdapter2;
    final ProfileEditDialogs.GradeAdapter gradeAdapter3;

    GradeItemClickListener(ProfileEditDialogs owner, ProfileEditDialogs.GradeAdapter gradeAdapter1, ProfileEditDialogs.GradeAdapter gradeAdapter2, ProfileEditDialogs.GradeAdapter gradeAdapter3) {
        this.owner = owner;
        this.gradeAdapter1 = gradeAdapter1;
        this.gradeAdapter2 = gradeAdapter2;
        this.gradeAdapter3 = gradeAdapter3;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.gradeIndex = position;
        // All three adapters refresh because one shared gradeIndex drives the highlight in every
        // column, and a highlight left in another grid must be cleared.
        gradeAdapter1.notifyDataSetChanged();
        gradeAdapter2.notifyDataSetChanged();
        gradeAdapter3.notifyDataSetChanged();
    }
}
