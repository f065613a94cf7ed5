/*
 * Runs the post-modification request off the UI thread and hands the server's result string to the
 * helper's handler in a message with what 29025, to be handled on the handler's thread.
 */
package unnamed;

import android.os.Message;

class ModifyPostThread extends Thread {
    final ModifyPostHelper owner;

    ModifyPostThread(ModifyPostHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The referred names are appended to the question text; the referred ids and the reward go
        // as separate arguments.
        String result = ConnectionManager.getInstance().modifyPost(owner.post,
                owner.getQuestionContent() + owner.referredNames.toString(),
                owner.referredIds.toString(),
                owner.rewardAmount);
        Logger.debug("ModifyPostHelper", "result : " + result);
        Message msg = Message.obtain();
        msg.what = 29025;
        msg.obj = result;
        owner.handler.sendMessage(msg);
    }
}
