/*
 * Runs once an answer page in the question detail list finishes loading. It either applies
 * feedback colouring through the adapter's JavaScript interface or, for source type 17, reveals
 * the holder's whiteboard layout when the show_whiteboard preference is on.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;

public class FeedbackWebViewClient extends WebViewClient {
    final QuestionDetailListAdapter adapter;
    final QuestionDetailListAdapter.AnswerWebHolder holder;

    public FeedbackWebViewClient(QuestionDetailListAdapter adapter, QuestionDetailListAdapter.AnswerWebHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Colouring needs a JavaScript interface and a source type other than 17, so it and the
        // whiteboard branch can never both run.
        if (!(QuestionDetailListAdapter.getJsInterface(this.adapter) == null || QuestionDetailListAdapter.getSourceType(this.adapter) == 17)) {
            QuestionDetailListAdapter.getJsInterface(this.adapter).giveFeedbackColor(QuestionDetailListAdapter.getQuestion(this.adapter).getQuestionInfo());
        }
        // The preference defaults to false, so the whiteboard stays hidden until that preference
        // is set.
        if (QuestionDetailListAdapter.getSourceType(this.adapter) == 17 && PrefsManager.getInstance().getBoolean("show_whiteboard", false)) {
            this.adapter.showView(this.holder.whiteboardLayout);
        }
    }
}
