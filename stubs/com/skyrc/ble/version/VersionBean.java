// Stand-in for the BLE toy's library (not served): a firmware version and where to get it.
package com.skyrc.ble.version;

public class VersionBean {
    private final String version;
    private final String download_url;

    public VersionBean(String version, String downloadUrl) {
        this.version = version;
        this.download_url = downloadUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getDownload_url() {
        return download_url;
    }
}
