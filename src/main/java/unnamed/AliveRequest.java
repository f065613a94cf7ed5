/*
 * Holds an install id and an integer type for a request sent to the fixed "/today_i_am_alive/"
 * path under ObtezoUtils.DEFAULT_HOST. Both fields can be reset after construction.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

public class AliveRequest extends UrlRequest {
    private String install_id;
    private int type;

    public AliveRequest(int type, String install_id) {
        this.type = type;
        this.install_id = install_id;
    }

    public String getInstallId() {
        return install_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setInstallId(String install_id) {
        this.install_id = install_id;
    }

    public int getType() {
        return type;
    }

    /**
     * Built fresh on every call from DEFAULT_HOST, so the address follows that constant.
     */
    @Override
    public String getUrl() {
        return ObtezoUtils.DEFAULT_HOST + "/today_i_am_alive/";
    }
}
