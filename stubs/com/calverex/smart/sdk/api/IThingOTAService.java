// Stand-in for the device-cloud SDK's automatic upgrade switch (the SDK can't be had).
package com.calverex.smart.sdk.api;

public interface IThingOTAService {
    void getAutoUpgradeSwitchState(IThingDataCallback<Integer> callback);

    void changeAutoUpgradeSwitchState(int state, IResultCallback callback);
}
