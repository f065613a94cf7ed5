/*
 * Posted to the handler after a successful bitmap save, and calls the save thread's callback
 * onSaved on the handler's thread.
 */
package unnamed;

class QuestionImageBitmapSuccessRunnable implements Runnable
{
    final QuestionImageBitmapSaveThread owner;

    QuestionImageBitmapSuccessRunnable(final QuestionImageBitmapSaveThread owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        this.owner.callback.onSaved();
    }
}
