/*
 * Delivers a native result to JavaScript in a WebView by building a two-element JSON array and
 * calling a named JS callback with that array's text as a single string argument.
 */
package unnamed;

import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsCallbackHelper {
    /**
     * Builds [{status, msg}, {result}] for a JS callback.
     */
    public static JSONArray buildResponse(boolean success, String result) {
        // The first element is {status 0, msg "success"} or {status 1, msg "fail"}. The result is
        // embedded as a JSON array if it parses as one, else as an object, else as a plain string,
        // e.g. "[1,2]" becomes an array and "ok" stays the string "ok".
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("status", success ? 0 : 1);
            jsonResult.put("msg", success ? "success" : "fail");
            jsonArray.put(jsonResult);

            jsonResult = new JSONObject();
            try {
                JSONArray jsonArr = new JSONArray(result);
                jsonResult.put("result", jsonArr);
            } catch (JSONException ex) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    jsonResult.put("result", jsonObj);
                } catch (JSONException exx) {
                    jsonResult.put("result", result);
                }
            }
            jsonArray.put(jsonResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * 调用JS回调
     */
    public static void callJsCallback(WebView webview, JSONArray args, boolean success, String result) {
        // Element 1 of args must be an object holding "success" and "fail" callback names. With
        // fewer than two elements nothing is called, and a missing name throws JSONException,
        // which is only printed.
        int length = args.length();
        try {
            if (length > 1) {
                JSONObject options = args.getJSONObject(1);
                String callback = success ? options.getString("success") : options.getString("fail");
                JSONArray jsonResponse = buildResponse(success, result);
                // escape for the single-quoted JS string literal
                String escaped = jsonResponse.toString().replace("\\", "\\\\").replace("'", "\\'");
                // Android requires WebView methods such as loadUrl to run on the UI thread, so
                // callers must be on it.
                webview.loadUrl("javascript:" + callback + "('" + escaped + "')");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
