// Stand-in for the device-cloud SDK's camera play modes (the SDK can't be had).
package com.calverex.smart.camera.ipccamerasdk.p2p;

public interface ICameraP2P {
    enum PLAYMODE {
        LIVE, PLAYBACK
    }
}
