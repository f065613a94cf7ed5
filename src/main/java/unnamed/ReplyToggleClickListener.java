/*
 * On click, and only when ObtezoUtils.checkAccountLogin passes for the view's activity, toggles
 * the reply view. When it is expanded, the code drops input focus, hides the soft keyboard,
 * switches the adapter back to PREPARE, and swaps the reply bar for the collapsed bar. Otherwise
 * it delegates to ReplyView.expandReply. A failed login check does nothing here.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obtezo.zuoyeshenqi.afanti.adapter.ReplyViewAdapter;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.view.ReplyView;

/**
 * Toggle collapsed/expanded reply view on click.
 */
public class ReplyToggleClickListener implements View.OnClickListener {

    final ReplyView replyView;

    public ReplyToggleClickListener(ReplyView view) {
        this.replyView = view;
    }

    @Override
    public void onClick(View v) {
        // 检查是否已登陆，若没有登陆弹出登陆对话框
        if (ObtezoUtils.checkAccountLogin(ReplyView.getActivity(replyView))) {
            if (replyView.isExpanded()) {
                // The keyboard is hidden only if the input field held focus, using that field's
                // window token.
                if (ReplyView.getInputField(replyView).hasFocus()) {
                    ReplyView.getInputField(replyView).clearFocus();
                    InputMethodManager imm = (InputMethodManager) ReplyView.getActivity(replyView).getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ReplyView.getInputField(replyView).getWindowToken(), 0);
                }

                // Rebinding happens only on a real change of view type, which avoids a redundant
                // notifyDataSetChanged when the adapter is already in PREPARE.
                if (ReplyView.getAdapter(replyView).getViewType() != ReplyViewAdapter.ViewType.PREPARE) {
                    Logger.debug("ReplyView", "NotifyDataSetChanged.");
                    ReplyView.getAdapter(replyView).setViewType(ReplyViewAdapter.ViewType.PREPARE);
                    ReplyView.getAdapter(replyView).notifyDataSetChanged();
                }
                ReplyView.getReplyBar(replyView).setVisibility(View.GONE);
                ReplyView.getCollapsedBar(replyView).setVisibility(View.VISIBLE);
            } else {
                ReplyView.expandReply(replyView);
            }
        }
    }

}
