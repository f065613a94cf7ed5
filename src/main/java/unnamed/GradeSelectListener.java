/*
 * Receives a GradePickerDialog pick for AddNewFavoriteActivity. It writes the grade and subject
 * into the activity's Collection, then shows both in the grade view with a space between them, so
 * "G" and "S" show as "G S".
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.AddNewFavoriteActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;

/**
 * Stores the grade and subject picked for the note being edited and shows them.
 */
public class GradeSelectListener implements ImagePickListener {
    final AddNewFavoriteActivity activity;

    public GradeSelectListener(AddNewFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImagePicked(String grade, String subject) {
        Collection collection = AddNewFavoriteActivity.getCollection(activity);
        collection.setGrade(grade);
        collection.setSubject(subject);
        AddNewFavoriteActivity.getGradeView(activity).setText(grade + " " + subject);
    }
}
