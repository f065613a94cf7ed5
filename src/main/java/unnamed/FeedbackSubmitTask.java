/*
 * Sends one answer error report as a Runnable; the submitter and the record are built only when it
 * runs.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;

/**
 * An error report from the answer page (errorReport in JS), sent as answer feedback of type 2
 * with the report type as tag; the network type goes with the report text.
 */
public class FeedbackSubmitTask implements Runnable {
    final QuestionDetailListAdapter.JsInterface jsInterface;
    final int networkType;
    final String errorInfo;
    final String questionId;
    final String answerId;
    final String type;

    public FeedbackSubmitTask(QuestionDetailListAdapter.JsInterface jsInterface, int networkType, String errorInfo,
                              String questionId, String answerId, String type) {
        this.jsInterface = jsInterface;
        this.networkType = networkType;
        this.errorInfo = errorInfo;
        this.questionId = questionId;
        this.answerId = answerId;
        this.type = type;
    }

    @Override
    public void run() {
        // The submitter takes its context from the page's web view at the time of the run.
        FeedbackSubmitter submitter = new FeedbackSubmitter(jsInterface.webView.getContext(), jsInterface, null);
        // The image search id comes from the JS bridge, and the ids come from the page's call. For
        // example, errorInfo "blank page", answerId 17 and networkType 1 give "blank page
        // answer_id:17 network:1".
        FeedbackModel feedback = new FeedbackModel(jsInterface.getImageSearchId(), questionId,
                FeedbackSubmitter.TYPE_SECOND, type,
                errorInfo + " answer_id:" + answerId + " network:" + networkType);
        submitter.sendRecord(feedback);
    }
}
