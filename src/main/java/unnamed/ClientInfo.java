/*
 * Snapshot of the client's identity taken once in the constructor: install id, download channel,
 * version and a freshly read DeviceIds. The public fields do not track later changes.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

public class ClientInfo {
    public String installId;
    public String downloadChannel;
    public String version;
    public DeviceIds phoneInfo;


    public ClientInfo() {
        installId = UserInfo.getInstance().getInstallId();
        downloadChannel = AppInitHelper.getObtezoUtilsValue();
        version = AppInitHelper.getAppName();
        phoneInfo = new DeviceIds();
    }
}
