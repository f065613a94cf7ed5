/*
 * Checks whether the DuoMeng SDK is available and tells the page by calling its isSupportDuoMeng
 * JavaScript function with '1' or '0'.
 */
package unnamed;

class DuoMengSupportNotifier implements Runnable {
    final BrowserBridge bridge;

    DuoMengSupportNotifier(final BrowserBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        final boolean sdkAvailable = DuoMengReflectionHelper.isSdkAvailable();
        this.bridge.webView.loadUrl("javascript:isSupportDuoMeng('" + (sdkAvailable ? 1 : 0) + "')");
    }
}
