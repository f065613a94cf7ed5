/*
 * Builds a WhiteBoardExtraData from the question detail adapter's question and post, clears the
 * current user's stored exercise records, and opens the main screen on the whiteboard tab with
 * that data. Ids that are missing or not positive fall back to -1, and the board type records
 * whether a post id was found. The post's grade and subject are also saved into user info and
 * preferences when they are present.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

public class WhiteboardLaunchListener implements View.OnClickListener {
    final QuestionDetailListAdapter adapter;

    public WhiteboardLaunchListener(QuestionDetailListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        WhiteBoardExtraData extra = new WhiteBoardExtraData();
        // The room id is the question's search result id when a question exists and that id is
        // positive; otherwise it is -1.
        if (QuestionDetailListAdapter.getQuestion(this.adapter) == null || QuestionDetailListAdapter.getQuestion(this.adapter).getSearchResultQuestionId() <= 0) {
            extra.setRoomId(-1);
        } else {
            extra.setRoomId(QuestionDetailListAdapter.getQuestion(this.adapter).getSearchResultQuestionId());
        }
        // Board type 2 goes with a real post id and type 3 with -1; e.g. post id 42 gives board 42
        // with type 2, and no post gives board -1 with type 3.
        if (QuestionDetailListAdapter.getPost(this.adapter) == null || QuestionDetailListAdapter.getPost(this.adapter).getPostId() <= 0) {
            extra.setBoardId(-1);
            extra.setBoardType(3);
        } else {
            extra.setBoardId(QuestionDetailListAdapter.getPost(this.adapter).getPostId());
            extra.setBoardType(2);
        }
        // The video_storage records of the current user are cleared on every launch, before the
        // extras are finished.
        ExerciseRecordDao.getInstance(LeshangxueApplication.getInstance(), "video_storage", UserInfo.getInstance().userID).clear();
        extra.setContent("");
        // The grade is used only when non-empty; it goes into the extra's content URL and is also
        // saved into user info.
        if (QuestionDetailListAdapter.getPost(this.adapter) != null && QuestionDetailListAdapter.getPost(this.adapter).grade != null && QuestionDetailListAdapter.getPost(this.adapter).grade.length() > 0) {
            extra.setContentUrl(QuestionDetailListAdapter.getPost(this.adapter).grade);
            UserInfo.getInstance().setGrade(QuestionDetailListAdapter.getPost(this.adapter).grade, true);
        }
        if (QuestionDetailListAdapter.getPost(this.adapter) != null && QuestionDetailListAdapter.getPost(this.adapter).subject != null && QuestionDetailListAdapter.getPost(this.adapter).subject.length() > 0) {
            extra.setThumbnailUrl(QuestionDetailListAdapter.getPost(this.adapter).subject);
            // The subject is saved to preferences only when whiteborad_assign_mode is 1, and
            // commit writes it at once.
            if (PrefsManager.getInstance().getInt("whiteborad_assign_mode", 0) == 1) {
                PrefsManager.getInstance().setString("assign_tutor_subject", QuestionDetailListAdapter.getPost(this.adapter).subject).commit();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("wbExtraData", extra);
        Intent goToWhiteboard = new Intent();
        goToWhiteboard.setClass(QuestionDetailListAdapter.getActivity(this.adapter), MainActivity.class);
        // TARGET_TAB carries the tab title that ActivityRouter returns for 30, and MainActivity
        // opens on that tab.
        goToWhiteboard.putExtra("TARGET_TAB", ActivityRouter.getTabTitle(30));
        goToWhiteboard.putExtras(bundle);
        QuestionDetailListAdapter.getActivity(this.adapter).startActivity(goToWhiteboard);
    }
}
