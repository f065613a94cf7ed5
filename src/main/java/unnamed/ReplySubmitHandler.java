/*
 * Reacts to the message posted when a reply submission ends; message code 5355046 is handled and
 * any other code is ignored. For that code it tells the view's listener the submit finished, then
 * parses the response body held by ReplyView with StatusDecoder and shows a toast chosen by the
 * status. On success it also reports the new comment id and calls resetInput. The view's pending
 * content, submitting flag and reply state are then cleared on every path through this code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.view.ReplyView;

/**
 * Handler for reply submission results.
 * <p>
 * Parses API status and performs the appropriate action based on the result.
 * </p>
 */
public class ReplySubmitHandler extends Handler {

    final ReplyView replyView;

    public ReplySubmitHandler(ReplyView view) {
        this.replyView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5355046: {
                // The submit has finished (ReplyView called onSubmitStart when it sent the
                // request), before the body is parsed.
                if (ReplyView.getListener(replyView) != null) {
                    ReplyView.getListener(replyView).onSubmitFinished();
                }
                // A null body shows the generic failure toast, and the cleanup below still runs.
                if (ReplyView.getResponseBody(replyView) == null) {
                    ToastUtil2.showLong("回复失败");
                } else {
                    StatusResult statusResult = StatusDecoder.parseResultFromArray(ReplyView.getResponseBody(replyView));
                    // When parsing yields null, no toast is shown, but the cleanup below still
                    // runs.
                    if (statusResult != null) {
                        int status = statusResult.getStatus();
                        switch (status) {
                            case 0: // 成功
                                // Reads a long from the body, using index 1 and the key
                                // comment_id.
                                long commentId = StatusDecoder.getLongAt(ReplyView.getResponseBody(replyView), 1, "comment_id");
                                if (ReplyView.getListener(replyView) != null) {
                                    ReplyView.getListener(replyView).onSubmitSuccess(commentId);
                                }
                                // Only the success branch calls resetInput.
                                replyView.resetInput();
                                Logger.debug("ReplyView", "mark: login status is " + LeshangxueApplication.getInstance().getLoginStatus());
                                ToastUtil2.showLong("提交成功");
                                break;
                            case 12:
                                ToastUtil2.showLong(replyView.getResources().getString(R.string.publish_video_comment_without_audio));
                                break;
                            default: // 其他错误并且服务端有返回错误信息
                                // Server text is shown only for statuses above 3. Status 7 with
                                // message "x" shows "x". Status 2, or status 7 with an empty
                                // message, shows the fixed failure text.
                                if (status > 3 && !TextUtils.isEmpty(statusResult.getMessage())) {
                                    ToastUtil2.showLong(statusResult.getMessage());
                                } else {
                                    ToastUtil2.showLong("提交失败");
                                }
                                break;
                        }
                    }
                }
                // These resets run for a null body, an unparsable body and every status alike, so
                // the view never stays in the submitting state after this message.
                ReplyView.setPendingContent(replyView, null);
                ReplyView.setSubmitting(replyView, false);
                ReplyView.resetReplyState(replyView);
                break;
            }
        }
    }

}
