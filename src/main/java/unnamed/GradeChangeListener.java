/*
 * Refreshes the dispatch fragment's grade text, subject and assign button when the selected grade
 * changes.
 */
package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardDispatchFragment;

public class GradeChangeListener implements GradePopupWindow.GradeSelectListener {

    final WhiteBoardDispatchFragment fragment;

    public GradeChangeListener(WhiteBoardDispatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGradeSelected(String pre, String users) {
        if (!TextUtils.isEmpty(users)) {
            // A non-empty new value refreshes when there was no previous value or the strings
            // differ. Choosing the same grade twice does nothing, and an empty new value is
            // ignored.
            if (TextUtils.isEmpty(pre) || users.compareTo(pre) != 0) {
                WhiteBoardDispatchFragment.invokeRefreshGradeText(fragment);
                WhiteBoardDispatchFragment.invokeRefreshSubject(fragment);
                WhiteBoardDispatchFragment.invokeUpdateAssignButton(fragment);
            }
        }
    }

}
