/*
 * Retry task that reapplies the fragment's stored hint-hidden flag through setHintHidden.
 */
package unnamed;

class DtpVisibilityTask implements Runnable {
    final WorkingFragment fragment;
    DtpVisibilityTask(WorkingFragment f) { this.fragment = f; }

    @Override
    public void run() {
        fragment.setHintHidden(fragment.subjectHintHidden);
    }
}
