package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Status part of a server reply, {"status":0,"msg":""}; status 0 is success. Subclasses add the
 * reply's data.
 */
public class AnalyticsResponse {
    @SerializedName("status")
    private int status;
    @SerializedName("msg")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
