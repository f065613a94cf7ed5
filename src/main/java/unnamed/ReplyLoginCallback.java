package unnamed;

/**
 * Dialog callback used when the user starts a reply.
 * <p>
 * The result is ignored.
 * </p>
 */
class ReplyLoginCallback extends ImageSelector {

    final ReplyStartClickListener clickListener;

    ReplyLoginCallback(ReplyStartClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * This callback is empty, so the dialog result is dropped.
     */
    @Override
    public void onImagePathReady(String filePath) {
    }

}
