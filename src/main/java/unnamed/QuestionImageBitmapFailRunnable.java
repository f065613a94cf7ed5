/*
 * Posted back to the handler when saving a bitmap fails, and reports the failure through the save
 * thread's callback.
 */
package unnamed;

class QuestionImageBitmapFailRunnable implements Runnable
{
    final QuestionImageBitmapSaveThread owner;

    QuestionImageBitmapFailRunnable(final QuestionImageBitmapSaveThread owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        this.owner.callback.onFailed();
    }
}
