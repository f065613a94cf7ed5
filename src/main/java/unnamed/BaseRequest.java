/*
 * Abstract request base. Each instance captures the install id, version and platform when it is
 * created, and subclasses still supply getUrl.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

public abstract class BaseRequest extends UrlRequest{
    private String install_id = UserInfo.getInstance().getInstallId();
    private String version = ObtezoUtils.getLoadingTitle();
    private String platform = ObtezoUtils.getLoadingHint();
}
