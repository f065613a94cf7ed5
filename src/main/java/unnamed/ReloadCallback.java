/*
 * When a subject is picked in the subject picker, updates the dispatch fragment's assign button;
 * nothing else is refreshed.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardDispatchFragment;

public class ReloadCallback implements SubjectPickerPopup.SubjectPickerCallback {

    final WhiteBoardDispatchFragment fragment;

    public ReloadCallback(WhiteBoardDispatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubjectPicked() {
        WhiteBoardDispatchFragment.invokeUpdateAssignButton(fragment);
    }

}
