/*
 * Click handler for the second grade grid, which shows GRADES[1] to GRADES[3], turning the tapped
 * position back into a GRADES index.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class GradeSecondItemClickListener implements AdapterView.OnItemClickListener {
    final ProfileEditDialogs owner;
    final ProfileEditDialogs.GradeAdapter gradeAdapter1;
    final ProfileEditDialogs.GradeAdapter gradeAdapter2;
    final ProfileEditDialogs.GradeAdapter gradeAdapter3;

    GradeSecondItemClickListener(ProfileEditDialogs owner, ProfileEditDialogs.GradeAdapter gradeAdapter1, ProfileEditDialogs.GradeAdapter gradeAdapter2, ProfileEditDialogs.GradeAdapter gradeAdapter3) {
        this.owner = owner;
        this.gradeAdapter1 = gradeAdapter1;
        this.gradeAdapter2 = gradeAdapter2;
        this.gradeAdapter3 = gradeAdapter3;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adds 1 for the single entry in the first grid; tapping position 2 gives gradeIndex 3,
        // which is GRADES[3]. All three grids refresh so only this cell stays highlighted.
        owner.gradeIndex = position + 1;
        gradeAdapter1.notifyDataSetChanged();
        gradeAdapter2.notifyDataSetChanged();
        gradeAdapter3.notifyDataSetChanged();
    }
}
