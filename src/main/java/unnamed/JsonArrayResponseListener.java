/*
 * Handles a pulled-messages reply shaped as a JSON array whose element 0 is a status and element 1
 * is the text of a JSON array of messages. On status 0 it saves each message string through the
 * manager, then passes 13 to handlePullFlags if any were saved or 14 if none were.
 */
package unnamed;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;

class JsonArrayResponseListener implements Response.Listener<String> {
    final MessagePullManager manager;

    JsonArrayResponseListener(MessagePullManager manager_) {
        manager = manager_;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            String status = jsonArray.getString(0);

            // A non-zero status skips everything; a parse error stops at that point and is only
            // printed, so messages saved before it stay saved.
            if (StatusDecoder.getStatus(status) == 0) {
                JSONArray volleyJsonArray = new JSONArray(jsonArray.getString(1));
                if (volleyJsonArray.length() > 0) {
                    for (int i = 0; i < volleyJsonArray.length(); i++) {
                        String message = volleyJsonArray.getString(i);
                        manager.saveMessage(message);
                    }
                    manager.handlePullFlags(13);
                } else {
                    manager.handlePullFlags(14);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
