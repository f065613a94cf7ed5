/*
 * Dialog callbacks for a filter: confirming calls the fragment's reload, while cancelling only
 * clears the grade tab's selected state and loads nothing.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * The subject and type filter: a changed choice loads the teachers again, closing it releases
 * the tab.
 */
public class TeachersMainDrawerListener implements DialogActionListener {
    final TeachersMainFragment fragment;

    public TeachersMainDrawerListener(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        TeachersMainFragment.invokeReloadTeachers(fragment);
    }

    @Override
    public void onCancel() {
        TeachersMainFragment.getGradeTab(fragment).setSelected(false);
    }
}
