/*
 * On a tap, gets the activity's grade picker and shows it anchored under the activity's grade
 * view, so the panel opens just beneath the field it fills.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.AddNewFavoriteActivity;

/**
 * Opens the note editor's grade and subject picker below the grade view.
 */
public class GradeClickListener4 implements View.OnClickListener {
    final AddNewFavoriteActivity activity;

    public GradeClickListener4(AddNewFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddNewFavoriteActivity.getGradePicker(activity).show(AddNewFavoriteActivity.getGradeView(activity));
    }
}
