/*
 * Turns a recommend response into a local HTML page. It parses the JSON, writes the html_content
 * to a new file in the cache directory, and loads that file into the given web view.
 */
package unnamed;

import com.android.volley.Response;

import android.webkit.WebView;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;

import java.io.File;

import org.json.JSONObject;

public class RecommendResponseListener implements Response.Listener<String> {
    final QuestionDetailListAdapter adapter;
    final WebView webView;

    public RecommendResponseListener(QuestionDetailListAdapter adapter, WebView webView) {
        this.adapter = adapter;
        this.webView = webView;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            // Only status 0 is used; any other status does nothing.
            if (jsonObj.getInt("status") == 0) {
                // The data field holds a JSON object as a string, so it is parsed a second time.
                String html_content = new JSONObject(jsonObj.getString("data")).getString("html_content");

                String cacheDir =  FileUtils2.getCacheDirPath(QuestionDetailListAdapter.getActivity(this.adapter).getApplicationContext());
                if (cacheDir != null) {
                    // The millisecond timestamp prefix gives each response its own file, e.g.
                    // <millis>_recommend.html.
                    String path = cacheDir + File.separator + System.currentTimeMillis() + "_recommend.html";
                    FileUtils.writeFile(html_content, path);
                    this.webView.loadUrl("file:///" + path);
                }
            }
        }
        catch (Exception e) {
            // Any failure, whether bad JSON, a missing activity or a write error, is only logged,
            // and the web view stays unchanged.
            Logger.verbose("QuestionDetailListAdapter", "get recommend error: " + e);
        }
    }
}
