/*
 * Handles the reply to a question submission on the handler's thread. A missing reply shows a
 * network toast. Status 0 saves the post, broadcasts it and closes the screen; other statuses show
 * a toast and re-enable the submit buttons.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

public class SeekTeacherMessageHandler extends Handler {
    final SeekTeacherActivity activity;

    public SeekTeacherMessageHandler(SeekTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                activity.dismissProgress();
                // A null extraText means no reply arrived. enableSubmit restores submitting, and
                // the method returns before any parsing.
                if (activity.extraText == null) {
                    ToastUtil2.showLong("网络异常，请检查后重试");
                    SeekTeacherActivity.enableSubmit(activity);
                    return;
                }

                StatusResult status = StatusDecoder.parseResultFromArray(activity.extraText);
                int nStatusCode = status.getStatus();
                if (nStatusCode == 0) { // result=0 成功
                    ExerciseRecordDao dao = ExerciseRecordDao.getInstance(activity, "video_storage",
                            UserInfo.getInstance().userID);
                    // post_id is read from element 1 of the reply array. The post is saved locally
                    // with status 6 and that id before the screen closes.
                    long post_id = StatusDecoder.getLongAt(activity.extraText, 1, "post_id");
                    Logger.debug("submitQuestionActivity", "post_id is " + post_id);
                    SeekTeacherActivity.getPost(activity).setPostStatus(6);
                    SeekTeacherActivity.getPost(activity).setPostId(post_id);
                    dao.updatePost(SeekTeacherActivity.getPost(activity));
                    // The broadcast goes out only when a question is attached, but the post is
                    // saved either way.
                    if (SeekTeacherActivity.getQuestion(activity) != null) {
                        BroadcastSender.sendQuestionPostBroadcast
                                (SeekTeacherActivity.getQuestion(activity),
                                        SeekTeacherActivity.getPost(activity),
                                        activity);
                    }

                    ToastUtil2.showLong("问题提交成功啦");
                    activity.finish();
                } else if (nStatusCode == 6) {
                    // Codes 6 and 28 have fixed messages (insufficient balance, coupon already
                    // used). Any other non-zero code shows the server's message.
                    ToastUtil2.showShort("余额不足!");
                } else if (nStatusCode == 28) {
                    ToastUtil2.showShort("优惠券已经被使用!");
                } else {
                    ToastUtil2.showShort(status.getMessage());
                }

                // Success finishes the activity, so only failures re-enable the two submit
                // buttons.
                if (nStatusCode != 0) {
                    SeekTeacherActivity.getSubmitButton(activity).setEnabled(true);
                    SeekTeacherActivity.getFreeSubmitButton(activity).setEnabled(true);
                }
                break;
            default:
                break;
        }
    }
}
