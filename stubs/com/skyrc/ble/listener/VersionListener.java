// Stand-in for the BLE toy's library (not served): the newest firmware's answer.
package com.skyrc.ble.listener;

import com.skyrc.ble.version.VersionBean;

public interface VersionListener {
    void success(VersionBean versionBean);

    void fail();
}
