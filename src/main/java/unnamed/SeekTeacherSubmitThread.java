/*
 * Runs on its own thread to build a fresh Post on the activity from its grade, subject, question
 * and selected users. It sends the Post through ConnectionManager.submitQuestionToSquare with the
 * coupon id and pay mode chosen by SeekTeacherSubmitClickListener. The response is stored in the
 * activity's extraText, and then message 1000 is sent to the activity's handler. The Post is set
 * on the activity first and filled through getPost, so the activity and this thread share the same
 * object.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

class SeekTeacherSubmitThread extends Thread {

    /**
     * Listener that started this thread; its activity field is the only route to the activity's
     * state.
     */
    final SeekTeacherSubmitClickListener owner;
    final int couponId;
    final int payMode;

    SeekTeacherSubmitThread(SeekTeacherSubmitClickListener par, int cid, int pm) {
        this.owner = par;
        this.couponId = cid;
        this.payMode = pm;
    }

    @Override
    public void run() {
        ConnectionManager communicator = ConnectionManager.getInstance();
        String pushId = UserInfo.getInstance().getPushId();

        // A new Post replaces any earlier one on each submission, so fields from a previous
        // attempt do not carry over.
        SeekTeacherActivity.setPost(owner.activity, new Post());
        long submitTime = System.currentTimeMillis();
        // 准备求救贴数据
        SeekTeacherActivity.getPost(owner.activity).setUser(UserInfo.getInstance());
        SeekTeacherActivity.getPost(owner.activity).setSubmitTime(submitTime);
        SeekTeacherActivity.getPost(owner.activity).setQuestionInformation(SeekTeacherActivity.randomPromptOf(owner.activity));
        SeekTeacherActivity.getPost(owner.activity).setGrade(SeekTeacherActivity.getGrade(owner.activity));
        SeekTeacherActivity.getPost(owner.activity).setSubject(SeekTeacherActivity.getFilteredSubject(owner.activity));
        // Coins count, reply count and post status are fixed here rather than read from the
        // activity.
        SeekTeacherActivity.getPost(owner.activity).setCoinsCount(50);
        SeekTeacherActivity.getPost(owner.activity).setReplysCount(0);
        SeekTeacherActivity.getPost(owner.activity).setPostStatus(4);
        // With no question, the search-result id, share URL and photo URL all stay unset.
        if (SeekTeacherActivity.getQuestion(owner.activity) != null) {
            SeekTeacherActivity.getPost(owner.activity).setSearchResultQuestionId(SeekTeacherActivity.getQuestion(owner.activity).getSearchResultQuestionId());
        }
        // 设置金币
        if (SeekTeacherActivity.getGradePosition(owner.activity) >= 0 && SeekTeacherActivity.getGradePosition(owner.activity) <= 50) {
            // Rewards take getGradePosition only inside 0..50 inclusive; for example, 51 or -1
            // both become 0.
            SeekTeacherActivity.getPost(owner.activity).setRewards( SeekTeacherActivity.getGradePosition(owner.activity));
        } else {
            SeekTeacherActivity.getPost(owner.activity).setRewards(0);
        }

        SeekTeacherActivity.getPost(owner.activity).setPostTarget( SeekTeacherActivity.getSubjectPosition(owner.activity));
        if (SeekTeacherActivity.getQuestion(owner.activity) != null) {
            SeekTeacherActivity.getPost(owner.activity).setShared_url(SeekTeacherActivity.getQuestion(owner.activity).getShareUrl());
        }

        // The client image name is only set when queryQuestionText returns non-null.
        if (SeekTeacherActivity.queryQuestionText(owner.activity) != null) {
            SeekTeacherActivity.getPost(owner.activity).setClientImageName(SeekTeacherActivity.queryQuestionText(owner.activity));
        }
        //提交图片
        if (SeekTeacherActivity.getQuestion(owner.activity) != null
                && SeekTeacherActivity.getQuestion(owner.activity).getPhotoUrl() != null) {
            SeekTeacherActivity.getPost(owner.activity).setPhotoUrl(SeekTeacherActivity.getQuestion(owner.activity).getPhotoUrl());
        }
        //设置推荐分享的用户
        SeekTeacherActivity.getPost(owner.activity).setReferedFriends( SeekTeacherActivity.getSelectedUsers(owner.activity));
        // Blocking network call on this thread; its result lands in the activity's extraText
        // field.
        owner.activity.extraText = communicator.submitQuestionToSquare(
                SeekTeacherActivity.getQuestion(owner.activity),
                SeekTeacherActivity.getPost(owner.activity),
                pushId, "", 1,
                "", SeekTeacherActivity.getIsFree(owner.activity), couponId, payMode);
        Logger.debug("SeekTeacherActivity:", "response = " + owner.activity.extraText);
        // Sent only after extraText is assigned, so the response is in place before message 1000
        // is queued.
        SeekTeacherActivity.getHandler(owner.activity).sendEmptyMessage(1000);
    }
}
