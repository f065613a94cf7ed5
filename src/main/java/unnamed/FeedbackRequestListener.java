/*
 * Callback for one feedback request built by FeedbackSubmitter, bound to that submitter and to the
 * FeedbackModel sent. onParsedResult appends a JSON object for this feedback to any history stored
 * for the image search id. It stores the combined text in the record and in the submitter's
 * feedbackInfo, then updates the row. handleResponse reports to the submitter's listener by status
 * and passes feedbackInfo on success, so that value reflects this request only if onParsedResult
 * ran first; network errors go to onSubmitFailed.
 */
package unnamed;

import android.text.TextUtils;

import java.util.List;

import com.android.volley.VolleyError;

/**
 * 反馈请求的回调，将反馈内容保存到数据库
 */
class FeedbackRequestListener implements GsonRequest.Listener {
     final FeedbackModel answerInfo;
     final FeedbackSubmitter feedbackSubmitter;

    FeedbackRequestListener(FeedbackSubmitter feedbackSubmitter, FeedbackModel answerInfo){
        this.feedbackSubmitter = feedbackSubmitter;
        this.answerInfo = answerInfo;
    }

    /**
     * 构造反馈详情
     */
    private String buildFeedbackJson() {
        // Builds one JSON object by hand with all three values written as strings, e.g.
        // {"image_search_id":"42","answer_id":"q1","feedback_state":"2"}.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{\"image_search_id\":\"").
                append(String.valueOf(answerInfo.getImageSearchId())).
                append("\",").
                append("\"answer_id\":\"").
                append(answerInfo.getQuestionId()).
                append("\",").
                append("\"feedback_state\":\"").
                append(String.valueOf(answerInfo.getFeedbackType())).
                append("\"}");
        return stringBuffer.toString();
    }

    /**
     * 查询本地已保存的反馈内容
     */
    private String queryOriginalAnswerInfo(QuestionRecord result) {
        // Takes the first row matching the image search id; an empty result yields null.
        List<?> rows = result.query(feedbackSubmitter.context, new String[]{"feedback_answer_info"},
                "search_result_question_id=?",
                new String[]{String.valueOf(answerInfo.getImageSearchId())});
        if (rows.isEmpty()) {
            return null;
        }
        return ((QuestionRecord) rows.get(0)).feedback_answer_info;
    }

    /**
     * 将本次反馈内容与本地已保存的反馈内容组合，并保存到数据库
     */
    @Override
    public int onParsedResult(AnalyticsResponse response) {
        String originalAnswerInfo = null;
        QuestionRecord result = new QuestionRecord();
        // 将每次提交的反馈内容保存到本地数据库
        if (!TextUtils.isEmpty(answerInfo.getQuestionId())) {
            originalAnswerInfo = queryOriginalAnswerInfo(result);
            Logger.debug("AnswerFeedback", "Original info " + originalAnswerInfo);
            if (TextUtils.isEmpty(originalAnswerInfo)) {
                feedbackSubmitter.feedbackInfo = buildFeedbackJson();
                result.setFeedbackAnswerInfo(feedbackSubmitter.feedbackInfo);
            } else {
                // History grows as objects joined by commas with no enclosing brackets. After two
                // submissions, the stored text is {...},{...}.
                feedbackSubmitter.feedbackInfo = originalAnswerInfo + "," + buildFeedbackJson();
                result.setFeedbackAnswerInfo(feedbackSubmitter.feedbackInfo);
            }
        }
        // Runs even when the question id is empty, in which case only the feedback state is set on
        // the record before the update.
        result.setFeedbackState(answerInfo.getFeedbackType());
        // Both the query and this update match search_result_question_id against the image search
        // id, so they address the same row.
        int affectRow = result.update("search_result_question_id=?", new String[]{String.valueOf(answerInfo.getImageSearchId())});
        return affectRow;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Without a listener the error is dropped.
        if (feedbackSubmitter.listener != null) {
            feedbackSubmitter.listener.onSubmitFailed(GsonRequest.describeError(error));
        }
    }

    @Override
    public void onResponse(Object response) {
        // The cast holds because sendRecord builds the request for AnalyticsResponse.class.
        handleResponse((AnalyticsResponse)response);
    }

    /**
     * 处理服务器响应
     */
    public void handleResponse(AnalyticsResponse response) {
        // Status 0 is success, 29 shows the already-submitted toast, and anything else a generic
        // failure. In all three the listener is notified and the toast shown only when a listener
        // is set.
        Logger.debug("AnswerFeedback", " reponse : req = " + answerInfo.toString() + " onResponseStatus = " + response.getStatus() + " msg = " + response.getMessage());
        if (response.getStatus() == 0) {
            if (feedbackSubmitter.listener != null) {
                feedbackSubmitter.listener.onSubmitSuccess(feedbackSubmitter.feedbackInfo);
                ToastUtil2.showShort("反馈成功");
            }
        } else if (response.getStatus() == 29) {
            if (feedbackSubmitter.listener != null) {
                feedbackSubmitter.listener.onSubmitFailed(null);
                ToastUtil2.showShort("此题已反馈");
            }
        } else {
            if (feedbackSubmitter.listener != null) {
                feedbackSubmitter.listener.onSubmitFailed(null);
                ToastUtil2.showShort("反馈被外星人劫走");
            }
        }
    }
}
