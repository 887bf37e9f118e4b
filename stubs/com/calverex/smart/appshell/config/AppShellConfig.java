// Stand-in for the device-cloud SDK's app shell settings (the SDK can't be had): the tab lists, by position.
package com.calverex.smart.appshell.config;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.calverex.smart.api.tab.ITabGetter;
import com.calverex.smart.appshell.model.TabInfoBean;

import java.util.ArrayList;
import java.util.List;

public class AppShellConfig {
    public List<Fragment> mTabFragments = new ArrayList<>();
    public List<View> mTabViews = new ArrayList<>();
    public List<View> mFragmentTabView = new ArrayList<>();
    public List<ITabGetter> mFragmentTabGetter = new ArrayList<>();
    public List<TabInfoBean> mTabInfoBeans = new ArrayList<>();
}
