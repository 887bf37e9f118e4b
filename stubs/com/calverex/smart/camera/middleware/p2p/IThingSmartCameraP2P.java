// Stand-in for the device-cloud SDK's camera connection (the SDK can't be had).
package com.calverex.smart.camera.middleware.p2p;

public interface IThingSmartCameraP2P<T> {
}
