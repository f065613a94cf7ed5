/*
 * Runs on the handler after a successful copy and forwards the result to the callback's onSaved.
 */
package unnamed;

class QuestionImageFileSuccessRunnable implements Runnable
{
    final QuestionImageFileSaveThread owner;

    QuestionImageFileSuccessRunnable(final QuestionImageFileSaveThread owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        this.owner.callback.onSaved();
    }
}
