/*
 * Captures the install id, version and platform when an instance is created, the same three values
 * BaseRequest takes, without a URL.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

public class DeviceInfo2 {
    private String install_id = UserInfo.getInstance().getInstallId();
    private String version = ObtezoUtils.getLoadingTitle();
    private String platform = ObtezoUtils.getLoadingHint();
}
