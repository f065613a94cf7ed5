/*
 * Holds one activity description filled from JSON text by parseJson and then read through plain
 * getters. Callers should check isLoaded before trusting the fields. Five keys are required and
 * make parsing fail when absent. The web and share keys fall back to empty strings, and the post
 * id falls back to zero.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Activity info parsed from a JSON response.
 */


public class ActivityInfo {

    /**
     * activity's id
     */
    private int activityId;

    /**
     *  activity's overall title
     */
    private String title;

    /**
     *  whether activity title is displayed
     */
    private int titleDisplay;

    private int contentType;

    /**
     *  share option
     */
    private int share;

    private String webUrl;

    private long postId;

    private String shareTitle;

    private String shareContent;

    private String shareUrl;

    private String shareImage;

    /**
     * Stays false until parseJson has read every field; a later failed parse resets it to false.
     */
    private boolean loaded = false;

    public boolean isLoaded() {
        return loaded;
    }
    /**
     * Parse the activity info from a JSON string.
     *
     * @param response  The JSON text to parse.
     * @return  Whether it has been successfully parsed.
     */
    public boolean parseJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // These get calls throw when a key is missing or has the wrong type, and the catch
            // then reports failure. Fields assigned before the throwing key keep their new values,
            // so a failed parse can leave a mix of old and new data.
            activityId = jsonObject.getInt("activity_id");
            title = jsonObject.getString("title");
            titleDisplay = jsonObject.getInt("title_display");
            contentType = jsonObject.getInt("content_type");
            share = jsonObject.getInt("share");
            webUrl = jsonObject.optString("web_url", "");
            // optLong gives 0 when post_id is absent or not a number, so 0 means no post.
            postId =jsonObject.optLong("post_id");
            shareTitle = jsonObject.optString("share_title", "");
            shareContent = jsonObject.optString("share_content", "");
            shareUrl = jsonObject.optString("share_url", "");
            shareImage = jsonObject.optString("share_image", "");
            // Set only after every assignment has succeeded, so true means the whole object was
            // read.
            loaded = true;
        } catch (Exception e) {
            // Malformed JSON text also lands here, because the JSONObject constructor throws
            // before any field is touched.
            Logger.verbose("getMainPageInfo", "error: " + e);
            loaded = false;
            return false;
        }
        return true;
    }

    public int getActivityId() {
        return activityId;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleDisplay() {
        return titleDisplay;
    }

    public int getContentType() {
        return contentType;
    }

    public int getShare() {
        return share;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public long getPostId() {
        return postId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImage() {
        return shareImage;
    }
}
