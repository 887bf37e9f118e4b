// Stand-in for the device-cloud SDK's message kinds (the SDK can't be had).
package com.calverex.smart.sdk.bean.message;

public enum MessageType {
    MSG_REPORT, MSG_FAMILY, MSG_NOTIFY
}
