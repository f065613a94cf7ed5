/*
 * Collects feedback from a FeedbackDataSource, checks that it may be sent and fires it as a
 * GsonRequest through NetworkManager. submitFeedback turns selected options into a comma-separated
 * tag list and the typed text into content. It then builds a TYPE_SECOND FeedbackModel for
 * sendRecord, which pairs it with a FeedbackRequestListener. That listener reads context and
 * listener here and writes feedbackInfo, the state the two classes share.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.activity.AnswerFeedbackActivity;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 提交反馈辅助类
 */

public class FeedbackSubmitter {
    public static final String PATH_FEEDBACK = "/feedback";
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;

    public static final String PATH_FEEDBACK_1 = "/feedback1";
    public static final String PATH_FEEDBACK_2 = "/feedback2";
    /**
     * Used by FeedbackRequestListener for its local database query.
     */
    Context context;

    public interface FeedbackListener{
        /**
         * 提交反馈失败回调
         * @param error 客户端显示的错误
         */
        void onSubmitFailed(String error);

        /**
         * 提交反馈成功回调
         * @param serverMessage 本次提交后保存的反馈信息
         */
        void onSubmitSuccess(String serverMessage);
    }

    FeedbackDataSource dataSource;
    FeedbackListener listener;
    /**
     * Set by FeedbackRequestListener to the combined feedback history and passed to
     * onSubmitSuccess; starts null.
     */
    public String feedbackInfo = null;

    public interface FeedbackDataSource {
        HashMap<Integer, AnswerFeedbackActivity.OptionState> getOptionStates();

        CharSequence getFeedbackText();
    }

    public FeedbackSubmitter(Context context,FeedbackListener listener,@RetainedMember FeedbackDataSource dataSource){
        this.context = context;
        this.listener = listener;
        this.dataSource = dataSource;
    }

    public void submitFeedback(long imageSearchId,String questionId){
        boolean validate = false;
        HashMap<Integer, AnswerFeedbackActivity.OptionState> optionsStates = dataSource
                .getOptionStates();
        CharSequence feedbackContent = dataSource.getFeedbackText();
        HashMap<Integer,AnswerFeedbackActivity.OptionState> answerMap = optionsStates;
        StringBuffer feedbackOptionText = new StringBuffer();
        // 判断是否可以提交
        // 可以提交的条件：有选项被选中，或反馈内容不为空
        Iterator<Integer> it = answerMap.keySet().iterator();
        // Every entry is visited: validate becomes true if any option is selected, and each
        // selected optionId gets a trailing comma, e.g. options 3 and 7 give "3,7," in HashMap
        // order.
        while (it.hasNext()) {
            Integer key = it.next();
            AnswerFeedbackActivity.OptionState os = answerMap.get(key);
            validate |= os.selected;
            if (os.selected) {
                feedbackOptionText.append(os.optionId).append(",");
            }
        }
        // Rejections come only when no option is selected: first for empty text, then for
        // whitespace-only text.
        if (!validate && TextUtils.isEmpty(feedbackContent.toString()) && listener != null) {
            listener.onSubmitFailed("请选择标签或填写意见");
        } else if (!validate && TextUtils.isEmpty(feedbackContent.toString().trim()) && listener != null) {
            listener.onSubmitFailed("提交内容不允许由空格组成");
        } else {
            FeedbackModel feedbackModel = new FeedbackModel();
            if (validate) {
                // Drops the trailing comma, so "3,7," becomes "3,7"; reached only with at least
                // one selection, so the buffer is non-empty.
                feedbackModel.setOppTag(feedbackOptionText.substring(0,
                        feedbackOptionText.length() - 1));
            } else {
                feedbackModel.setOppTag("");
            }
            // Whitespace-only text is sent as empty content; other text is sent untrimmed.
            if (!TextUtils.isEmpty(feedbackContent.toString().trim())) {
                feedbackModel.setOppContent(feedbackContent.toString());
            } else {
                feedbackModel.setOppContent("");
            }
            feedbackModel.setImageSearchId(imageSearchId);
            feedbackModel.setQuestionId(questionId);
            feedbackModel.setFeedbackType(TYPE_SECOND);
            sendRecord(feedbackModel);
        }
    }

    public void sendRecord(FeedbackModel answerFeedback) {
        Logger.debug("AnswerFeedback", answerFeedback.toString());
        // The new FeedbackRequestListener is bound to this submitter, so its callbacks update
        // feedbackInfo here and report to this listener.
        final GsonRequest<AnalyticsResponse> gsonRequest = new GsonRequest<>(answerFeedback,
                answerFeedback.getUrl(), new FeedbackRequestListener(this, answerFeedback),
                AnalyticsResponse.class);
        NetworkManager.getInstance().addRequest(gsonRequest);
    }
}
