/*
 * Handles the answer to the auto-recommend prompt. It turns the prompt off in preferences, then
 * either forwards the stored status and message to the recommend screen or reports the stored mode
 * as the chosen teacher.
 */
package unnamed;

class AutoRecommendListener implements AutoRecommendDialog.OnChoiceListener {

    final RecommendResultHandler handler;
    final int status;
    final String message;
    final int mode;

    AutoRecommendListener(RecommendResultHandler handler, int status, String message, int mode) {
        this.handler = handler;
        this.status = status;
        this.message = message;
        this.mode = mode;
    }

    @Override
    public void onChoice(boolean accepted) {
        PrefsManager.getInstance().setBoolean("SHOW_AUTO_RECOMMAND_DIALOG", false).commit();
        if (accepted) {
            this.handler.forwardWiseRecommend(this.status, this.message);
            return;
        }
        this.handler.controller.notifyTeacherSelected(this.mode);
    }
}
