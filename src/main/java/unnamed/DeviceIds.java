/*
 * Groups four device identifiers as public strings. The no-argument constructor looks up each one
 * through DisplayUtils with the application instance, and the other constructor takes them as
 * given.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

public class DeviceIds {
    public String androidId;
    public String imei;
    public String simNumber;
    public String macAddr;

    /**
     * Each lookup runs once, at construction. The four values are then fixed in the object.
     */
    public DeviceIds(){
        this(DisplayUtils.getAndroidId(LeshangxueApplication.getInstance()), DisplayUtils.getImei(LeshangxueApplication.getInstance()),
                DisplayUtils.getSimNumber(LeshangxueApplication.getInstance()), DisplayUtils.getMacAddress(LeshangxueApplication.getInstance()));
    }

    public DeviceIds(String androidId, String imei, String simNumber, String macAddr) {
        this.androidId = androidId;
        this.imei = imei;
        this.simNumber = simNumber;
        this.macAddr = macAddr;
    }
}
