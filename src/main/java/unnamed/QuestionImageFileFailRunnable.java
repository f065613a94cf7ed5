/*
 * Runs on the handler after a failed file copy and forwards the failure to the callback's
 * onFailed.
 */
package unnamed;

class QuestionImageFileFailRunnable implements Runnable
{
    final QuestionImageFileSaveThread owner;

    QuestionImageFileFailRunnable(final QuestionImageFileSaveThread owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        this.owner.callback.onFailed();
    }
}
