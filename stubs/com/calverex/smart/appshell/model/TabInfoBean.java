// Stand-in for the device-cloud SDK's tab entry (the SDK can't be had).
package com.calverex.smart.appshell.model;

import android.view.View;

import com.calverex.smart.api.tab.ITabGetter;

public class TabInfoBean {
    public View mTabView;
    public ITabGetter mTabGetter;
}
