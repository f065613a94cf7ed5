/*
 * Request carrying a push channel id and a push user id, on top of the install id, version and
 * platform that BaseRequest captures at construction. Its URL is a fixed path under DEFAULT_HOST.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

public class UpdatePushInfoRequest extends BaseRequest{
    private String push_channel_id;
    private String push_user_id;

    public UpdatePushInfoRequest(String pushChannelId, String pushUserId) {
        push_channel_id = pushChannelId;
        push_user_id = pushUserId;
    }

    public String getPushChannelId() {
        return push_channel_id;
    }

    public void setPushChannelId(String pushChannelId) {
        push_channel_id = pushChannelId;
    }

    public String getPushUserId() {
        return push_user_id;
    }

    public void setPushUserId(String pushUserId) {
        push_user_id = pushUserId;
    }

    @Override
    public String getUrl() {
        return ObtezoUtils.DEFAULT_HOST + "/update_user_push_info/";
    }

    @Override
    public String toString() {
        // Prints only the two push ids, not the inherited fields.
        return "push_channel_id = " + push_channel_id + " push_user_id = " + push_user_id;
    }
}
