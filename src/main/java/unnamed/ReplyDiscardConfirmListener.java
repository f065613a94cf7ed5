package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.view.ReplyView;

/**
 * Confirm discarding an in-progress reply draft.
 * <p>
 * Clears saved draft and audio, and resets UI state.
 * </p>
 */
public class ReplyDiscardConfirmListener implements CommonDialog.DialogButtonAction {

    final ReplyView replyView;

    public ReplyDiscardConfirmListener(ReplyView view) {
        this.replyView = view;
    }

    @Override
    public void onAction(Dialog confirmDialog) {
        // 清掉已保存的草稿
        ReplyView.setDraft(replyView, null); // 删除草稿
        // Audio is cleared before the reference is dropped; after this the manager is null.
        if (ReplyView.getAudioManager(replyView) != null) {
            ReplyView.getAudioManager(replyView).clear(); // 删除音频
            ReplyView.setAudioManager(replyView, null);
        }
        // 重置UI
        ReplyView.resetReplyState(replyView);
        // The dialog is dismissed last, once the draft and UI state are already reset.
        confirmDialog.dismiss();
    }

}
