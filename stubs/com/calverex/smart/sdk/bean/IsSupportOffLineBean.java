// Stand-in for the device-cloud SDK's offline-reminder support record (the SDK can't be had).
package com.calverex.smart.sdk.bean;

public class IsSupportOffLineBean {
    private final boolean offlineReminder;

    public IsSupportOffLineBean(boolean offlineReminder) {
        this.offlineReminder = offlineReminder;
    }

    public boolean isOfflineReminder() {
        return offlineReminder;
    }
}
