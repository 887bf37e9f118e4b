// Stand-in for the device-cloud SDK's named tab callback (the SDK can't be had).
package com.calverex.smart.api.tab;

public interface ITabChangeListenerEx {
    void onEnterEx(String name);

    void onLeaveEx(String name);
}
