/*
 * Handles the browser's reload button: hides the button and reloads the WebView, reading both from
 * BrowserController fields that init sets.
 */
package unnamed;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener
{
    final BrowserController browser;

    ReloadClickListener2(BrowserController browser)
    {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        browser.reloadButton.setVisibility(View.GONE);
        browser.webView.reload();
    }
}
