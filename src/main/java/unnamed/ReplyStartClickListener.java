package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.view.ReplyView;

/**
 * Click listener for the reply start button.
 * <p>
 * Once the account check passes, either opens a dialog through
 * {@link ReplyLoginCallback} or starts the reply input UI.
 * </p>
 */
public class ReplyStartClickListener implements View.OnClickListener {

    final ReplyView replyView;

    public ReplyStartClickListener(ReplyView view) {
        this.replyView = view;
    }

    @Override
    public void onClick(View v) {
        // 检查是否已登录，若没有登录弹出登录对话框
        if (ObtezoUtils.checkAccountLogin(ReplyView.getActivity(replyView))) {
            // A null pending reply opens the dialog through ReplyLoginCallback; otherwise the
            // reply input opens directly.
            if (ReplyView.getPendingReply(replyView) == null) {
                ReplyLoginCallback loginResult = new ReplyLoginCallback(this);
                // The activity is cast to BackActionBarActivity, so this view must be hosted in
                // one.
                loginResult.openCustomDialogFrom((BackActionBarActivity) ReplyView.getActivity(replyView), ReplyView.getPickerLayoutId(replyView), 1);
            } else {
                ReplyView.startReply(replyView);
            }
        }
    }

}
