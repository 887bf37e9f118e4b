// Stand-in for the device-cloud SDK's app shell view (the SDK can't be had).
package com.calverex.smart.appshell.view;

public interface IAppShellView {
    void onItem(int index, boolean showInnerAnimation);
}
