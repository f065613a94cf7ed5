/*
 * Callback pair for a dialog's cancel and confirm actions.
 */
package unnamed;

public interface DialogActionListener {
    public void onCancel();

    public void onConfirm();
}
