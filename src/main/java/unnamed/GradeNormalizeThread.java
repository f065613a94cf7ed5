/*
 * Background thread that collapses the fragment's selected grade into a school stage, sends the
 * assign-tutor request, and signals the fragment's handler with message 1000.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardDispatchFragment;

public class GradeNormalizeThread extends Thread {

    final WhiteBoardDispatchFragment fragment;
    final int level;

    public GradeNormalizeThread(WhiteBoardDispatchFragment fragment, int lv) {
        this.fragment = fragment;
        this.level = lv;
    }

    @Override
    public void run() {
        // The three 七/八/九 grades become 初中 and the three 高 grades become 高中; any other grade is
        // sent unchanged. The fragment field itself is overwritten, so the stage label is what
        // remains selected.
        if (fragment.selectedGrade.equalsIgnoreCase("七年级") || fragment.selectedGrade.equalsIgnoreCase("八年级") ||
                fragment.selectedGrade.equalsIgnoreCase("九年级")) {
            fragment.selectedGrade = "初中";
        } else if (fragment.selectedGrade.equalsIgnoreCase("高一") || fragment.selectedGrade.equalsIgnoreCase("高二") ||
                fragment.selectedGrade.equalsIgnoreCase("高三")) {
            fragment.selectedGrade = "高中";
        }
        // The reply is stored as the remark before the message is sent, so DispatchResponseHandler
        // finds it when it reads the remark; the 0 and level arguments are passed as given.
        WhiteBoardDispatchFragment.setRemark(fragment, ConnectionManager.getInstance().assignTutor(fragment.selectedGrade,
                    fragment.selectedSubject, 0, WhiteBoardDispatchFragment.assignTutorType, fragment.extraData, level));
        WhiteBoardDispatchFragment.getHandler(fragment).sendEmptyMessage(1000);
    }

}
