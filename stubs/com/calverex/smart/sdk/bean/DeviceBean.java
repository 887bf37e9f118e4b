// Stand-in for the device-cloud SDK's device record (the SDK can't be had): what the stand-in cloud holds per device.
package com.calverex.smart.sdk.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceBean {
    public String devId;
    public String name;
    public String productId;
    public String iconUrl;
    public String localKey;
    public String mac;
    public String uuid;
    public String categoryCode;
    public Boolean isOnline = true;
    public Boolean isShare = false;
    public boolean isLocalOnline;
    public boolean supportAutoUpgrade;
    public boolean bluetooth;
    public boolean wifi = true;
    /** A camera pairs by QR code; a Wi-Fi device by fast flash, or by its hotspot when apMode. */
    public boolean camera;
    public boolean apMode;
    /** Seconds. */
    public long activeTime;
    public Map<String, Object> dps = new HashMap<>();
    /** The device's firmware, and the newest one the stand-in cloud offers for it. */
    public String firmwareVersion = "1.0.0";
    public String newestFirmwareVersion = "1.0.0";
    public boolean forceUpgrade;
    /** A camera's SD-card recordings: start and end, in seconds. */
    public List<long[]> sdRecordings = new ArrayList<>();
    /** A device in range that another account has bound: pairing it is refused. */
    public boolean boundElsewhere;

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLocalKey() {
        return localKey;
    }

    public String getMac() {
        return mac;
    }

    public String getUuid() {
        return uuid;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public Boolean getIsShare() {
        return isShare;
    }

    public boolean getIsLocalOnline() {
        return isLocalOnline;
    }

    public boolean isCloudOnline() {
        return isOnline;
    }

    public boolean isSupportAutoUpgrade() {
        return supportAutoUpgrade;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public ProductBean getProductBean() {
        return new ProductBean();
    }

    public class ProductBean {
        public boolean hasBluetooth() {
            return bluetooth;
        }

        public boolean hasWifi() {
            return wifi;
        }
    }
}
