// Stand-in for the device-cloud SDK's BLE scan settings (the SDK can't be had).
package com.calverex.smart.android.ble.api;

public class LeScanSetting {
    final long timeout;

    private LeScanSetting(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }

    public static class Builder {
        private long timeout = 10000;

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder addScanType(ScanType type) {
            return this;
        }

        public LeScanSetting build() {
            return new LeScanSetting(timeout);
        }
    }
}
