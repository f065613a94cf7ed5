/*
 * Adapts FavoriteExpandableAdapter for the note editor. The activity, listener, images and texts
 * go to the base class unchanged, and each path reported to onFavoriteAdded is stored through
 * AddNewFavoriteActivity.setImagePath on the editor given at construction.
 */
package unnamed;

import android.app.Activity;

import com.obtezo.zuoyeshenqi.afanti.activity.AddNewFavoriteActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.UploadableImage;

import java.util.ArrayList;

/**
 * The note editor's list: a photo about to be taken for a group is kept as the editor's image
 * path, where the camera result is saved.
 */
public class FavoriteExpandableAdapter2 extends FavoriteExpandableAdapter {
    private final AddNewFavoriteActivity editor;

    public FavoriteExpandableAdapter2(Activity activity, ItemListener listener, AddNewFavoriteActivity editor,
                                      ArrayList<ArrayList<UploadableImage>> images, ArrayList<String> texts) {
        super(activity, listener, images, texts);
        this.editor = editor;
    }

    @Override
    public void onFavoriteAdded(String imagePath) {
        // Only stores the path; nothing here checks for null or starts the camera.
        AddNewFavoriteActivity.setImagePath(editor, imagePath);
    }
}
