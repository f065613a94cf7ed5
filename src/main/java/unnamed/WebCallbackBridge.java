/*
 * Holds a WebView and passes each callback result, success flag and callback parameter to
 * JsCallbackHelper for that view; the no-argument constructor leaves the view null.
 */
package unnamed;

import android.webkit.WebView;

import org.json.JSONArray;

public class WebCallbackBridge {

	public WebView webView;
	
	public WebCallbackBridge() {
	}
	
	public WebCallbackBridge(WebView webview) {
		this.webView = webview;
	}
	
	public void handleCallBack(JSONArray array, boolean success, String jsCallbackParam) {
		JsCallbackHelper.callJsCallback(webView, array, success, jsCallbackParam);
	}
}
