/*
 * Result callback for saving the viewed image: it shows a success or failure toast, and after a
 * success it disables the save button.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

class QuestionImageSaveCallback implements QuestionImageActivity.SaveListener
{
	final QuestionImageSaveButtonListener owner;

    QuestionImageSaveCallback(final QuestionImageSaveButtonListener owner)
    {
        this.owner = owner;
    }

    @Override
	public void onSaved()
    {
        ToastUtil2.showLong("图片保存成功!");
        // Disabling the button after a success blocks saving the same image again. After a failure
        // the button stays enabled, so the user can retry.
        QuestionImageActivity.getSaveButton(this.owner.activity).setEnabled(false);
    }

    @Override
	public void onFailed()
    {
        ToastUtil2.showLong("图片保存失败!");
    }
}
