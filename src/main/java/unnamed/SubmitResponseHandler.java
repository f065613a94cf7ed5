/*
 * Handles a submission result on the handler's thread after SubmitThread stores the raw server
 * reply in helper.remark and sends message 29025. A null reply is treated as a network failure.
 * Otherwise the parsed status selects one outcome: success, a payment prompt, a balance or points
 * error, or a general failure. The local post record, toasts, listener callbacks, progress dialog
 * and submit button are then updated to match.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.pojo.UseHelpResultInfo;
import com.obtezo.zuoyeshenqi.afanti.service.PullMessageService;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SubmitResponseHandler extends Handler {
    final SubmitPostHelper helper;

    SubmitResponseHandler(SubmitPostHelper helper) {
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message 29025 is handled; any other what value is ignored.
        switch (msg.what) {
            case 29025: {
                // A null remark skips the database and parsing entirely. break leaves the switch
                // before the shared cleanup below, so this branch does its own button, dialog and
                // listener cleanup.
                if (helper.remark == null) {
                    AnalyticsUtils.trackEvent("submit_response_null",
                            helper.activity);
                    ToastUtil2.showLong("网络链接失败，请检查网络");
                    if (helper.submitButton != null) {
                        helper.submitButton.setEnabled(helper.canSubmit());
                    }
                    if (helper.progressDialog != null) {
                        helper.progressDialog.dismiss();
                    }
                    if (helper.listener != null) {
                        helper.listener.onSubmitFailure(helper.post);
                    }
                    break;
                }
                // The record store is opened per response and is closed by the dao.close call
                // after the status branches, which every non-null path reaches.
                ExerciseRecordDao dao = ExerciseRecordDao.open(
                        helper.activity, "video_storage",
                        UserInfo.getInstance().userID);
                // The status comes from the reply array via StatusDecoder and is also used in the
                // analytics event name; status 24 gives submit_response_24.
                StatusResult statusResult = StatusDecoder
                        .parseResultFromArray(helper.remark);
                int status = statusResult.getStatus();
                AnalyticsUtils.trackEvent("submit_response_" + status,
                        helper.activity);
                if (status == 0) {
                    // The new post id is read from element 1 of the reply. The post is then marked
                    // status 6 with that id and written back to the local record.
                    long postId = StatusDecoder.getLongAt(helper.remark, 1,
                            "post_id");
                    Logger.debug("submitQuestionActivity", "post_id is "
                            + postId);
                    helper.post.setPostStatus(6);
                    helper.post.setPostId(postId);
                    dao.updatePost(helper.post);

                    // Spam posts get the shared message. Otherwise target 3 gets the homework-sent
                    // message and any other target gets the question-submitted message.
                    if (helper.post.isSpam()) {
                        ToastUtil2.showLong("分享成功");
                    } else {
                        if (helper.post.getPostTarget() != 3) {
                            ToastUtil2.showLong("问题提交成功啦");
                        } else {
                            ToastUtil2.showLong("您的作业已经发给老师批改啦");
                        }
                    }
                    if (helper.listener != null) {
                        helper.listener.onSubmitSuccess(helper.post);
                    }

                    // The broadcast is sent only when a question is attached to this submission.
                    if (helper.question != null) {
                        BroadcastSender
                                .sendQuestionPostBroadcast(
                                        helper.question, helper.post,
                                        helper.activity);
                    }


                    // The service is started from the application context and receives an absolute
                    // deadline in epoch milliseconds, not a relative delay.
                    Intent startService = new Intent(
                            LeshangxueApplication.getInstance(),
                            PullMessageService.class);
                    // 延迟一小时
                    startService.putExtra("DEADLINE",
                            System.currentTimeMillis() + 60 * 60 * 1000);
                    LeshangxueApplication.getInstance()
                            .startService(startService);
                } else if (status == 24) {
                    // Status 24 carries payment figures in element 1. All five fields must be
                    // present; otherwise the JSONException is only printed and no dialog is shown.
                    try {
                        JSONArray jsonArray = new JSONArray(helper.remark);
                        JSONObject jsonObject = jsonArray.getJSONObject(1);
                        UseHelpResultInfo UseHelpResultInfo = new UseHelpResultInfo();
                        UseHelpResultInfo.credit_balance = jsonObject
                                .getInt("credit_balance");
                        UseHelpResultInfo.money_balance = jsonObject
                                .getInt("money_balance");
                        UseHelpResultInfo.credit_cost = jsonObject
                                .getInt("credit_cost");
                        UseHelpResultInfo.money_cost = jsonObject
                                .getInt("money_cost");
                        UseHelpResultInfo.type = jsonObject.getInt("type");
                        helper.showPaymentDialog(UseHelpResultInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (status == 6) {
                    // Insufficient balance (6) and insufficient points (15) only show a toast.
                    // They neither store the question nor call onSubmitFailure.
                    Toast.makeText(helper.activity, "余额不足", Toast.LENGTH_LONG)
                            .show();
                } else if (status == 15) {
                    Toast.makeText(helper.activity, "积分不足", Toast.LENGTH_LONG)
                            .show();
                } else {
                    // Every other status counts as a failure: the question is kept in the local
                    // store with the value 2, and the listener is told.
                    if (helper.question != null) {
                        dao.addQuestion(helper.question, 2);
                    }
                    if (status == 12) {
                        Toast.makeText(helper.activity,
                                helper.activity.getResources().getString(R.string.alipay_forbidden),
                                Toast.LENGTH_LONG).show();
                    } else {
                        // The server's message is shown only for a status above 3. For example,
                        // status 5 with a message shows it, while status 3 always shows the
                        // generic upload-failed text.
                        if (status > 3
                                && statusResult.getMessage() != null) {
                            ToastUtil2.showLong(statusResult.getMessage());
                        } else {
                            ToastUtil2.showLong("问题上传失败");
                        }
                    }
                    if (helper.submitButton != null) {
                        helper.submitButton.setEnabled(helper.canSubmit());
                    }
                    if (helper.listener != null) {
                        helper.listener.onSubmitFailure(helper.post);
                    }
                }
                // Shared cleanup for every parsed reply: it closes the store, dismisses the
                // progress dialog and recomputes whether submit may be pressed.
                dao.close();

                if (helper.progressDialog != null) {
                    helper.progressDialog.dismiss();
                }

                if (helper.submitButton != null) {
                    helper.submitButton.setEnabled(helper.canSubmit());
                }
            }
        }
    }
}
