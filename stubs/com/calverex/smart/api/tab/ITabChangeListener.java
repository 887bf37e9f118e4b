// Stand-in for the device-cloud SDK's tab callback (the SDK can't be had).
package com.calverex.smart.api.tab;

public interface ITabChangeListener {
    void onEnter();

    void onLeave();
}
