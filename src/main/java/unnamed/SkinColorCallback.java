/*
 * Returns the current skin's selected-message colour to the page as a hex string through the
 * bridge callback, and the success flag is always true. If parsing the request or reading the
 * colour throws, the callback is skipped and the error is only logged.
 */
package unnamed;

import org.json.JSONArray;

class SkinColorCallback implements Runnable {
    final BrowserBridge bridge;
    final String json;

    SkinColorCallback(final BrowserBridge bridge, final String json) {
        this.bridge = bridge;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            this.bridge.handleCallBack(new JSONArray(this.json), true, ColorUtils.toHexString(SkinManager.getInstance().getSkinHelper().getColor2("skin_normal_message_selected_color")));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
