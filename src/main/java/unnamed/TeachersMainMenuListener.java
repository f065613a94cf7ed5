/*
 * Dialog callbacks for the sort menu: confirming calls the fragment's reload, while cancelling
 * only clears the subject tab's selected state and requests nothing.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * The sort filter: a changed order loads the teachers again, closing it releases the tab.
 */
public class TeachersMainMenuListener implements DialogActionListener {
    final TeachersMainFragment fragment;

    public TeachersMainMenuListener(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        TeachersMainFragment.invokeReloadTeachers(fragment);
    }

    @Override
    public void onCancel() {
        TeachersMainFragment.getSubjectTab(fragment).setSelected(false);
    }
}
