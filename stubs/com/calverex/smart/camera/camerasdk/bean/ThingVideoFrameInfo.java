// Stand-in for the device-cloud SDK's video frame info (the SDK can't be had).
package com.calverex.smart.camera.camerasdk.bean;

public class ThingVideoFrameInfo {
    public int width;
    public int height;
    public long timestamp;
}
