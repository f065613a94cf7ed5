/*
 * Click handler for the third grade grid, which shows GRADES[4] to GRADES[6], turning the tapped
 * position back into a GRADES index.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class GradeThirdItemClickListener implements AdapterView.OnItemClickListener {
    final ProfileEditDialogs owner;
    final ProfileEditDialogs.GradeAdapter gradeAdapter1;
    final ProfileEditDialogs.GradeAdapter gradeAdapter2;
    final ProfileEditDialogs.GradeAdapter gradeAdapter3;

    GradeThirdItemClickListener(ProfileEditDialogs owner, ProfileEditDialogs.GradeAdapter gradeAdapter1, ProfileEditDialogs.GradeAdapter gradeAdapter2, ProfileEditDialogs.GradeAdapter gradeAdapter3) {
        this.owner = owner;
        this.gradeAdapter1 = gradeAdapter1;
        this.gradeAdapter2 = gradeAdapter2;
        this.gradeAdapter3 = gradeAdapter3;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adds 4 for the four entries in the first two grids; tapping position 0 gives gradeIndex
        // 4, which is GRADES[4]. All three grids refresh so earlier highlights disappear.
        owner.gradeIndex = position + 4;
        gradeAdapter1.notifyDataSetChanged();
        gradeAdapter2.notifyDataSetChanged();
        gradeAdapter3.notifyDataSetChanged();
    }
}
