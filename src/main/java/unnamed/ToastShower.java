/*
 * Shows the given content as a short toast through ToastUtil2 when run.
 */
package unnamed;

class ToastShower implements Runnable {
    final BrowserBridge bridge;
    final String content;

    ToastShower(final BrowserBridge bridge, final String content) {
        this.bridge = bridge;
        this.content = content;
    }

    @Override
    public void run() {
        ToastUtil2.showShort(this.content);
    }
}
