/*
 * Runs the post submission network call off the UI thread and hands the reply back through the
 * helper's handler.
 */
package unnamed;

class SubmitThread extends Thread {
    final SubmitPostHelper helper;
    final String filePath;

    SubmitThread(SubmitPostHelper helper, String filePath) {
        this.helper = helper;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        ConnectionManager cm = ConnectionManager.getInstance();
        int target = helper.postTarget;
        // Without a question, the post is submitted directly with the helper's custom image. With
        // one, it goes through submitQuestionToSquare with this thread's file path and the
        // selected tag.
        if (helper.question == null) {
            helper.remark = cm.directSubmitPost(helper.post, helper.customImagePath,
                    helper.mentionIds.toString(), target);
        } else {
            helper.remark = cm.submitQuestionToSquare(helper.question, helper.post,
                    filePath, helper.mentionIds.toString(), target,
                    helper.filteredTag, 0, 0, 0);
        }

        Logger.debug("SubmitQuestionActivity:", "response = "
                + helper.remark);
        // remark is assigned before the message is sent, so SubmitResponseHandler reads the reply
        // for this submission. A null reply is left for the handler to report as a network
        // failure.
        helper.handler.sendEmptyMessage(29025);
    }
}
